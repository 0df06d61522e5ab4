/*
 * Callback for profile requests: success delivers the profile, while failure delivers a status and
 * message.
 */
package com.miroro.platform.mobile.push.sumosdk.service.profile;

import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;

public interface SumoProfileResponseHandler {
	public void onSuccess(SumoProfile profile);
	public void onError(int status, String message);
}
