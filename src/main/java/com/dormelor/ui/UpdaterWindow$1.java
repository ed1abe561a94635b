/*
 * Runnable that asks the captured window to repaint when run.
 */
package com.dormelor.ui;

final class UpdaterWindow$1 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$1(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.repaint();
	}
}
