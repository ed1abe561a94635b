package com.dormelor.ui;

import com.dormelor.AppLog;

/**
 * A mandatory firmware update takes the place of the settings load error only when both checks
 * pass.
 */
final class UpdaterWindow$77 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$77(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (UpdaterWindow.access$12000(this.owner) && this.owner.needsFirmwareUpdate()) {
			UpdaterWindow.access$12100(this.owner);
			AppLog.log("Updater", "Attempting to update current FW", UpdaterWindow.log);
			UpdaterWindow.access$12200(this.owner);
			UpdaterWindow.access$12300(this.owner, true);
			final String string = this.owner.messages.getString("auth_failed_finish_reg");
			// Type 1 shows the popup without the FAQ link.
			this.owner.showPopup(string, this.owner.messages.getString("mandatory_update"), 1);
			return;
		}
		final String string2 = this.owner.messages.getString("could_not_load_settings_alert");
		final String string3 = this.owner.messages.getString("error");
		this.owner.showPopup(string2, string3, 0);
		UpdaterWindow.access$4700(this.owner, this.owner.alertTextArea, string2, 2);
	}
}
