/*
 * Callback for profile tasks: error status and message, or profile id.
 */
package com.miroro.platform.mobile.push.sumosdk.service.profile;

import java.util.UUID;

public interface SumoProfileUpdateHandler {
	void onError(int statusCode, String errorMessage);
	void onSuccess(UUID profileId);
}
