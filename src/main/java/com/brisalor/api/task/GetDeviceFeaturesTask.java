/*
 * Retry task that requests a device's feature list through SpotApi.getDeviceFeatures and parses it
 * into a DeviceFeaturesResponse. With retryCount 2, the inherited run loop makes up to three
 * attempts, one second apart. Any exception from the request or from parsing is logged and turned
 * into null, which the loop treats as a failed attempt.
 */
package com.brisalor.api.task;

import com.app.AppLog;
import com.brisalor.api.SpotApi;
import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.DeviceFeaturesResponse;

import org.apache.http.HttpResponse;

/**
 * {@code GetDeviceFeaturesTask}
 * 
 */
public final class GetDeviceFeaturesTask extends RetryTask
{
	private int deviceId;
	private String authCode;
	private String swLoaderVersion;

	public GetDeviceFeaturesTask(final int deviceId,
			final String authCode, final int millis,
			final String swLoaderVersion, final TaskListener listener)
	{
		this.deviceId = deviceId;
		this.authCode = authCode;
		this.retryCount = 2;
		this.listener = listener;
		this.swLoaderVersion = swLoaderVersion;
	}

	@Override
	protected final BaseResponse fetch()
	{
		try
		{
			HttpResponse response = SpotApi.getDeviceFeatures(this.deviceId,
				this.authCode, this.swLoaderVersion);
			return DeviceFeaturesResponse.parse(response);
		}
		catch (Exception ex)
		{
			AppLog.logError(ex);
		}

		return null;
	}
}
