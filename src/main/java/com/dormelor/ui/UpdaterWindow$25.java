/*
 * Makes the window's status area visible, then gives the captured area a 14 px top and 15 px left
 * margin with bold 16-point Arial, and repaints.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$25 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$25(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		this.frame.statusTextArea.setVisible(true);
		this.area.setMargin(new Insets(14, 15, 0, 0));
		this.area.setFont(new Font("Arial", Font.BOLD, 16));
		this.frame.repaint();
	}
}
