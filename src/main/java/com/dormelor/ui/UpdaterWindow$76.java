/*
 * Shows an authentication error from a device features response. The response's errorDescription
 * goes to the status display and updating is disabled. An errorText mentioning out-of-date
 * software gets a fixed popup asking for the latest updater. Any other text gets the localized
 * auth error popup, which is also copied into the alert text area. The full response is logged in
 * both cases.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.brisalor.api.response.DeviceFeaturesResponse;

final class UpdaterWindow$76 implements Runnable {
	private DeviceFeaturesResponse report;
	private UpdaterWindow owner;

	UpdaterWindow$76(final UpdaterWindow owner, final DeviceFeaturesResponse report) {
		this.owner = owner;
		this.report = report;
	}

	@Override
	public final void run() {
		final DeviceFeaturesResponse response = this.report;
		this.owner.showStatus(response.errorDescription);
		this.owner.setUpdateEnabled(false);
		// String.valueOf turns a null message into "null", so contains never throws here.
		if (String.valueOf(response.errorText).contains("OutDated Software")) {
			this.owner.showPopup(
					"This software is out of date. Please go to vendor.example and download the latest version of the Vendor Device Updater.",
					"OutDated Software", 0);
		} else {
			final String message = this.owner.messages.getString("unfound_auth_error_alert");
			final String title = this.owner.messages.getString("auth_error_alert_title");
			this.owner.showPopup(message, title, 0);
			this.owner.setAreaState(this.owner.alertTextArea, message, 0);
		}
		AppLog.log("Updater", "response: " + this.report, UpdaterWindow.log);
	}
}
