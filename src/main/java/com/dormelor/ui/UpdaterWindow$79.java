/*
 * Shows the success popup as type 1, choosing its message from the pending flags. Pending settings
 * give either the settings-and-firmware message or the settings-only one. With no settings
 * pending, the firmware message is used whatever firmwareLoadPending holds.
 */
package com.dormelor.ui;

final class UpdaterWindow$79 implements Runnable {
	private UpdaterWindow owner;

	UpdaterWindow$79(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		String s;
		final String title = this.owner.messages.getString("success");
		if (this.owner.settingsPending) {
			if (this.owner.firmwareLoadPending) {
				s = this.owner.messages.getString("settings_and_firmware_updated_alert");
			} else {
				s = this.owner.messages.getString("settings_updated_alert");
			}
		} else {
			s = this.owner.messages.getString("firmware_updated_alert");
		}
		this.owner.positionPopup(title, s, 1);
		this.owner.repaint();
	}
}
