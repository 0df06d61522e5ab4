/*
 * Client for the alerts endpoints: lists a profile's messages, optionally only those since a given
 * time, and marks one message read or deleted. Each operation has a blocking form and a handler
 * form that wraps the blocking form in a task. The blocking form checks the options, sends a
 * request through BaseWebService, and then either returns data parsed by SumoMessagePayload or
 * throws SumoServiceException. Each task stores its result, or the error status and message, in
 * fields that onPostExecute later passes to onSuccess or onError. The from times share one static
 * GMT formatter, and callers lock on it to use it.
 */
package com.miroro.platform.mobile.push.sumosdk.service.message;

import com.miroro.platform.mobile.push.sumosdk.SumoOptions;
import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebRequest;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebService;
import com.miroro.platform.mobile.push.sumosdk.service.base.ResponseWrapper;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceTask;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Web service used to retrieve, read and delete messages
 * 
 */
public class SumoMessageService {
	/**
	 * Same pattern as the parser's, with a literal Z suffix; the static block below fixes its zone
	 * to GMT so the query value matches that suffix.
	 */
	private static SimpleDateFormat fmt = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	private SumoOptions options;

	static {
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * SimpleDateFormat keeps mutable state, so every format call here takes one lock on the
	 * formatter itself.
	 */
	private static String formatDate(Date date) {
		synchronized (fmt) {
			return fmt.format(date);
		}
	}

	/**
	 * Creates a message service using the given options
	 * 
	 * @param options
	 */
	public SumoMessageService(SumoOptions options) {
		this.options = options;
	}

	/**
	 * Returns at once; the task calls the blocking getMessages(String) and reports through the
	 * handler, which may be null to drop the outcome.
	 */
	public void getMessages(String profileId,
			SumoMessagesResponseHandler responseHandler) {
		SumoLog.d("Getting messages for: " + profileId);
		new GetMessagesTask(profileId, this, responseHandler).execute();
	}

	public void getMessages(String profileId, Date fromTime,
			SumoMessagesResponseHandler responseHandler) {
		SumoLog.d("Getting messages for: " + profileId + " since: "
				+ formatDate(fromTime));
		new GetMessagesSinceTask(profileId, fromTime, this, responseHandler)
				.execute();
	}

	/**
	 * Sends a GET to baseUrl + "/alerts?profile_id=" with the id appended as given. A reply that
	 * fails isSuccess or isOK is thrown with the reply's own status and error message; a bad
	 * timestamp in the body is rethrown with status -1.
	 */
	public ArrayList<SumoMessage> getMessages(String profileId)
			throws SumoServiceException {

		if (optionsAreNull())
			throw new SumoServiceException(
					-1,
					"Sumo options aren't set");

		SumoLog.d("Getting messages for: " + profileId);

		ResponseWrapper response = BaseWebService.execute(new BaseWebRequest.Builder().method("GET")
				.url(options.getBaseUrl() + "/alerts?profile_id=" + profileId)
				.sumoOptions(options).build());

		if (response.isSuccess() && response.isOK())
			try {
				return SumoMessagePayload.parseMessagesResponse(response
						.getPayload());
			} catch (ParseException e) {
				SumoLog.e("Error getting messages: ", e);
				throw new SumoServiceException(
						-1,
						e.getMessage());
			}
		else
			throw new SumoServiceException(response.getStatus(),
					response.getErrorMessage());
	}

	/**
	 * Builds the same request as getMessages(String) plus a from parameter formatted in GMT, so
	 * one instant gives the same query value whatever the device's zone. A null since fails with
	 * status -1 before any request is sent.
	 */
	public ArrayList<SumoMessage> getMessages(String profileId, Date since)
			throws SumoServiceException {
		SumoLog.d("Entered getMessages for a certain date/time");
		if (optionsAreNull())
			throw new SumoServiceException(
					-1,
					"Sumo options aren't set");

		if (since == null)
			throw new SumoServiceException(
					-1,
					"From date/time cannot be null");

		SumoLog.d("Timezone is: " + fmt.getTimeZone().toString());

		SumoLog.d("Getting messages for: " + profileId + " since "
				+ formatDate(since));
		SumoLog.d("Calling using base URL: " + options.getBaseUrl());
		SumoLog.d("App Key set: " + (options.getAppKey() != null));

		ResponseWrapper response = BaseWebService.execute(new BaseWebRequest.Builder()
				.method("GET")
				.url(options.getBaseUrl() + "/alerts?profile_id=" + profileId
						+ "&from=" + formatDate(since)).sumoOptions(options).build());

		if (response.isSuccess() && response.isOK())
			try {
				return SumoMessagePayload.parseMessagesResponse(response
						.getPayload());
			} catch (ParseException e) {
				SumoLog.e("Error getting messages: ", e);
				throw new SumoServiceException(
						-1,
						e.getMessage());
			}
		else
			throw new SumoServiceException(response.getStatus(),
					response.getErrorMessage());
	}

	/**
	 * Posts the alert_id and profile_id JSON to /alerts/read and returns the timestamp string
	 * parsed from the reply, which is empty when ok is false or no timestamp is present. A null ID
	 * throws from the payload builder before anything is sent.
	 */
	public String readMessage(UUID profileId, UUID messageId)
			throws SumoServiceException {

		if (optionsAreNull())
			throw new SumoServiceException(
					-1,
					"Sumo options aren't set");

		SumoLog.d("reading message for " + messageId);

		// String.getBytes() encodes the body with the platform default charset.
		ResponseWrapper response = BaseWebService.execute(new BaseWebRequest.Builder().method("POST")
				.url(options.getBaseUrl() + "/alerts/read")
				.data(SumoMessagePayload.buildMessageUpdatePayload(profileId,
						messageId).toString().getBytes())
				.sumoOptions(options).build());

		if (response.isSuccess() && response.isOK())
			return SumoMessagePayload.parseMessageUpdateResponse(response
					.getPayload());
		else
			throw new SumoServiceException(response.getStatus(),
					response.getErrorMessage());
	}

	public void readMessage(UUID profileId, UUID messageId,
			SumoMessageUpdateResponseHandler responseHandler) {
		new UpdateMessageTask(profileId, messageId, this, ACTION.READ,
				responseHandler).execute();
	}

	public void deleteMessage(UUID profileId, UUID messageId,
			SumoMessageUpdateResponseHandler responseHandler) {
		new UpdateMessageTask(profileId, messageId, this, ACTION.DELETE,
				responseHandler).execute();
	}

	/**
	 * Mirrors the blocking readMessage but posts to /alerts/delete; the returned string is read_ts
	 * if the reply has it, otherwise delete_ts.
	 */
	public String deleteMessage(UUID profileId, UUID messageId)
			throws SumoServiceException {

		if (optionsAreNull())
			throw new SumoServiceException(
					-1,
					"Sumo options aren't set");

		SumoLog.d("Reading message for " + messageId);

		ResponseWrapper response = BaseWebService.execute(new BaseWebRequest.Builder().method("POST")
				.url(options.getBaseUrl() + "/alerts/delete")
				.data(SumoMessagePayload.buildMessageUpdatePayload(profileId,
						messageId).toString().getBytes())
				.sumoOptions(options).build());

		if (response.isSuccess() && response.isOK())
			return SumoMessagePayload.parseMessageUpdateResponse(response
					.getPayload());
		else
			throw new SumoServiceException(response.getStatus(),
					response.getErrorMessage());
	}

	/**
	 * Every blocking method calls this first and throws status -1 when it is true, so a service
	 * built with null options never sends a request.
	 */
	private boolean optionsAreNull() {
		boolean nullOptions = (options == null);
		if (nullOptions)
			SumoLog.e("Options aren't set, can't call API");

		return nullOptions;
	}

	private static enum ACTION {
		READ, DELETE
	}

	/**
	 * Runs either readMessage or deleteMessage according to action, then hands the returned
	 * timestamp, or the caught status and message, to the handler.
	 */
	private class UpdateMessageTask extends SumoServiceTask {
		private final UUID profileId;
		private final UUID messageId;
		private SumoMessageUpdateResponseHandler responseHandler;
		private ACTION action;
		private String updateTs;
		private SumoMessageService messageService;

		public UpdateMessageTask(UUID profileId, UUID messageId,
				SumoMessageService messageService, ACTION action,
				SumoMessageUpdateResponseHandler responseHandler) {
			this.profileId = profileId;
			this.messageId = messageId;
			this.responseHandler = responseHandler;
			this.action = action;
			this.messageService = messageService;
		}

		/**
		 * Only SumoServiceException is caught. success is set only after the call returns, so on
		 * failure onPostExecute reports the stored status and message.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				switch (action) {
				case READ:
					updateTs = messageService.readMessage(profileId, messageId);
					success = true;
					break;
				case DELETE:
					updateTs = messageService.deleteMessage(profileId,
							messageId);
					success = true;
					break;
				default:
					throw new SumoServiceException(
							-1,
							"Invalid update action");
				}
			} catch (SumoServiceException e) {
				SumoLog.e("Error from UpdateMessage {" + e.getStatusCode()
						+ "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null handler makes the task run for its side effect alone, with the result
			// dropped.
			if (responseHandler != null) {
				if (success)
					responseHandler.onSuccess(updateTs);
				else
					responseHandler.onError(errorCode, errorMessage);
			}
		}
	}

	/**
	 * Holds the list from the blocking getMessages(String) until onPostExecute passes it to
	 * onSuccess; on failure, onError gets the stored status and message.
	 */
	private class GetMessagesTask extends SumoServiceTask {
		private String profileId;
		private SumoMessagesResponseHandler responseHandler;
		private SumoMessageService messageService;
		private ArrayList<SumoMessage> messages;

		public GetMessagesTask(String profileId,
				SumoMessageService messageService,
				SumoMessagesResponseHandler responseHandler) {
			this.profileId = profileId;
			this.messageService = messageService;
			this.responseHandler = responseHandler;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				messages = messageService.getMessages(profileId);
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from GetMessages {" + e.getStatusCode()
						+ "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			if (responseHandler != null) {
				if (!success)
					responseHandler.onError(errorCode, errorMessage);
				else
					responseHandler.onSuccess(messages);
			}
		}
	}

	/**
	 * Same as GetMessagesTask, except that it calls getMessages(String, Date) with the stored
	 * start time.
	 */
	private class GetMessagesSinceTask extends SumoServiceTask {
		private String profileId;
		private Date fromDate;
		private SumoMessagesResponseHandler responseHandler;
		private SumoMessageService messageService;
		private ArrayList<SumoMessage> messages;

		public GetMessagesSinceTask(String profileId, Date fromDate,
				SumoMessageService messageService,
				SumoMessagesResponseHandler responseHandler) {
			this.profileId = profileId;
			this.fromDate = fromDate;
			this.messageService = messageService;
			this.responseHandler = responseHandler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				messages = messageService.getMessages(profileId, fromDate);
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from GetMessages {" + e.getStatusCode()
						+ "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			if (responseHandler != null) {
				if (!success)
					responseHandler.onError(errorCode, errorMessage);
				else
					responseHandler.onSuccess(messages);
			}
		}
	}
}
