/*
 * Handles the response of a feature sync after clearing updateStarted. An error response shows one
 * of two localized popups, chosen by the error code, and logs the device's ESN, tracking interval
 * and movement value. A successful response re-enables updating and sets authorizing. It also
 * marks settings done when firmware is loading and no settings are pending.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.brisalor.api.response.SyncFeaturesResponse;

final class UpdaterWindow$83 implements Runnable {
	private SyncFeaturesResponse result;
	private UpdaterWindow owner;

	UpdaterWindow$83(final UpdaterWindow owner, final SyncFeaturesResponse result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		AppLog.log("Updater", "Sync Features Received A Response", UpdaterWindow.log);
		this.owner.updateStarted = false;
		// Read before branching so both values can go into the error log. The movement interval is
		// multiplied by 10, so a stored 3 logs as 30.
		final float trackingIntervalSeconds = this.owner.device.getTrackingIntervalSeconds();
		final int newMovementMinutes = this.owner.device.newMovementInterval * 10;
		if (this.result.hasError) {
			// The constant comes first, so a null errorCode takes the general error branch instead
			// of throwing.
			if ("E-0342".equals(this.result.errorCode)) {
				// This code marks the settings status as needing an update and then shows settings
				// as done. Every other code marks it as needing work and also fills the alert text
				// area.
				this.owner.settingsStatusNeedsUpdate();
				final String message = this.owner.messages.getString("sync_error_alert_E342");
				final String title = this.owner.messages.getString("sync_features_error_title");
				this.owner.showPopup(message, title, 0);
				this.owner.showSettingsDone();
			} else {
				this.owner.settingsStatusNeedsWork();
				final String message = this.owner.messages.getString("sync_error_alert2");
				final String title = this.owner.messages.getString("sync_features_error_title");
				this.owner.showPopup(message, title, 0);
				this.owner.setAreaState(this.owner.alertTextArea, message, 0);
			}
			AppLog.log("Updater", "Sync Features contains error: " + this.result.errorDescription, UpdaterWindow.log);
			final int esn = this.owner.device.esn;
			AppLog.log("Updater", "Try Clear Changes - issue with the feature config table", UpdaterWindow.log);
			AppLog.log("Updater", "Currently Loaded on ESN: " + esn + " Tracking: " + trackingIntervalSeconds
					+ " Movement: " + newMovementMinutes, UpdaterWindow.log);
		} else {
			this.owner.setUpdateEnabled(true);
			AppLog.log("Updater", "Sync Features Succeeded.", UpdaterWindow.log);
			this.owner.authorizing = true;
			// Settings are marked done here only for a firmware load with no pending settings;
			// otherwise nothing more happens on success.
			if (this.owner.firmwareLoadPending && !this.owner.settingsPending) {
				this.owner.showSettingsDone();
			}
		}
	}
}
