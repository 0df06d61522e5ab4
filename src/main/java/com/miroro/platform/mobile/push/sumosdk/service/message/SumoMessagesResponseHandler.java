/*
 * Receives the parsed message list from the asynchronous getMessages calls, or the error status
 * and message.
 */
package com.miroro.platform.mobile.push.sumosdk.service.message;

import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage;

import java.util.ArrayList;

public interface SumoMessagesResponseHandler {
	public void onSuccess(ArrayList<SumoMessage> messages);
	public void onError(int statusCode, String errorMessage);
}
