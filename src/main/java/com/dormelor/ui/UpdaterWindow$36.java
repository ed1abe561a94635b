/*
 * Runnable that repaints the captured window each time it runs.
 */
package com.dormelor.ui;

final class UpdaterWindow$36 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$36(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.repaint();
	}
}
