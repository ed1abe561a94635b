/*
 * Posts device feature checks through SpotApi.postDeviceFeaturesVerifications while StandIn.web
 * records each request, then reads back its host, method, path and form fields. post fixes the
 * ESN, auth code, major 1, minor 9, a movement duration of 3 and "3.7", and varies only the
 * features, track rate and status duration. Each post must be answered with 200.
 */
package com.brisalor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisalor.updater.StandIn;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The firmware status form as the web stand-in receives it.
 */
class SpotApiTest
{
	static final int ESN = 40000001;
	static final String AUTH_CODE = "1111";

	static void post(String[] features, float rate, int statusDuration) throws Exception
	{
		// The argument 3 comes back in the form as NMMDuration.
		int status = SpotApi.postDeviceFeaturesVerifications(ESN, AUTH_CODE, 1, 9, features, rate, 3,
			statusDuration, "3.7").getStatusLine().getStatusCode();
		assertEquals(200, status);
	}

	static JSONObject form(JSONObject request)
	{
		return request.getJSONObject("form");
	}

	@Test
	void sendsTrackRateAsFrequencyWithAtMostOneDecimal() throws Exception
	{
		String[] features = { "ALARMUNLIMITEDTRACK" };
		try (StandIn web = StandIn.web())
		{
			post(features, 2.5f, 24);
			post(features, 3.14f, 24);
			post(features, 5.0f, 24);

			// The size checks expect the recorded requests to hold only the posts made in this
			// block.
			List<JSONObject> requests = StandIn.requests();
			assertEquals(3, requests.size());
			assertEquals("2.5", form(requests.get(0)).getString("frequency"));
			// 3.14 is cut to one decimal, and 5.0 below is sent as "5" with no trailing ".0".
			assertEquals("3.1", form(requests.get(1)).getString("frequency"));
			assertEquals("5", form(requests.get(2)).getString("frequency"));
		}
	}

	@Test
	void postsVersionFeatureFlagsAndStatusDurationUnlessMinusOne() throws Exception
	{
		String[] features = { "statusMessageDuration", "newMovementMessage", "dockMode" };
		try (StandIn web = StandIn.web())
		{
			post(features, 5.0f, 24);
			post(features, 5.0f, -1);

			List<JSONObject> requests = StandIn.requests();
			assertEquals(2, requests.size());
			JSONObject withDuration = requests.get(0);
			assertEquals("api.service.example", withDuration.getString("host"));
			assertEquals("POST", withDuration.getString("method"));
			// The ESN appears in the path as "0-40000001", with the auth code as a query
			// parameter.
			assertTrue(withDuration.getString("path")
				.contains("public/device/0-40000001/firmware/status?authCode=1111"),
				withDuration.getString("path"));
			JSONObject form = form(withDuration);
			assertEquals("1", form.getString("major"));
			assertEquals("9", form.getString("minor"));
			assertEquals("24", form.getString("statusMessageDuration"));
			// Requested features are sent as the capitalized string "True".
			assertEquals("True", form.getString("newMovementMessage"));
			assertEquals("3", form.getString("NMMDuration"));
			assertEquals("True", form.getString("dockMode"));

			// A status duration of -1 leaves the key out of the form entirely.
			assertFalse(form(requests.get(1)).has("statusMessageDuration"), form(requests.get(1)).toString());
		}
	}
}
