/*
 * Shows that the settings are up to date. It clears the message, calls updateSettingsStatus, puts
 * settings_up_to_date in the status heading and shows click_refresh in the care text with fit size
 * 12. The update button then reads refresh and is enabled, while the progress bar, right image and
 * check mark are hidden.
 */
package com.dormelor.ui;

final class UpdaterWindow$30 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$30(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.clearMessage();
		this.frame.updateSettingsStatus();
		String settingsAreCurrent = this.frame.messages.getString("settings_up_to_date");
		this.frame.statusHeadingArea.setText(settingsAreCurrent);
		this.frame.resetArea(this.frame.statusHeadingArea, settingsAreCurrent);
		this.frame.customerCareText.setVisible(true);
		String clickRefresh = this.frame.messages.getString("click_refresh");
		this.frame.customerCareText.setText(clickRefresh);
		this.frame.fitAreaFont(this.frame.customerCareText, 12);
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("refresh"));
		this.frame.setUpdateEnabled(true);
		this.frame.progressBar.setVisible(false);
		this.frame.rightImageLabel.setVisible(false);
		this.frame.hideLabel(this.frame.checkMarkLabel);
	}
}
