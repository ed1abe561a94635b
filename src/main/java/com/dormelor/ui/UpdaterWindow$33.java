package com.dormelor.ui;

final class UpdaterWindow$33 implements Runnable {
	private boolean visible;
	private UpdaterWindow frame;

	UpdaterWindow$33(UpdaterWindow frame2, boolean z) {
		this.frame = frame2;
		this.visible = z;
	}

	/**
	 * Runs the window's call with the stored flag on the event thread.
	 */
	public final void run() {
		this.frame.applyUpdateEnabled(this.visible);
	}
}
