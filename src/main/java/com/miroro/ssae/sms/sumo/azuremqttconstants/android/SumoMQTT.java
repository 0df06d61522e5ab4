package com.miroro.ssae.sms.sumo.azuremqttconstants.android;

/**
 * Class housing all the keys and values needed by the Azure PUSH Plugin and amongst it's various constituent components.
 */
public class SumoMQTT{
	
	/**
	 * The service class name and every broadcast, permission and extra key below are built from
	 * this package name, so changing it changes all of them.
	 */
	public static final String PackageName = "com.miroro.ssae.sms.sumo.azureclient.android";
	public static final String ServiceClassName = PackageName + ".services.SumoAzureService";
	public static final String SHARED_PREFS_NAME = "AzureMQTTPrefs";
	
	public static final String DEFAULT = "default";
	public static final String FORCE_SHOW = "forceShowPushNotifications";
	
	/*
	 * Requests that can be sent to the Azure service; byVal falls back to "Unknown" for unmatched values.
	 */
	public enum ServiceRequests{
		Unknown(-1),
		GetDeviceToken(1),
		GetTopics(2),
		SubscribeToTopics(3),
		UnsubscribeFromTopics(4),
		DebugChangeEndpoint(5),
		ChangeMissedMessageEnv(6);
		
		private int val;
		private ServiceRequests(int val){
			this.val = val;
		}
		
		public int getVal(){
			return this.val;
		}
		
		/**
		 * Linear scan over the values; any code not listed, including -1, returns Unknown.
		 */
		public static ServiceRequests byVal(int val){
			for (ServiceRequests req: ServiceRequests.values()){
				if (req.getVal() == val){
					return req;
				}
			}
			
			return Unknown;
		}
	}
	
	/*
	 * Keys for messages and intents that need to be targeted to the Azure Push Plugin or its sub apps
	 */
	public enum BroadcastExtraKeys{
		/**
		 * TargetApp and TargetSubApp are read by the receiving side, so these strings must not
		 * change independently of it.
		 */
		TargetApp(PackageName + ".services.TARGET_APP"),
		TargetSubApp(PackageName + ".services.TARGET_SUB_APP"),
		Notification(PackageName + ".services.NOTIFICATION");
		
		private String val;
		private BroadcastExtraKeys(String val){this.val = val;}
		public String getVal(){return val;}
	}
	
	/*
	 * Below are Actions that are used to Broadcast events to the plugin and its targeted applications
	 */
	public enum BroadcastActions{
		PushReceived(PackageName + ".services.PUSH_RECEIVED"),
		BackgroundPush(PackageName + ".services.BACKGROUND_PUSH"),
		NotificationTapped(PackageName + ".services.NOTIFICATION_TAPPED"),
		ActionTapped(PackageName + ".services.ACTION_TAPPED");
		
		private String val;
		private BroadcastActions(String val){this.val = val;}
		public String getVal(){return val;}
	}
	
	/*
	 * Permissions needed to access resources exposed by the Plugin and/or its sub-apps
	 */
	public enum Permissions{
		StartMQTT(PackageName + ".services.START_AZURE"),
		ReceivePush(PackageName + ".services.RECEIVE_AZURE_PUSH"),
		NotificationTappedHandler(PackageName + ".services.NOTIFICATION_TAPPED_HANDLER");
		
		private String val;
		private Permissions(String val){ this.val = val; }
		public String getVal(){return val;}
	}
	
	/*
	 * Extras keys for Intents that have been or are utilized by the plugin or its sub-apps
	 */
	public enum NotificationActionExtraKeys{
		Callback(PackageName + ".services.CALLBACK"),
		Foreground(PackageName + ".services.FOREGROUND"),
		NotificationId(PackageName + ".services.NOTIFICATION_ID"),
		/**
		 * This string is the same as BroadcastExtraKeys.Notification, so both enums name the same
		 * extra.
		 */
		Notification(PackageName + ".services.NOTIFICATION");
		
		private String val;
		private NotificationActionExtraKeys(String val){this.val = val;}
		public String getVal(){return this.val;}
	}
	
	public enum NotificationStyles{
		Inbox("inbox"),
		Picture("picture"),
		Default("default");
		
		private String val;
		
		private NotificationStyles(String val){
			this.val = val;
		}
		
		public String getVal(){
			return this.val;
		}
		
		/**
		 * A null or unmatched key falls back to Default; matching is case-sensitive, so "Inbox"
		 * gives Default.
		 */
		public static NotificationStyles forKey(String key){
			NotificationStyles val = Default;
			if (key != null) {
				for (NotificationStyles style : NotificationStyles.values()) {
					if (key.equals(style.getVal())) {
						val = style;
						break;
					}
				}
			}
			return val;
		}
	}
	
	/*
	 * message fields
	 */
	public enum NotificationFields{
		Title("title"),
		/**
		 * The message body field is named "alert", not "message".
		 */
		Message("alert"),
		Vibration("vibration"),
		Sound("sound"),
		LEDColor("ledColor"),
		Priority("priority"),
		LargeIcon("largeIcon"),
		SmallIcon("smallIcon"),
		IconColor("iconColor"),
		Style("style"),
		SummaryText("summaryText"),
		Picture("picture"),
		ContentAvailable("contentAvailable");
		
		private String val;
		private NotificationFields(String val){this.val = val;}
		public String getVal(){return this.val;}
	}
	
	public enum NotificationActionFields{
		Title("title"),
		Foreground("foreground"),
		Callback("callback"),
		Icon("icon");
		
		private String val;
		private NotificationActionFields(String val){this.val = val;}
		public String getVal(){return this.val;}
	}
}
