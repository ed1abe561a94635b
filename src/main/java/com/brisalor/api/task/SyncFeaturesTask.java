/*
 * Retry task that posts a device's firmware version and chosen features to
 * SpotApi.postDeviceFeaturesVerifications and parses the reply into a SyncFeaturesResponse. The
 * constructors only fill fields. The inherited run calls fetch up to three times (retryCount 2),
 * one second apart, until it gets a non-null response.
 */
package com.brisalor.api.task;

import com.app.AppLog;
import com.brisalor.api.SpotApi;
import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.SyncFeaturesResponse;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link SyncFeaturesTask} Task to handle mapping of POST request parameters expected by {@code SpotApi#postDeviceFeaturesVerifications(int, String, int, int, String[], float, int, int, String)}
 * to a {@link SyncFeaturesResponse} object.
 * 
 */
public class SyncFeaturesTask extends RetryTask
{
	private static final Logger log = LoggerFactory.getLogger(SyncFeaturesTask.class);

	private int deviceId;
	private String authCode;
	private int majorVersion;
	private int minorVersion;
	private String swLoaderVersion;

	private String[] features;
	/**
	 * Sent as the ALARMUNLIMITEDTRACK frequency. The value 2.5 is sent as is, and other values are
	 * formatted to one decimal, so 5.0 becomes 5.
	 */
	private float frequency;
	/**
	 * Sent as NMMDuration when the features include newMovementMessage.
	 */
	private int nmmDuration;
	/**
	 * -1 means no value, and postDeviceFeaturesVerifications then omits the statusMessageDuration
	 * field. Only the second constructor sets another value.
	 */
	private int statusMessageDuration = -1;

	public SyncFeaturesTask(final int millis, final TaskListener listener,
			final int deviceId, final String authCode, final int majorVersion,
			final int minorVersion, final String[] features,
			final float frequency, final int nmmDuration,
			final String swLoaderVersion)
	{
		this.retryCount = 2;
		this.deviceId = deviceId;
		this.authCode = authCode;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.features = features;
		this.frequency = frequency;
		this.listener = listener;
		this.nmmDuration = nmmDuration;
		this.swLoaderVersion = swLoaderVersion;
	}

	public SyncFeaturesTask(final int millis, final TaskListener listener,
			final int deviceId, final String authCode, final int majorVersion,
			final int minorVersion, final String[] features,
			final float frequency, final int nmmDuration,
			final int statusMessageDuration, final String swLoaderVersion)
	{
		this.retryCount = 2;
		this.deviceId = deviceId;
		this.authCode = authCode;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.features = features;
		this.frequency = frequency;
		this.listener = listener;
		this.nmmDuration = nmmDuration;
		this.statusMessageDuration = statusMessageDuration;
		this.swLoaderVersion = swLoaderVersion;
	}

	/**
	 * Leaves features, frequency and nmmDuration at their defaults (null, 0, 0), and
	 * statusMessageDuration stays -1.
	 */
	public SyncFeaturesTask(final int millis, final TaskListener listener,
			final int deviceId, final String authCode, final int majorVersion,
			final int minorVersion, final String swLoaderVersion)
	{
		this.retryCount = 2;
		this.deviceId = deviceId;
		this.authCode = authCode;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.listener = listener;
		this.swLoaderVersion = swLoaderVersion;
	}

	@Override
	protected final BaseResponse fetch()
	{
		try
		{
			HttpResponse response = SpotApi.postDeviceFeaturesVerifications(
				this.deviceId, this.authCode, this.majorVersion,
				this.minorVersion, this.features, this.frequency,
				this.nmmDuration, this.statusMessageDuration,
				this.swLoaderVersion);
			// Logged after the request returns. For example, device 12, major 1, minor 4,
			// frequency 2.5, nmm 5, status -1 and loader v2 give 12.MJ1.MN4T2.5N5S-1//v2.
			AppLog.log("SyncFeaturesLoader",
				deviceId + ".MJ" + majorVersion + ".MN"
					+ minorVersion + "T" + frequency + "N" + nmmDuration + "S"
					+ statusMessageDuration + "//" + swLoaderVersion, log);
			return SyncFeaturesResponse.parse(response);
		}
		catch (Exception ex)
		{
			// Exceptions from the request or from parsing become null, which the retry loop counts
			// as a failed attempt.
			AppLog.logError(ex);
			return null;
		}
	}
}
