/*
 * Feeds DeviceFeaturesResponse.parse hand-made responses and checks what it reads: the
 * unlimited-track feature and its settings, the choice between two spellings of the
 * movement-duration key, the fields of an error answer, and null for a body that is not JSON.
 */
package com.brisalor.api.response;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;

class DeviceFeaturesResponseTest
{
	static HttpResponse answer(String body)
	{
		// The status is always 200, so only the body differs between cases.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, "UTF-8"));
		return response;
	}

	static HttpResponse plan(String configuration)
	{
		// The configuration goes under the alarmUnlimitedTrack entry, beside major 1, minor 9 and
		// a LEGACYTRACK entry with an empty configuration.
		return answer("{\"response\": {\"deviceResponse\": {\"device\": {\"major\": 1, \"minor\": 9, \"enabledFeatures\": ["
				+ "{\"feature\": \"alarmUnlimitedTrack\", \"configuration\": " + configuration + "},"
				+ "{\"feature\": \"LEGACYTRACK\", \"configuration\": {}}]}}}}");
	}

	@Test
	void readsTheUnlimitedTrackFeatureWithItsFlagsAndValues()
	{
		DeviceFeaturesResponse response = DeviceFeaturesResponse.parse(plan("{\"frequency\": 2.5, \"dockMode\": true,"
				+ " \"newMovementMessage\": false, \"newMovementMessageDuration\": 30, \"statusMessageDuration\": 24}"));

		assertFalse(response.hasError);
		// The feature name comes back uppercased. dockMode (true) and statusMessageDuration are
		// listed, while newMovementMessage (false) and LEGACYTRACK are not.
		assertArrayEquals(new String[] {"ALARMUNLIMITEDTRACK", "dockMode", "statusMessageDuration"}, response.getFeatures());
		assertEquals(2.5f, response.frequency);
		assertEquals(30, response.movementMessageDuration);
		assertEquals(24, response.statusMessageDuration);
		// The version is built from major 1 and minor 9.
		assertEquals("1.9", response.firmwareVersion);
	}

	@Test
	void acceptsTheMisspelledDurationKeyButTheCorrectOneWins()
	{
		// The key newMovementMessageDurtaion alone gives 60. With both keys present, 30 from
		// newMovementMessageDuration is used.
		assertEquals(60, DeviceFeaturesResponse.parse(plan("{\"newMovementMessageDurtaion\": 60}")).movementMessageDuration);
		assertEquals(30, DeviceFeaturesResponse.parse(
				plan("{\"newMovementMessageDurtaion\": 60, \"newMovementMessageDuration\": 30}")).movementMessageDuration);
	}

	@Test
	void fillsTheErrorFieldsFromAnErrorResponse()
	{
		DeviceFeaturesResponse response = DeviceFeaturesResponse.parse(answer("{\"response\": {\"errors\": {\"error\":"
				+ " {\"code\": \"E-0341\", \"text\": \"Unauthorized\", \"description\": \"Auth code does not match\"}}}}"));

		assertTrue(response.hasError);
		assertEquals("E-0341", response.errorCode);
		assertEquals("Unauthorized", response.errorText);
		assertEquals("Auth code does not match", response.errorDescription);
		// On an error the feature list is empty, not null.
		assertEquals(0, response.getFeatures().length);
	}

	@Test
	void answersNullForABodyThatIsNotJson()
	{
		// A body that does not parse gives null instead of an exception.
		assertNull(DeviceFeaturesResponse.parse(answer("<html>Bad gateway</html>")));
	}
}
