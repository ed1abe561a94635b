/*
 * Reports a failed feature sync. It clears updateStarted first, then shows the localized sync
 * error as a positioned popup of type 0.
 */
package com.dormelor.ui;

final class UpdaterWindow$82 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$82(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.updateStarted = false;
		final String message = this.owner.messages.getString("sync_error_alert1");
		final String title = this.owner.messages.getString("sync_features_failed_title");
		this.owner.positionPopup(title, message, 0);
	}
}
