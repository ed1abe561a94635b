package com.dormelor.ui;

final class UpdaterWindow$38 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$38(UpdaterWindow frame2) {
		this.frame = frame2;
	}

	/**
	 * Shows "settings updated", prompts for refresh and shows the check mark.
	 */
	public final void run() {
		UpdaterWindow.access$8500(this.frame);
		String settingsAreCurrent = this.frame.messages.getString("settings_updated");
		this.frame.statusHeadingArea.setText(settingsAreCurrent);
		UpdaterWindow.access$8800(this.frame, this.frame.statusHeadingArea, settingsAreCurrent);
		this.frame.customerCareText.setVisible(true);
		String clickRefresh = this.frame.messages.getString("click_refresh");
		this.frame.customerCareText.setText(clickRefresh);
		UpdaterWindow.access$8900(this.frame, this.frame.customerCareText, 12);
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("refresh"));
		UpdaterWindow.access$3700(this.frame, true);
		this.frame.progressBar.setVisible(false);
		UpdaterWindow.access$9000(this.frame, this.frame.checkMarkLabel);
	}
}
