/*
 * Listens for a device features fetch made during an update, and stores a valid response in the
 * owner's features field. A response flagged with an error goes to handleFeatureError. One the
 * owner rejects as invalid for its current device shows the fetch failure, and so does a failed
 * task after logging; in these cases features keeps its earlier value.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.brisalor.api.task.RetryTask;
import com.brisalor.api.task.TaskListener;
import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.DeviceFeaturesResponse;

final class UpdaterWindow$72 implements TaskListener {
	private UpdaterWindow owner;

	UpdaterWindow$72(final UpdaterWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(final RetryTask retryTask, final BaseResponse baseResponse) {
		// The cast assumes the task delivers a DeviceFeaturesResponse; any other type throws
		// ClassCastException.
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
		this.owner.features = deviceFeaturesResponse;
	}

	@Override
	public final void onFailure(final RetryTask retryTask) {
		AppLog.log("Updater", "Fetch Device Features FAILED ON UPDATE", UpdaterWindow.log);
		this.owner.showFetchFailure();
	}
}
