/*
 * Shows that the settings were updated. It clears the message, writes settings_updated to the
 * status heading and passes it to resetArea, and shows click_refresh in the care text at fit size
 * 12. The button is relabelled refresh and enabled, and the progress bar and check mark are
 * hidden.
 */
package com.dormelor.ui;

final class UpdaterWindow$38 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$38(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.clearMessage();
		String settingsAreCurrent = this.frame.messages.getString("settings_updated");
		this.frame.statusHeadingArea.setText(settingsAreCurrent);
		this.frame.resetArea(this.frame.statusHeadingArea, settingsAreCurrent);
		this.frame.customerCareText.setVisible(true);
		String clickRefresh = this.frame.messages.getString("click_refresh");
		this.frame.customerCareText.setText(clickRefresh);
		this.frame.fitAreaFont(this.frame.customerCareText, 12);
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("refresh"));
		this.frame.setUpdateEnabled(true);
		this.frame.progressBar.setVisible(false);
		this.frame.hideLabel(this.frame.checkMarkLabel);
	}
}
