package com.miroro.platform.mobile.push.sumosdk.service.device;

import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;

/**
 * Device get response event callback interface.
 *
 */
public interface SumoDeviceResponseHandler {
	/**
	 * onSuccess raised in the event of a device get success.
	 *
	 * @param device The device object.
	 */
	void onSuccess(SumoDevice device);

	/**
	 * onError raised in the event of an error.
	 *
	 * @param errorCode Device error code.
	 * @param errorMessage Device error message.
	 */
	void onError(int errorCode, String errorMessage);
}
