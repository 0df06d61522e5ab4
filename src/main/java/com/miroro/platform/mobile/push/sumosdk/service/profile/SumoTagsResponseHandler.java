/*
 * Callback for tag tasks: error status and message, or tag list.
 */
package com.miroro.platform.mobile.push.sumosdk.service.profile;

import java.util.ArrayList;

public interface SumoTagsResponseHandler {
	void onError(int statusCode, String errorMessage);
	void onSuccess(ArrayList<String> tags);
}
