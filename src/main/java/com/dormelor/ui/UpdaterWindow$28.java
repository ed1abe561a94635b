/*
 * Sets progress dots 2 and 3 from how the captured area's text spreads over its lines.
 */
package com.dormelor.ui;

import java.awt.Font;

import javax.swing.JTextArea;

import com.app.AppLog;

final class UpdaterWindow$28 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$28(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		Font font = this.area.getFont();
		String longText = this.area.getText();
		int lineCount = this.area.getLineCount();
		// When the area has a single line, both dots are cleared.
		if (lineCount > 1) {
			String[] lines = longText.split("\n");
			int firstLineWidth = this.area.getFontMetrics(font).stringWidth(lines[0]);
			this.area.getFontMetrics(font).stringWidth(lines[1]);
			// The first line's pixel width divided by the area width decides the dots. Above 1.9,
			// dot 3 is starred and dot 2 cleared; for example, 400 px in a 200 px area gives 2.0.
			// Otherwise dot 2 is starred and dot 3 cleared.
			double widthRatio = (double) firstLineWidth / this.area.getWidth();
			// Only the window's status area changes the dots on this branch; other multi-line
			// areas are just repainted.
			if (this.area == this.frame.statusTextArea && widthRatio > 1.9) {
				this.frame.progressDot2.setText("");
				this.frame.progressDot3.setText("*");
			} else if (this.area == this.frame.statusTextArea) {
				AppLog.log("................", ".........................", UpdaterWindow.log);
				this.frame.progressDot2.setText("*");
				this.frame.progressDot3.setText("");
			}
		} else {
			this.frame.progressDot2.setText("");
			this.frame.progressDot3.setText("");
		}
		this.frame.repaint();
	}
}
