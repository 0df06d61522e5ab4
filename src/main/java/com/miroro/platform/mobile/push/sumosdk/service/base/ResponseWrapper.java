/*
 * Holds the result of one call: status code, body text, elapsed milliseconds and an optional error
 * message. isSuccess judges success from the HTTP code alone. isOK and the two message getters
 * parse the body as JSON and read its "ok" and "error" fields. Both message getters cache what
 * they derive in the same field, so whichever runs first fixes the value the other returns.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWrapper {
    private int mStatus = 0;
    private String mPayload = "";
    private String mErrorMessage = null;
    private long mResponseTime = -1;

    public ResponseWrapper(String payload, int status, long responseTime, String errorMessage) {
        this.mStatus = status;
        this.mPayload = payload;
        this.mResponseTime = responseTime;
        this.mErrorMessage = errorMessage;
    }

    public final int getStatus() {
        return mStatus;
    }

    public final String getPayload() {
        return mPayload;
    }

    public final long getResponseTime() {
        return mResponseTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * Derives a message only when none is set and the status is not 2xx. A 500 with body
     * {"ok":false,"error":"bad"} gives "bad", a body whose ok is true leaves null, and a non-JSON
     * body gives the fallback text.
     */
    public final String getErrorMessage() {
        if (mErrorMessage == null && !isSuccess()) {
            try {
                JSONObject json = new JSONObject(mPayload);
                if (json.optBoolean("ok", false) == false) {
                    mErrorMessage = json.optString("error", "Unable to retrieve error message");
                }
            } catch (JSONException e) {
                SumoLog.e("Unable to retrieve error message", e);
                mErrorMessage = "Unable to retrieve error message";
            }
        }
        return mErrorMessage;
    }

    /**
     * Works like getErrorMessage but ignores the status, so a 200 response whose body has "ok"
     * false still yields that body's "error".
     */
    public final String getWarningMessage() {
        if (mErrorMessage == null) {
            try {
                JSONObject json = new JSONObject(mPayload);
                if (json.optBoolean("ok", false) == false) {
                    mErrorMessage = json.optString("error", "Unable to retrieve warning message");
                }
            } catch (JSONException e) {
                SumoLog.e("Unable to retrieve warning message", e);
                mErrorMessage = "Unable to retrieve warning message";
            }
        }
        return mErrorMessage;
    }

    /**
     * A body without an "ok" field counts as true, and a body that is not JSON, such as "", counts
     * as false.
     */
    public final boolean isOK() {
        try {
            JSONObject json = new JSONObject(mPayload);
            return json.optBoolean("ok", true);
        } catch (JSONException e) {
            SumoLog.e("Error parsing OK value", e);
        }
        return false;
    }

    /**
     * Integer division picks the status class: 204 gives 2 and is a success, while 302 gives 3 and
     * 0 gives 0, and both fail.
     */
    public final boolean isSuccess() {
        int error = (mStatus / 100);
        boolean success = false;
        switch (error) {
            case 1:
                success = false;
                break;
            case 2: {
                success = true;
                break;
            }
        }

        return success;
    }
}
