/*
 * Reports an unregistered device. It hides the update button and passes the stored features
 * response, with the localized unregistered-device alert and error title, to showResponseError.
 */
package com.dormelor.ui;

import com.brisalor.api.response.DeviceFeaturesResponse;

final class UpdaterWindow$75 implements Runnable {
	/**
	 * Captured at construction so run can use the response later.
	 */
	private DeviceFeaturesResponse report;
	private UpdaterWindow owner;

	UpdaterWindow$75(final UpdaterWindow owner, final DeviceFeaturesResponse report) {
		this.owner = owner;
		this.report = report;
	}

	@Override
	public final void run() {
		this.owner.hideUpdateButton();
		final String message = this.owner.messages.getString("device_unregistered_alert");
		final String title = this.owner.messages.getString("error");
		this.owner.showResponseError(this.report, message, title);
	}
}
