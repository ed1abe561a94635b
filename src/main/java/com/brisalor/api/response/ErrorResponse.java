/*
 * Adds error fields filled from an optional "errors" block in a parsed reply, for subclasses to
 * check before reading their own data.
 */
package com.brisalor.api.response;

import org.json.JSONObject;

public class ErrorResponse extends BaseResponse {

    public boolean hasError = false;

    public String errorCode = null;

    public String errorText = null;

    public String errorDescription = null;

    /**
     * Parse errors
     * @return Returns true if the response has an error
     */
    protected final boolean parseErrors(JSONObject responseObj) {
        // Expects errors.error with code, text and description, and any missing key throws
        // JSONException. Without "errors", nothing changes and false is returned unless an earlier
        // call set the flag.
        if (responseObj.has("errors")) {
            hasError = true;
            JSONObject errorObj =
                    responseObj
                            .getJSONObject("errors")
                            .getJSONObject("error");
            errorCode = errorObj.getString("code");
            errorText = errorObj.getString("text");
            errorDescription = errorObj.getString("description");
        }
        return hasError;
    }
}
