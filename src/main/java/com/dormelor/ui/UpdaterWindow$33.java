/*
 * Passes the stored enabled flag to applyUpdateEnabled when the queued task runs.
 */
package com.dormelor.ui;

final class UpdaterWindow$33 implements Runnable {
	private boolean enabled;
	private UpdaterWindow frame;

	UpdaterWindow$33(UpdaterWindow frame, boolean enabled) {
		this.frame = frame;
		this.enabled = enabled;
	}

	public final void run() {
		this.frame.applyUpdateEnabled(this.enabled);
	}
}
