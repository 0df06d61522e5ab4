/*
 * Receives the read or delete timestamp, or a status and error message.
 */
package com.miroro.platform.mobile.push.sumosdk.service.message;

public interface SumoMessageUpdateResponseHandler {
	public void onSuccess(String resultMessage);
	public void onError(int statusCode, String errorMessage);
}
