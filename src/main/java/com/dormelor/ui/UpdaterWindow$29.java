/*
 * Clears the message and the status heading, repaints, then shows the check mark label in the
 * captured window.
 */
package com.dormelor.ui;

final class UpdaterWindow$29 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$29(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.clearMessage();
		this.frame.statusHeadingArea.setText("");
		this.frame.repaint();
		this.frame.showLabel(this.frame.checkMarkLabel);
	}
}
