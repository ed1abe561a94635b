/*
 * Parses a sync-features HTTP reply only for its error fields. The static parse reads the body,
 * builds JSON and passes it to the private constructor, which records any "errors" block through
 * the inherited check.
 */
package com.brisalor.api.response;

import com.app.AppLog;
import com.brisalor.api.SpotApi;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncFeaturesResponse extends ErrorResponse {

	/**
	 * This class's Logger instance.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SyncFeaturesResponse.class);

	public static SyncFeaturesResponse parse(HttpResponse response) {
		String body = SpotApi.readBody(response);

		// A missing body or invalid JSON makes parse return null.
		if (body == null) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(body);
			AppLog.log("SyncFeaturesResponse --", json.toString(4), logger);
			return new SyncFeaturesResponse(json);		
		}
		catch (JSONException e) {
			AppLog.log("SyncFeaturesResponse", "FirmwareResponse Could not parse JSON: " + body, logger);
			return null;
		}
	}

	private SyncFeaturesResponse(JSONObject response) {
		// A reply without a "response" object throws JSONException, which parse catches and turns
		// into null.
		JSONObject outerResponse = response.getJSONObject("response");
		parseErrors(outerResponse);
	}
}
