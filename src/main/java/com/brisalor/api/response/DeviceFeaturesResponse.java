/*
 * Turns the body of a device-features HTTP reply into an object that lists enabled features plus
 * the firmware version and timing settings. The static parse reads the body, parses it as JSON and
 * passes it to the private constructor. The constructor first runs the inherited error check and
 * reads device data only when no error block is found. When the reply carries an error or lacks
 * these values, the fields keep their defaults (-1 and "x.x") and the feature list stays empty.
 */
package com.brisalor.api.response;

import com.app.AppLog;
import com.brisalor.api.SpotApi;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceFeaturesResponse extends ErrorResponse {

    /**
     * This class's Logger instance.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(DeviceFeaturesResponse.class);

    public static DeviceFeaturesResponse parse(HttpResponse response) {
        String body = SpotApi.readBody(response);

        // A missing body gives null rather than an empty response.
        if (body == null) {
            return null;
        }

        // The constructor also runs inside this try, so a missing required key there throws
        // JSONException and the caller gets null as well.
        try {
            JSONObject json = new JSONObject(body);
            AppLog.log("DeviceFeaturesResponse", json.toString(4), logger);
            return new DeviceFeaturesResponse(json);
        } catch (JSONException e) {
            AppLog.log("DeviceFeaturesResponse",
                    "FirmwareResponse Could not parse JSON: " + body, logger);
            return null;
        }
    }

    /**
     * Exact, case-sensitive match against stored names such as "dockMode" or
     * "ALARMUNLIMITEDTRACK".
     */
    public final boolean hasFeature(String name) {
        return features.contains(name);
    }

    /**
     * Copies into a new array in insertion order, so callers cannot change the stored list through
     * it.
     */
    public final String[] getFeatures() {
        String[] tmp = new String[features.size()];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = features.get(i);
        }
        return tmp;
    }
    private ArrayList<String> features;

    public float frequency = -1;

    public int movementMessageDuration = -1;

    public int statusMessageDuration = -1;

    public String firmwareVersion = "x.x";

    private DeviceFeaturesResponse(JSONObject response) {

        // Created before the error check, so hasFeature and getFeatures still work on an error
        // reply.
        features = new ArrayList<String>();

        JSONObject outerResponse = response.getJSONObject("response");
        if (!parseErrors(outerResponse)) {

            JSONObject deviceResponse =
                    outerResponse.getJSONObject("deviceResponse");
            JSONObject deviceObj = deviceResponse.getJSONObject("device");
            JSONArray featuresArr = deviceObj.getJSONArray("enabledFeatures");

            final int len = featuresArr.length();
            final int major = deviceObj.getInt("major");
            final int minor = deviceObj.getInt("minor");
            // Example: major 2 and minor 7 give "2.7".
            firmwareVersion = major + "." + minor;
            AppLog.log("featureResponse", "firmware: " + major + "." + minor,
                    logger);

            for (int i = 0; i < len; i++) {
                JSONObject featureObj = featuresArr.getJSONObject(i);
                String name = featureObj.getString("feature");

                // Only this feature is read. The match ignores case, but the upper-case name is
                // stored. A repeated entry adds its names again, and its later values overwrite
                // earlier ones.
                if (name.equalsIgnoreCase("ALARMUNLIMITEDTRACK")) {
                    features.add("ALARMUNLIMITEDTRACK");
                    JSONObject config = featureObj.getJSONObject("configuration");
                    // A boolean flag becomes a feature name only when the key is present and true;
                    // an absent key leaves the list unchanged.
                    if (config.has("dockMode") && config.getBoolean("dockMode")) {
                        features.add("dockMode");
                    }
                    if (config.has("newMovementMessage")
                            && config.getBoolean("newMovementMessage")) {
                        features.add("newMovementMessage");
                    }
                    // The correctly spelled key wins when both keys are present.
                    if (config.has("newMovementMessageDuration")) {
                        movementMessageDuration =
                                config.getInt("newMovementMessageDuration");
                    } else if (config.has("newMovementMessageDurtaion")) {
                        // also accept the misspelled key
                        movementMessageDuration =
                                config.getInt("newMovementMessageDurtaion");
                    }
                    if (config.has("frequency")) {
                        frequency = (float) config.getDouble("frequency");
                    }
                    // This key adds a feature name and also sets the duration, whereas the
                    // movement duration adds no name.
                    if (config.has("statusMessageDuration")) {
                        features.add("statusMessageDuration");
                        statusMessageDuration =
                                config.getInt("statusMessageDuration");
                    }
                }
            }
        }
    }
}
