/*
 * Shows the status area and sizes the captured area by the pixel width of its first line in the
 * current font.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$26 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$26(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		this.frame.statusTextArea.setVisible(true);
		Font font = this.area.getFont();
		String[] lines = this.area.getText().split("\n");
		// Over 175 px gives a 30 px left margin and 14-point type, otherwise 50 px and 15-point,
		// with a 26 px top margin either way. Empty text still splits into one empty line.
		if (this.area.getFontMetrics(font).stringWidth(lines[0]) > 175) {
			this.area.setMargin(new Insets(26, 30, 0, 0));
			this.area.setFont(new Font("Arial", Font.BOLD, 14));
		} else {
			this.area.setMargin(new Insets(26, 50, 0, 0));
			this.area.setFont(new Font("Arial", Font.BOLD, 15));
		}
		this.frame.repaint();
	}
}
