/*
 * Shows that the settings need an update. It clears the message, writes settings_need_update to
 * the status heading and passes it to resetArea, and puts click_update_device in the care text at
 * fit size 12. The button is labelled update_device, updateLabelIcon runs on the check mark, and
 * the right image is hidden.
 */
package com.dormelor.ui;

final class UpdaterWindow$39 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$39(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.clearMessage();
		String settingsNeedUpdate = this.frame.messages.getString("settings_need_update");
		this.frame.statusHeadingArea.setText(settingsNeedUpdate);
		this.frame.resetArea(this.frame.statusHeadingArea, settingsNeedUpdate);
		String clickUpdateDevice = this.frame.messages.getString("click_update_device");
		this.frame.customerCareText.setText(clickUpdateDevice);
		this.frame.fitAreaFont(this.frame.customerCareText, 12);
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("update_device"));
		this.frame.updateLabelIcon(this.frame.checkMarkLabel);
		this.frame.rightImageLabel.setVisible(false);
	}
}
