/*
 * Handles a device features fetch and, after storing a valid response, goes on to update settings
 * and report. A response flagged with an error goes to handleFeatureError, while invalid responses
 * and failed tasks show the fetch failure. In all of these the settings step is never reached.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.brisalor.api.task.RetryTask;
import com.brisalor.api.task.TaskListener;
import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.DeviceFeaturesResponse;

final class UpdaterWindow$73 implements TaskListener {
	private UpdaterWindow owner;

	UpdaterWindow$73(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(final RetryTask retryTask, final BaseResponse baseResponse) {
		final DeviceFeaturesResponse deviceFeaturesResponse = (DeviceFeaturesResponse) baseResponse;
		if (deviceFeaturesResponse.hasError) {
			AppLog.log("Updater", "Fetch Device Feature Had Errors ON UPDATE", UpdaterWindow.log);
			this.owner.handleFeatureError(deviceFeaturesResponse);
			return;
		}
		if (!this.owner.hasValidFeatures(deviceFeaturesResponse, this.owner.device)) {
			AppLog.log("Updater", "Fetch Device Features contained invalid data", UpdaterWindow.log);
			this.owner.showFetchFailure();
			return;
		}
		// Stored before the settings step, so features holds this response when
		// updateSettingsAndReport runs.
		this.owner.features = deviceFeaturesResponse;
		this.owner.updateSettingsAndReport();
	}

	@Override
	public final void onFailure(final RetryTask retryTask) {
		AppLog.log("Updater", "Fetch Device Features FAILED ON UPDATE", UpdaterWindow.log);
		this.owner.showFetchFailure();
	}
}
