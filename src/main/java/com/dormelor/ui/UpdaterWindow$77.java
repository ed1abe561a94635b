/*
 * Decides how to react when settings could not be loaded. In advanced mode with a firmware update
 * needed, it shows progress, starts the upload thread, marks a disconnect as pending and shows a
 * mandatory-update popup of type 1. Otherwise it shows the load-settings error popup and sets the
 * alert area to state 2.
 */
package com.dormelor.ui;

import com.app.AppLog;

final class UpdaterWindow$77 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$77(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.isAdvancedMode() && this.owner.needsFirmwareUpdate()) {
			this.owner.showProgress();
			AppLog.log("Updater", "Attempting to update current FW", UpdaterWindow.log);
			this.owner.startUploadThread();
			this.owner.disconnectPending = true;
			final String message = this.owner.messages.getString("auth_failed_finish_reg");
			this.owner.showPopup(message, this.owner.messages.getString("mandatory_update"), 1);
			return;
		}
		final String message = this.owner.messages.getString("could_not_load_settings_alert");
		final String title = this.owner.messages.getString("error");
		this.owner.showPopup(message, title, 0);
		this.owner.setAreaState(this.owner.alertTextArea, message, 2);
	}
}
