/*
 * Restores a text area's 11 px top margin and bold 16-point Arial. When that area is the window's
 * alert area, it is also hidden and emptied, and the alert moves into the message and detail
 * labels.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$21 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;
	private int state;

	UpdaterWindow$21(UpdaterWindow frame, JTextArea area, int state) {
		this.frame = frame;
		this.area = area;
		this.state = state;
	}

	public final void run() {
		this.area.setMargin(new Insets(11, 0, 0, 0));
		this.area.setFont(new Font("Arial", Font.BOLD, 16));
		this.frame.repaint();
		String contactMessage = this.frame.messages.getString("contact_cx_care");
		String tryMessage = this.frame.messages.getString("try_again");
		String tryContactMessage = this.frame.messages.getString("try_again_contact_cx_care");
		if (this.area == this.frame.alertTextArea) {
			this.frame.alertTextArea.setVisible(false);
			this.frame.alertTextArea.setText("");
			this.frame.repaint();
			this.frame.fitLabelFont(this.frame.alertMessageLabel, 16);
			// Picks the detail text: 0 means contact care, 1 means try again, and 2 means try
			// again and contact care. Any other value leaves the detail label as it was.
			if (this.state == 0) {
				this.frame.alertDetailLabel.setText(contactMessage);
				this.frame.repaint();
			} else if (this.state == 1) {
				this.frame.alertDetailLabel.setText(tryMessage);
				this.frame.repaint();
			} else if (this.state == 2) {
				this.frame.alertDetailLabel.setText(tryContactMessage);
				this.frame.repaint();
			}
			// Fitted to the text it now shows.
			this.frame.fitLabelFont(this.frame.alertDetailLabel, 16);
		}
	}
}
