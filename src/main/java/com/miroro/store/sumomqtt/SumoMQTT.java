package com.miroro.store.sumomqtt;

/**
 * Keys and values shared with the SumoMQTT service app; the same layout as the Azure plugin's
 * SumoMQTT, built from this app's package name.
 */
public class SumoMQTT {

	public static final String PackageName = "com.miroro.store.sumomqtt";

	public enum ServiceRequests {
		GetDeviceToken(1),
		GetTopics(2),
		SubscribeToTopics(3),
		UnsubscribeFromTopics(4),
		DebugChangeEndpoint(5),
		ChangeMissedMessageEnv(6);

		private int val;
		private ServiceRequests(int val) { this.val = val; }
		public int getVal() { return this.val; }
	}

	public enum BroadcastExtraKeys {
		Notification(PackageName + ".services.NOTIFICATION");

		private String val;
		private BroadcastExtraKeys(String val) { this.val = val; }
		public String getVal() { return val; }
	}

	public enum BroadcastActions {
		BackgroundPush(PackageName + ".services.BACKGROUND_PUSH");

		private String val;
		private BroadcastActions(String val) { this.val = val; }
		public String getVal() { return val; }
	}

	public enum NotificationActionExtraKeys {
		NotificationId(PackageName + ".services.NOTIFICATION_ID");

		private String val;
		private NotificationActionExtraKeys(String val) { this.val = val; }
		public String getVal() { return this.val; }
	}

	public enum NotificationFields {
		Title("title"),
		Message("alert");

		private String val;
		private NotificationFields(String val) { this.val = val; }
		public String getVal() { return this.val; }
	}
}
