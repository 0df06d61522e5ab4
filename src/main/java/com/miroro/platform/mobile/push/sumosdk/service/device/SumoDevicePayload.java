package com.miroro.platform.mobile.push.sumosdk.service.device;

import android.provider.Settings;

import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoLogLevel;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for formatting payload for device service REST operations.
 * The structure of the device payload is as follows:
 * <pre>
 * {@code {
 * 		device_id: "..." | os_device_id: "...",
 * 		device_type: "...",
 * 		push_address: "<some push address>",
 * 		opt_in: true | false
 * 	}
 * }
 * </pre>
 * Only the values that are set on the device are written.
 *
 */
class SumoDevicePayload {

    /**
     * Builds a JSON payload for a specified SumoDevice.  The resulting payload will take
     * the form shown above.
     *
     * @param device Device object to be serialized.
     *
     * @return JSON payload
     */
    public static JSONObject buildDevicePayload(SumoDevice device) {
        // Always returns a non-null object. A null device or a failure partway through gives an
        // empty or partly filled payload, and no exception reaches the caller.
        JSONObject payload = new JSONObject();

        if (device != null) {
            try {
                // Exactly one of device_id or os_device_id is written, never both. The key chosen
                // tells the server whether this device is already known by its own ID.
                if (device.isDeviceIdSet()) {
                    payload.put("device_id", device.getDeviceId());
                } else {
                    // Without a device ID, the OS device ID is sent instead.
                    payload.put("os_device_id", Settings.Secure
                            .getString(
                                    Sumo.shared().getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID
                            ));
                }

                if (device.isDeviceTypeSet()) {
                    payload.put("device_type", device.getDeviceType());
                }

                if (device.isPushAddressSet()) {
                    payload.put("push_address",
                            device.getPushAddress());
                }

                // The "is set" flag is checked rather than the value, so a device that is
                // explicitly opted out still sends opt_in false. An unset flag leaves the key out
                // entirely.
                if(device.isOptedInSet()) {
                    payload.put("opt_in", device.isOptedIn());
                }

            } catch (Exception e) {
                SumoLog.e("Error building device payload", e);
            }
        }

        // toString(2) pretty-prints the JSON with a two-space indent. The work is only done at
        // debug level, so normal builds pay nothing for it.
        if (SumoLog.logLevel == SumoLogLevel.debug) {

            try {
                SumoLog.d("Payload is: " + payload.toString(2));
            } catch (JSONException e) {
                SumoLog.e("Error serializing payload", e);
            }
        }

        return payload;
    }

    /**
     * Parses a Device response payload and returns a SumoDevice object.
     * The structure is assumed to be as follows:
     * <pre>
     * {@code {
     * 	device: {
     * 		device_id: "...",
     * 		device_type: "...",
     * 		push_address: "<some push address>",
     * 		opt_in: true | false
     *  	}
     * 	}
     * }
     * </pre>
     * @param data Device JSON payload
     *
     * @return SumoDevice object, or null if the payload has no device
     */
    public static SumoDevice parseDeviceResponse(String data) {
        // Stays null when the payload has no "device" key or cannot be parsed, so callers must
        // handle a null result even after a successful HTTP call.
        SumoDevice device = null;

        try {
            JSONObject object = new JSONObject(data);

            if (object.has("device")) {
                JSONObject temp = object.getJSONObject("device");

                if (temp != null) {
                    device = new SumoDevice();

                    // Absent string fields become null rather than empty strings. A missing opt_in
                    // is read as false, so an opt-in the server left out looks the same as an
                    // opt-out.
                    device.setDeviceId(temp.optString("device_id", null));
                    SumoLog.d("Device ID is: " + device.getDeviceIdString());

                    device.setPushAddress(temp.optString("push_address", null));
                    SumoLog.d("Push address is: " + device.getPushAddress());

                    device.setDeviceType(temp.optString("device_type", null));
                    SumoLog.d("Device type is: " + device.getDeviceType());

                    // Add opted in
                    device.setOptedIn(temp.optBoolean("opt_in", false));
                    SumoLog.d("Opted in is: " + device.isOptedIn());
                }
            }
        } catch (JSONException e) {
            SumoLog.e("Error parsing device response", e);
        }

        return device;
    }

    /**
     * Parses the device update call and returns the Device ID from the response.
     * You would normally use this call on completion of the device update to capture the
     * Device ID and store it locally.
     *
     * @param data Device update response data.  The data is simple JSON with an ok flag
     * and the ID of the device that was updated.
     *
     * @return String representation of device ID.
     */
    public static String parseDeviceUpdateResponse(String data) {
        // Returns null if parsing fails, if ok is false or missing, or if device_id is absent.
        String deviceId = null;

        try {
            JSONObject object = new JSONObject(data);

            Boolean ok = object.optBoolean("ok", false);

            if (ok) {
                deviceId = object.optString("device_id", null);
            } else {
                SumoLog.e("Parsing device update response, ok was false");
                SumoLog.e("Can't find device ID");
            }
        } catch (JSONException e) {
            SumoLog.e("Error parsing device update response", e);
        }

        return deviceId;
    }

}
