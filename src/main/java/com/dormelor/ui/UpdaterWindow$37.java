/*
 * Shows the refresh prompt. The care text becomes visible with click_refresh at fit size 12, the
 * update button reads refresh and is enabled, and the progress bar is hidden.
 */
package com.dormelor.ui;

final class UpdaterWindow$37 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$37(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.customerCareText.setVisible(true);
		String clickRefresh = this.frame.messages.getString("click_refresh");
		this.frame.customerCareText.setText(clickRefresh);
		this.frame.fitAreaFont(this.frame.customerCareText, 12);
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("refresh"));
		this.frame.setUpdateEnabled(true);
		this.frame.progressBar.setVisible(false);
	}
}
