/*
 * Converts profile data to and from JSON for the profile service. Outgoing payloads copy only the
 * fields a profile marks as set, and can add a device id, a profile and device pair, or a tag
 * list. Incoming response strings are parsed back into a profile or a profile id. Most methods log
 * JSON errors and return whatever was built so far; only the associate and tags builders throw a
 * service exception for missing inputs. The device variant wraps the plain profile builder and
 * edits its nested "profile" object in place.
 */
package com.miroro.platform.mobile.push.sumosdk.service.profile;

import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SumoProfilePayload {

	/**
	 * A null profile yields an empty object with neither "profile" nor "enhance". If any step
	 * throws, the error is logged and the payload is returned without the "profile" key, because
	 * that key is only attached after every field has been copied.
	 */
	static JSONObject buildProfilePayload(final SumoProfile profile, boolean enhanceProfile) {
		JSONObject payload = new JSONObject();
		JSONObject profileObj = new JSONObject();

		if (profile != null) {
			try {
				// Each field is written only when its set flag is true, so an unset field is left
				// out of the JSON instead of being sent with a default value.
				if (profile.isProfileIdSet()) {
					profileObj.put("profile_id", profile
							.getProfileId().toString());
				}
				if (profile.isUserIdSet()) {
					profileObj.put("user_id", profile.getUserId());
				}
				if (profile.isSiteNbrSet()) {
					profileObj.put("site_nbr", profile.getSiteNbr());
				}
				if (profile.isCountryCodeSet()) {
					profileObj.put("country_cd",
							profile.getCountryCode());
				}
				if (profile.isDomainSet()) {
					profileObj.put("domain", profile.getDomain());
				}
				if (profile.isStateCodeSet()) {
					profileObj.put("state_code",
							profile.getStateCode());
				}
				if (profile.isRegionNbrSet()) {
					profileObj.put("region_nbr",
							profile.getRegionNbr());
				}
				if (profile.isMarketNbrSet()) {
					profileObj.put("market_nbr",
							profile.getMarketNbr());
				}
				if (profile.isPayTypeSet()) {
					profileObj.put("pay_type", profile.getPayType());
				}
				if (profile.isDivNbrSet()) {
					profileObj.put("div_nbr", profile.getDivNbr());
				}
				if (profile.isWinNbrSet()) {
					profileObj.put("win_nbr", profile.getWinNbr());
				}
				if (profile.isAssociateTypeSet()) {
					// The associate type is sent under the key "employee_type", and the response
					// parser reads it back from the same key.
					profileObj.put("employee_type",
							profile.getAssociateType());
				}
				if (profile.isStorePrimaryJobCodeSet()) {
					profileObj.put("store_primary_job_code",
							profile.getStorePrimaryJobCode());
				}
				if (profile.isTagsSet()) {
					JSONArray tags = new JSONArray();
					for (String tag : profile.getTags()) {
						tags.put(tag);
					}
					profileObj.put("tags", tags);
				}
				// The nested object and the enhance flag are added last, so a payload either has
				// the full profile block or none.
				payload.put("profile", profileObj);
				payload.put("enhance", enhanceProfile);

				SumoLog.d("Profile Payload: " + payload.toString(2));
			} catch (Exception e) {
				SumoLog.e("Error building profile payload", e);
			}
		}

		return payload;
	}

	/**
	 * Builds a profile payload with device Appends a device to the payload built
	 * by SumoProfilePayload#buildProfilePayload(SumoProfile, boolean)
	 */
	public static JSONObject buildProfilePayload(final SumoProfile profile,
			SumoDevice device, boolean enhanceProfile) {
		JSONObject payload = buildProfilePayload(profile, enhanceProfile);
		if (payload != null) {
			// The device id is added only for a non-null device whose id string is non-empty;
			// otherwise the payload is returned unchanged.
			if (device != null && device.getDeviceIdString().length() > 0) {
				try {
					// If the profile was null, there is no "profile" key, so getJSONObject throws.
					// The JSONException is caught and logged, and no device id is added.
					JSONObject profileObj = payload
							.getJSONObject("profile");
					if (profileObj != null && device != null
							&& device.getDeviceIdString().length() > 0) {
						profileObj.put("device_id",
								device.getDeviceIdString());
					}
					SumoLog.d("Added device to profile payload");
					SumoLog.d("Profile Payload: <"
							+ payload.toString(2) + ">");
				} catch (Exception e) {
					SumoLog.e("Error adding device to profile payload", e);
				}
			}
		}
		return payload;
	}

	/**
	 * Generates an associate device payload
	 */
	protected static JSONObject buildAssociateDevicePayload(
			final SumoProfile profile, final SumoDevice device) throws SumoServiceException {
		// Validation runs before any JSON is built, so a missing profile, device or id surfaces as
		// an exception rather than as a payload with absent keys.
		checkProfileAndDevice(profile, device);
		JSONObject payload = new JSONObject();

		try {
			// Unlike the profile payload, these ids sit at the top level rather than under a
			// "profile" object.
			payload.put("profile_id", profile.getProfileIdString());
			payload.put("device_id", device.getDeviceIdString());
		} catch (JSONException e) {
			SumoLog.e("Error building associate device payload", e);
		}

		return payload;
	}

	/**
	 * Returns true only when "profile_id" is a top-level key; an id nested under "profile" does
	 * not count. A malformed or null response gives false.
	 */
	static boolean hasProfileId(final String response) {

		boolean hasProfileId = false;

		try {
			JSONObject obj = new JSONObject(response);
			if (obj.has("profile_id")) {
				hasProfileId = true;
			}
		} catch (JSONException e) {
			SumoLog.e("Error parsing payload to scan for Profile ID");
		} catch (NullPointerException e) {
			SumoLog.e("Error parsing payload to scan for Profile ID - Null Payload");
		}

		return hasProfileId;
	}

	/**
	 * Returns null when the response is not valid JSON or has no "profile" key. Once the profile
	 * object has been created, a later type error (for example "site_nbr":"abc" failing getInt) is
	 * caught, and the partly filled profile is returned rather than null.
	 */
	static SumoProfile parseProfileResponse(final String response) {

		SumoProfile profile = null;
		JSONObject profileRaw;

		try {
			JSONObject profileWrapper = new JSONObject(response);

			if (profileWrapper.has("profile")) {
				profileRaw = profileWrapper.getJSONObject("profile");
				if (profileRaw != null) {
					SumoLog.d("Profile response: " + profileRaw.toString(2));
					profile = new SumoProfile();

					if (profileRaw.has("profile_id")) {
						// optString with a null fallback, so an explicit JSON null or a non-string
						// value does not throw here.
						profile.setProfileId(profileRaw.optString("profile_id", null));
					} else {
						SumoLog.d("Profile_id not found, weird");
					}
					if (profileRaw.has("user_id")) {
						profile.setUserId(profileRaw.getString("user_id"));
					} else {
						SumoLog.d("user_id not found, weird");
					}
					if (profileRaw.has("site_nbr")) {
						profile.setSiteNbr(profileRaw.getInt("site_nbr"));
					} else {
						SumoLog.d("site_nbr not found, weird");
					}
					if (profileRaw.has("country_cd")) {
						profile.setCountryCode(profileRaw.getString("country_cd"));
					} else {
						SumoLog.d("country_cd not found, weird");
					}
					if (profileRaw.has("domain")) {
						profile.setDomain(profileRaw.getString("domain"));
					} else {
						SumoLog.d("domain not found, weird");
					}
					if (profileRaw.has("div_nbr")) {
						profile.setDivNbr(profileRaw.getInt("div_nbr"));
					} else {
						SumoLog.d("div_nbr not found, weird");
					}
					if (profileRaw.has("employee_type")) {
						profile.setAssociateType(profileRaw.getString("employee_type"));
					} else {
						SumoLog.d("employee_type not found, weird");
					}
					if (profileRaw.has("market_nbr")) {
						profile.setMarketNbr(profileRaw.getInt("market_nbr"));
					} else {
						SumoLog.d("market_nbr not found, weird");
					}

					// Unlike the fields above, these optional fields are skipped silently when
					// absent.
					if (profileRaw.has("pay_type")) {
						profile.setPayType(profileRaw.getString("pay_type"));
					}
					if (profileRaw.has("store_primary_job_code")) {
						profile.setStorePrimaryJobCode(profileRaw.getString("store_primary_job_code"));
					}
					if (profileRaw.has("region_nbr")) {
						profile.setRegionNbr(profileRaw.getInt("region_nbr"));
					}
					if (profileRaw.has("state_code")) {
						profile.setStateCode(profileRaw.getString("state_code"));
					}
					if (profileRaw.has("win_nbr")) {
						// win_nbr is read as a long, while the other numeric fields are read as
						// ints.
						profile.setWinNbr(profileRaw.getLong("win_nbr"));
					}
					// Tags are appended one by one to the new profile, so their order follows the
					// JSON array.
					if (profileRaw.has("tags")) {
						JSONArray tags = profileRaw.getJSONArray("tags");
						for (int i = 0; i < tags.length(); i++) {
							profile.addTag(tags.getString(i));
						}
					}
				}
			}

		} catch (JSONException e) {
			SumoLog.e("Error parsing profile response", e);
		}

		return profile;
	}

	/**
	 * Returns "" when the object parses but lacks "profile_id", and null when the response is not
	 * valid JSON.
	 */
	public static String parseProfileUpdateResponse(final String response) {
		String profileId = null;
		try {
			JSONObject jsonResponse = new JSONObject(response);
			profileId = jsonResponse.optString("profile_id", "");
		} catch (JSONException e) {
			SumoLog.e("Error parsing profile update response", e);
		}

		return profileId;
	}

	protected static JSONObject buildTagsPayload(final UUID profileId, final ArrayList<String> tags) throws SumoServiceException {
		JSONObject payload = new JSONObject();
		try {
			if (profileId == null) {
				// This is not a JSONException, so the catch below does not swallow it and it
				// reaches the caller.
				throw new SumoServiceException(-1, "profileId is null, can't build tags payload");
			}
			payload.put("profile_id", profileId.toString());
			JSONArray tagsPayload;
			if (tags == null) {
				//Weird, seems like you want to delete all the tags?
				SumoLog.d("Tags array is null, seems weird if you're wanting to add tags");
				tagsPayload = new JSONArray();
			} else {
				// Builds the array from the list's elements, preserving their order.
				tagsPayload = new JSONArray(tags);
			}
			payload.put("tags", tagsPayload);
		} catch (JSONException e) {
			SumoLog.e("Error building tags payload", e);
		}
		return payload;
	}

	/**
	 * The checks run in this order and the first failure wins; every failure uses status -1.
	 */
	private static void checkProfileAndDevice(SumoProfile profile, SumoDevice device) throws SumoServiceException {
		if (profile == null) {
			throw new SumoServiceException(-1, "Sumo Profile is null");
		}
		if (device == null) {
			throw new SumoServiceException(-1, "Sumo Device is null");
		}
		if (profile.getProfileId() == null) {
			throw new SumoServiceException(-1, "Sumo Profile ID is null");
		}
		if (device.getDeviceId() == null) {
			throw new SumoServiceException(-1, "Sumo Device ID is null");
		}
	}
}
