/*
 * Gives the captured text area an 11 px top margin and bold 16-point Arial, then repaints the
 * window so the new layout shows.
 */
package com.dormelor.ui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

final class UpdaterWindow$20 implements Runnable {
	private JTextArea area;
	private UpdaterWindow frame;

	UpdaterWindow$20(UpdaterWindow frame, JTextArea area) {
		this.frame = frame;
		this.area = area;
	}

	public final void run() {
		this.area.setMargin(new Insets(11, 0, 0, 0));
		this.area.setFont(new Font("Arial", Font.BOLD, 16));
		this.frame.repaint();
	}
}
