/*
 * Sets a text area's top margin from a position value, with extra handling for the alert area.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$23 implements Runnable {
	private JTextArea area;
	private int position;
	private UpdaterWindow frame;

	UpdaterWindow$23(UpdaterWindow frame, JTextArea area, int position) {
		this.frame = frame;
		this.area = area;
		this.position = position;
	}

	public final void run() {
		// For the alert area, both alert labels are cleared and the area is shown. It gets no top
		// margin above 190 and 22 px otherwise, so 200 gives 0 and 190 gives 22.
		if (this.area == this.frame.alertTextArea) {
			this.frame.alertTextArea.setVisible(true);
			this.frame.alertMessageLabel.setText("");
			this.frame.alertDetailLabel.setText("");
			this.frame.repaint();
			if (this.position > 190) {
				this.area.setMargin(new Insets(0, 0, 0, 0));
			} else {
				this.area.setMargin(new Insets(22, 0, 0, 0));
			}
			this.area.setFont(new Font("Arial", Font.BOLD, 16));
		} else if (this.position < 58) {
			this.area.setMargin(new Insets(6, 0, 0, 0));
		} else {
			this.area.setMargin(new Insets(0, 0, 0, 0));
		}
		this.frame.repaint();
	}
}
