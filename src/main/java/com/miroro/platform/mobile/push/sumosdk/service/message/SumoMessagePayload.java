/*
 * Turns JSON replies from the alerts endpoints into SumoMessage lists or timestamp strings, and
 * builds the JSON body for read and delete requests. SumoMessageService hands a reply payload to
 * these methods only after the request succeeds, and sends the built payload as its POST body. The
 * shared date formatter is used only inside the synchronized list parser, which sets its zone to
 * UTC before each batch.
 */
package com.miroro.platform.mobile.push.sumosdk.service.message;

import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a helper class for working with JSONObjects and other data structures
 * for messages
 * 
 */
class SumoMessagePayload {
	/**
	 * Shared by every parse call; SimpleDateFormat keeps mutable state, so parsing is synchronized.
	 */
	private static SimpleDateFormat fmt = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	/**
	 * A reply with no "alerts" key gives an empty list. A JSON error is only logged, and the list
	 * built so far is returned: if the third alert is malformed, the first two come back. A
	 * timestamp that does not fit the pattern throws ParseException, which the caller turns into
	 * status -1.
	 */
	static synchronized ArrayList<SumoMessage> parseMessagesResponse(String response)
			throws ParseException {
		ArrayList<SumoMessage> messages = new ArrayList<SumoMessage>();
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("alerts")) {
				// Setting the zone inside the lock means every parse here reads the trailing-Z
				// timestamps as UTC.
				fmt.setTimeZone(TimeZone.getTimeZone("UTC"));

				JSONArray array = json.getJSONArray("alerts");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject alert = array.getJSONObject(i);
						SumoMessage message = new SumoMessage();
						// With a null default, an absent id, title or text stays null rather than
						// becoming an empty string.
						message.setMessageId(alert.optString("alert_id", null));
						message.setTitle(alert.optString("alert_title", null));
						message.setText(alert.optString("alert_text", null));

						// All dates are in UTC timezone
						if (alert.has("create_ts") && !alert.isNull("create_ts")) {
							message.setCreateTs(fmt.parse(alert
									.getString("create_ts")));
						}
						if (alert.has("read_ts") && !alert.isNull("read_ts")) {
							message.setReadTs(fmt.parse(alert
									.getString("read_ts")));
						}
						message.setRead(alert.optBoolean("read_ind", false));
						if (alert.has("delete_ts")
								&& !alert.isNull("delete_ts")) {
							message.setDeleteTs(fmt.parse(alert
									.getString("delete_ts")));
						}
						message.setDeleted(alert
								.optBoolean("delete_ind", false));
						// An absent or JSON-null custom payload becomes an empty object, so the
						// message never holds null here.
						if (alert.has("custom_payload")
								&& !alert.isNull("custom_payload")) {
							message.setCustomPayload(alert
									.getJSONObject("custom_payload"));
						} else {
							message.setCustomPayload(new JSONObject());
						}
						messages.add(message);
					}
				}

			}
		} catch (JSONException e) {
			SumoLog.e("Error parsing message response", e);
		}

		return messages;
	}

	static JSONObject buildMessageUpdatePayload(UUID profileId, UUID messageId)
			throws SumoServiceException {
		JSONObject payload = new JSONObject();
		try {
			// Checked before any put, so a null ID fails with status -1 and no half-built payload.
			if (profileId == null || messageId == null)
				throw new SumoServiceException(
						-1,
						"Can't build message update payload, profile ID or alert ID are null");
			payload.put("alert_id", messageId.toString());
			payload.put("profile_id", profileId.toString());
		} catch (JSONException e) {
			throw new SumoServiceException(
					-1,
					e.getMessage());
		}
		return payload;
	}

	static String parseMessageUpdateResponse(String payload)
			throws SumoServiceException {
		// The result stays empty when ok is not true or when neither timestamp key is present;
		// those cases are logged, not thrown. If both keys exist, read_ts wins.
		String timestamp = "";

		try {
			JSONObject json = new JSONObject(payload);
			if (json.optBoolean("ok", false)) {
				if (json.has("read_ts")) {
					timestamp = json.getString("read_ts");
				} else if (json.has("delete_ts")) {
					timestamp = json.getString("delete_ts");
				} else {
					SumoLog.e("Message update response doesn't have read or delete timestamp");
				}
			} else {
				SumoLog.e("Error parsing message update response, ok status is not true");
			}
		} catch (JSONException e) {
			SumoLog.e("Error parsing message update response", e);
			throw new SumoServiceException(
					-1,
					e.getMessage());
		}

		return timestamp;
	}
}
