/*
 * Lays out a text area according to how much of its width the text fills.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$19 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$19(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		Font font = this.area.getFont();
		String longText = this.area.getText();
		int longStringWidth = this.area.getFontMetrics(font).stringWidth(longText);
		int controlWidth = this.area.getWidth();
		Insets insets = this.area.getInsets();
		int textAreaWidth = controlWidth - insets.left - insets.right;
		// Text that already spans several lines skips the width check and is shown directly.
		if (this.area.getLineCount() > 1) {
			this.frame.showArea(this.area);
			this.frame.repaint();
		} else {
			// The ratio of text width to usable width (control width minus the side insets)
			// decides the layout. For example, 300 px of text in 250 px gives 1.2, so the area is
			// shown, while 200 px gives 0.8 and gets a 22 px top margin with bold 16-point Arial.
			double widthRatio = (double) longStringWidth / textAreaWidth;
			this.frame.repaint();
			if (widthRatio > 1.0) {
				this.frame.showArea(this.area);
			} else {
				this.area.setMargin(new Insets(22, 0, 0, 0));
				this.area.setFont(new Font("Arial", Font.BOLD, 16));
			}
		}
		this.frame.repaint();
	}
}
