package com.miroro.platform.mobile.push.sumosdk.service.device;

import java.util.UUID;

/**
 * Device update event callback interface.
 *
 */
public interface SumoDeviceUpdateHandler {
	/**
	 * onSuccess raised in the event that the device update was successful.
	 *
	 * @param uuid The device ID.
	 */
	void onSuccess(UUID uuid);

	/**
	 * onError raised in the event of an error.  The response code and message will be provided.
	 *
	 * @param errorCode Device error code.
	 * @param errorMessage Device error message.
	 */
	void onError(int errorCode, String errorMessage);
}
