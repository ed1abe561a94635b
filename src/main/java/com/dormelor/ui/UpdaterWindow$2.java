/*
 * Clears the authorization code field, re-enables updating through setUpdateEnabled(true), and
 * repaints the captured window.
 */
package com.dormelor.ui;

final class UpdaterWindow$2 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$2(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.authCodeField.setText("");
		this.frame.setUpdateEnabled(true);
		this.frame.repaint();
	}
}
