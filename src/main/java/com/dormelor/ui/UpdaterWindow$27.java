/*
 * Shows the status area and sets the captured area's margins by the pixel width of its first line
 * in the current font.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$27 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$27(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		this.frame.statusTextArea.setVisible(true);
		Font font = this.area.getFont();
		String longText = this.area.getText();
		String[] lines = longText.split("\n");
		// Over 175 px means a 30 px left margin, otherwise 50 px. The top margin is 15 px and the
		// font bold 14-point Arial in both cases.
		if (this.area.getFontMetrics(font).stringWidth(lines[0]) > 175) {
			this.area.setMargin(new Insets(15, 30, 0, 0));
			this.area.setFont(new Font("Arial", Font.BOLD, 14));
		} else {
			this.area.setMargin(new Insets(15, 50, 0, 0));
			this.area.setFont(new Font("Arial", Font.BOLD, 14));
		}
		this.frame.repaint();
	}
}
