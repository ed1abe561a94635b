/*
 * Runnable whose run does nothing; the window argument is not kept.
 */
package com.dormelor.ui;

final class UpdaterWindow$3 implements Runnable {
	UpdaterWindow$3(UpdaterWindow updaterWindow) {
	}

	public final void run() {
	}
}
