package com.miroro.store.sumomqtt;

/**
 * Keys and values shared with the SumoMQTT service app (package {@link #PackageName}): its requests, broadcasts,
 * extras and message fields.
 */
public class SumoMQTT {

	public static final String PackageName = "com.miroro.store.sumomqtt";

	/*
	 * Requests that can be sent to the SumoMQTT service
	 */
	public enum ServiceRequests {
		GetDeviceToken(1),
		GetTopics(2),
		SubscribeToTopics(3),
		UnsubscribeFromTopics(4),
		DebugChangeEndpoint(5),
		ChangeMissedMessageEnv(6);

		private int val;
		private ServiceRequests(int val) {
			this.val = val;
		}

		public int getVal() {
			return this.val;
		}
	}

	/*
	 * Keys of the extras of the broadcasts the service sends to its apps
	 */
	public enum BroadcastExtraKeys {
		Notification(PackageName + ".services.NOTIFICATION");

		private String val;
		private BroadcastExtraKeys(String val) { this.val = val; }
		public String getVal() { return val; }
	}

	/*
	 * Actions of the broadcasts the service sends to its apps
	 */
	public enum BroadcastActions {
		BackgroundPush(PackageName + ".services.BACKGROUND_PUSH");

		private String val;
		private BroadcastActions(String val) { this.val = val; }
		public String getVal() { return val; }
	}

	/*
	 * Extras keys of the intents of notification actions
	 */
	public enum NotificationActionExtraKeys {
		NotificationId(PackageName + ".services.NOTIFICATION_ID");

		private String val;
		private NotificationActionExtraKeys(String val) { this.val = val; }
		public String getVal() { return this.val; }
	}

	/*
	 * message fields
	 */
	public enum NotificationFields {
		Title("title"),
		Message("alert");

		private String val;
		private NotificationFields(String val) { this.val = val; }
		public String getVal() { return this.val; }
	}
}
