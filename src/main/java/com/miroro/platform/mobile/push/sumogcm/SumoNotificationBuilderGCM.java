/*
 * Turns an incoming SumoNotification into an Android tray notification, and also into a broadcast
 * scoped to one package that carries the same data. The constructor does all the assembly. It
 * picks a random id, makes sure the "sumo" channel exists, then runs a fixed sequence of setters
 * on one NotificationCompat.Builder. Most setters parse the notification's custom data as JSON and
 * read keys such as identifier, deep-link, image-url and the action pairs. sendPush and
 * sendForegroundNotification rely on the builder, id and context stored by the two-argument
 * constructor. The no-argument constructor leaves them unset.
 */
package com.miroro.platform.mobile.push.sumogcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SumoNotificationBuilderGCM {

	private static final String TAG = "SumoGCMBuilder";

	/**
	 * Random id fixed in the constructor and paired with the tag "SUMO" in sendPush, so
	 * notifications built by different instances get separate tray entries instead of replacing
	 * each other.
	 */
	private int notificationId;
	/**
	 * One builder is shared by every setter, and a later setter overwrites an earlier value for
	 * the same property. For example, the image-url bitmap replaces the largeIcon set before it.
	 */
	private NotificationCompat.Builder builder;
	/**
	 * Read by the instance setters to create PendingIntents and look up packages, so it must be
	 * assigned before any of them run.
	 */
	private Context mContext;

	/**
	 * Leaves builder, context and id unset. On such an instance only the getters that take a
	 * SumoNotification argument, such as getActionOne, have what they need.
	 */
	public SumoNotificationBuilderGCM() {

	}

	public SumoNotificationBuilderGCM(Context context, SumoNotification sumoNotification) {
		SumoLog.d("Activity here");
		// notification id - must be unique for each notification for the
		// notifcations to show
		this.notificationId = new Random().nextInt();

		// Determine the Intent to be used when the notification is tapped - be careful if setting the application manifest
		// activity with 'SingleTop' or 'SingleTask' to handle notifications appropriately!
		Intent notifTappedIntent = SumoNotificationBuilderGCM.getIntentForSumoNotification(sumoNotification, context);

		// Assigned before channel creation and the setters below, because they all read mContext.
		this.mContext = context;
		//generate a notification id for us that is >= 0;
		if (notificationId < 0) {
			// Flips the sign, so for example -42 becomes 42.
			notificationId = notificationId * -1;
		}

		// Channels exist only from API 26. The id "sumo" must match the channel id given to the
		// builder below. Creating a channel whose id already exists only updates its name and
		// description, so doing this on every push does no harm.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Create the notification channel
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel("sumo", "SUMO", importance);
			mChannel.setDescription("sumo notification");
			NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(mChannel);
		}

		// Before API 26 the channel id passed here is ignored.
		builder = new NotificationCompat.Builder(this.mContext, "sumo");


		// Requires the tapped intent to carry an explicit component; getPackageName depends on the
		// same component.
		SumoLog.d("set up notification with intent <" + notifTappedIntent.getComponent().getPackageName() + "," + notifTappedIntent.getComponent().getClassName() + ">");

		// LED colour, priority and large icon come from typed notification fields. The steps after
		// them read the JSON custom data instead.
		setNotificationLEDColor(sumoNotification.getLedColor(), builder);

		setNotificationPriority(sumoNotification.getPriority(), builder);

		setNotificationLargeIcon(context, sumoNotification.getLargeIcon(), builder);

		// getIdentifier parses the custom data again on each call. It returns null when there is
		// no custom data or no identifier key, and in that case the app's own launch intent
		// becomes the tap action.
		if (this.getIdentifier(sumoNotification) != null) {
			switch (getIdentifier(sumoNotification)) {
				case "launchUrl":
					setSumoDeepLinkUrl(sumoNotification, this.builder);
					break;
				case "launchView":
					setSumoDeepLinkLaunchView(sumoNotification, this.builder);
					break;
				case "markAsRead":
					setSumoDeepLinkMarkRead(sumoNotification, this.builder);
					break;
				case "openMessage":
					setSumoDeepLinkOpenMessage(sumoNotification, this.builder);
					break;
				default:
					setDefaultLaunch(this.builder, sumoNotification);
					break;
			}
		} else {
			Log.i(TAG, "No custom data available");
			setDefaultLaunch(this.builder, sumoNotification);
		}


		// Title and summary fall back to the literals "TITLE" and "SUMMARY", so the notification
		// always has text.
		setSumoTitle(sumoNotification, this.builder);

		setSumoSummaryText(sumoNotification, this.builder);

		// Runs after setNotificationLargeIcon, so an image-url bitmap replaces any large icon set
		// from the typed field.
		setSumoImagePreview(sumoNotification, this.builder);

		// Each action setter adds a button only when both its keys are present, and this call
		// order fixes the left-to-right order of the buttons.
		setSumoActionsOne(sumoNotification, this.builder);
		setSumoActionsTwo(sumoNotification, this.builder);
		setSumoActionsThree(sumoNotification, this.builder);

		// A small icon is required to build the notification; here it is always the androidx
		// library drawable.
		this.builder.setSmallIcon(androidx.core.R.drawable.notification_icon_background);

		// Removes the tray entry once the user taps it.
		builder.setAutoCancel(true);

	}

	/**
	 * Builds the notification once. It then posts it under tag "SUMO" and notificationId for each
	 * running process whose importance is not foreground. Because tag and id are the same on every
	 * post, repeated posts update one tray entry rather than adding more.
	 */
	protected void sendPush() {
		// Will display the notification in the notification bar
		Notification notification = builder.build();

		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				NotificationManagerCompat.from(mContext).notify("SUMO", notificationId, notification);
		}
	}

	/**
	 * Broadcasts the action "sumo.push.<package>", with the package taken from the tapped intent's
	 * component. For example, package com.a.b gives sumo.push.com.a.b. setPackage limits delivery
	 * to that app. mTitle and mData are added only when non-null, so receivers must cope with
	 * either extra being absent.
	 */
	public void sendForegroundNotification(SumoNotification sumoNotification) {
		String app_name = getPackageName(mContext, sumoNotification);
		Intent broadcastIntent = new Intent("sumo.push." + app_name);
		broadcastIntent.setPackage(app_name);
		if (sumoNotification.getTitle() != null)
			broadcastIntent.putExtra("mTitle", sumoNotification.getTitle());
		if (sumoNotification.getCustomData() != null)
			broadcastIntent.putExtra("mData", sumoNotification.getCustomData());
		mContext.sendBroadcast(broadcastIntent);
		SumoLog.d("Sent Broadcast");
	}

	/**
	 * Uses the literal "SUMMARY" both when the notification is null and when it has no summary
	 * text.
	 */
	private void setSumoSummaryText(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		if (sumoNotification != null) {
			if (sumoNotification.getSummaryText() != null) {
				builder.setContentText(sumoNotification.getSummaryText());
			} else {
				builder.setContentText("SUMMARY");
			}
		} else {
			builder.setContentText("SUMMARY");
		}
	}

	// Lets builder know the push message title
	private void setSumoTitle(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		if (sumoNotification != null) {
			if (sumoNotification.getTitle() != null) {
				builder.setContentTitle(sumoNotification.getTitle());
			} else {
				builder.setContentTitle("TITLE");
			}
		} else {
			builder.setContentTitle("TITLE");
		}
	}
	
	public String getSumoTitle(SumoNotification sumoNotification) {
			if (sumoNotification.getTitle() != null) {
				return sumoNotification.getTitle();
			} else {
				return null;
			}

	}

	//Lets builder know the push message big picture url.

	private void setSumoImagePreview(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		// JSONObject.getString throws when image-url is absent; the catch logs it and leaves the
		// builder unchanged. Otherwise the bitmap is fetched on the calling thread and used as
		// both the large icon and the big picture. bigLargeIcon(null) hides the large icon while
		// the notification is expanded.
		if (sumoNotification != null) {
			if (sumoNotification.getCustomData() != null) {
				try {
					JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
					if (sumoCustomData.getString("image-url") != null) {
						builder.setLargeIcon(SumoNotificationBuilderGCM.getBitmapFromURL(sumoCustomData.getString("image-url")));
						builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(SumoNotificationBuilderGCM.getBitmapFromURL(sumoCustomData.getString("image-url"))).bigLargeIcon((Bitmap) null));
					}
				} catch (Exception e) {
					SumoLog.e(e.toString());
				}
			}
		}
	}

	//Lets builder know if there action is required.


	private void setSumoActionsOne(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		// Adds a button that fires a broadcast whose action is the action-one value, limited to
		// this app's package. All three action buttons use request code 12345. PendingIntent
		// identity includes the intent action, so different actions still give different
		// PendingIntents. FLAG_UPDATE_CURRENT refreshes a matching one that already exists. A
		// missing key throws and is caught, so no button is added.
		if (sumoNotification != null) {
			if (sumoNotification.getCustomData() != null) {
				try {
					JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
					if ((sumoCustomData.getString("action-one") != null) && (sumoCustomData.getString("action-one-text") != null)) {
						Intent buttonIntent = new Intent();
						buttonIntent.setAction(sumoCustomData.getString("action-one"));
						buttonIntent.setPackage(mContext.getPackageName());
						PendingIntent launchIntent = PendingIntent.getBroadcast(mContext, 12345, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
						builder.addAction(androidx.core.R.drawable.notification_icon_background, sumoCustomData.getString("action-one-text"), launchIntent);
					}
				} catch (Exception e) {
					SumoLog.e(e.toString());
				}
			}
		}
	}
	
	/**
	 * Returns the action-one value. Any exception, such as null custom data, unparsable JSON or a
	 * missing key, yields null.
	 */
	public String getActionOne(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-one");
			} catch (Exception e) {
				return null;
			}
	}
	
	/**
	 * Returns the action-one-text value, or null on any failure, just as getActionOne does.
	 */
	public String getActionOneName(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-one-text");
			} catch (Exception e) {
				return null;
			}
	}

	/**
	 * Same steps as setSumoActionsOne, using the action-two and action-two-text keys.
	 */
	private void setSumoActionsTwo(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		if (sumoNotification != null) {
			if (sumoNotification.getCustomData() != null) {
				try {
					JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
					if ((sumoCustomData.getString("action-two") != null) && (sumoCustomData.getString("action-two-text") != null)) {
						Intent buttonIntent = new Intent();
						buttonIntent.setAction(sumoCustomData.getString("action-two"));
						buttonIntent.setPackage(mContext.getPackageName());
						PendingIntent launchIntent = PendingIntent.getBroadcast(mContext, 12345, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
						builder.addAction(androidx.core.R.drawable.notification_icon_background, sumoCustomData.getString("action-two-text"), launchIntent);
					}
				} catch (Exception e) {
					SumoLog.e(e.toString());
				}
			}
		}
	}

	public String getActionTwo(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-two");
			} catch (Exception e) {
				return null;
			}
	}
	
	public String getActionTwoName(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-two-text");
			} catch (Exception e) {
				return null;
			}
	}
	
	/**
	 * Same steps as setSumoActionsOne, using the action-three and action-three-text keys.
	 */
	private void setSumoActionsThree(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		if (sumoNotification != null) {
			if (sumoNotification.getCustomData() != null) {
				try {
					JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
					if ((sumoCustomData.getString("action-three") != null) && (sumoCustomData.getString("action-three-text") != null)) {
						Intent buttonIntent = new Intent();
						buttonIntent.setAction(sumoCustomData.getString("action-three"));
						buttonIntent.setPackage(mContext.getPackageName());
						PendingIntent launchIntent = PendingIntent.getBroadcast(mContext, 12345, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
						builder.addAction(androidx.core.R.drawable.notification_icon_background, sumoCustomData.getString("action-three-text"), launchIntent);
					}
				} catch (Exception e) {
					SumoLog.e(e.toString());
				}
			}
		}
	}
	
	/**
	 * Returns the action-three value, or null on any failure.
	 */
	public String getActionThree(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-three");
			} catch (Exception e) {
				return null;
			}
	}
	
	public String getActionThreeName(SumoNotification sumoNotification) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				return sumoCustomData.getString("action-three-text");
			} catch (Exception e) {
				return null;
			}
	}

	// Set the large icon in the notification to be displayed

	private static void setNotificationLargeIcon(Context context, String largeIcon, NotificationCompat.Builder builder) {
		// Null and empty names are ignored, so the builder keeps no large icon from this step.
		if (largeIcon != null && !largeIcon.equals("")) {
			SumoLog.d("largeIcon = <" + largeIcon + ">");

			// The scheme decides the source: an http or https value is downloaded; any other value
			// is treated first as an asset path, then as a drawable name.
			if (largeIcon.startsWith("http://") || largeIcon.startsWith("https://")) {
				// this is a URL - let's get the remote bitmap
				builder.setLargeIcon(getBitmapFromURL(largeIcon));
			} else {
				AssetManager am = context.getAssets();
				try {
					builder.setLargeIcon(BitmapFactory.decodeStream(am.open(largeIcon)));
				} catch (IOException e) {
					SumoLog.d("Looking for drawable for largeIcon");
					// couldn't find in assets, let's see if there's a resource
					// with that name
					int id = context.getResources().getIdentifier(largeIcon, "drawable", context.getPackageName());
					if (id != 0) {
						builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), id));
					} else {
						SumoLog.d("Couldn't locate large icon <" + largeIcon + "> in assets or resources");
					}
				}
			}
		}
	}

	/**
	 * Accepts values from -2 to 2, the NotificationCompat priority range. For example, "1" sets
	 * priority 1, "5" is logged as out of range, and "abc" is logged as a parse error. In each
	 * failure case the builder's default priority stays.
	 */
	private static void setNotificationPriority(String priority, NotificationCompat.Builder builder) {
		if (priority != null) {
			try {
				Integer p = Integer.parseInt(priority);
				if (p >= -2 && p <= 2)
					builder.setPriority(p);
				else
					SumoLog.e("Priority <" + priority + "> must be between -2 and 2");
			} catch (NumberFormatException e) {
				SumoLog.e("Error parsing priority <" + priority + "> as an integer");
				SumoLog.e("Error parsing priority", e);
			}
		}
	}

	/**
	 * Expects four comma-separated numbers in the order alpha, red, green, blue. For example,
	 * "[255, 255, 0, 0]" has its brackets stripped, splits into four tokens, and gives opaque red
	 * blinking 500 ms on and 500 ms off. Any other token count is logged and the lights are left
	 * unset.
	 */
	private static void setNotificationLEDColor(String ledColor, NotificationCompat.Builder builder) {

		if (ledColor != null) {
			// parse an array like [255, 255, 0, 0]
			String chars = ledColor.replaceAll("\\[", "");
			chars = chars.replaceAll("\\]", "");

			String[] tokens = chars.split(",");
			int[] rgba = new int[tokens.length];

			for (int i = 0; i < tokens.length; i++) {
				try {
					// A token that does not parse leaves 0 in its slot. For example, "[255, x, 0,
					// 0]" gives argb(255, 0, 0, 0).
					rgba[i] = Integer.parseInt(tokens[i].trim());
				} catch (NumberFormatException e) {
					SumoLog.e("Error parsing led color", e);
				}
			}
			// colors must be ARGB (of course!)
			if (rgba.length == 4)
				builder.setLights(Color.argb(rgba[0], rgba[1], rgba[2], rgba[3]), 500, 500);
			else
				SumoLog.e("ledColor parameter must be an array of length == 4 (ARGB)");
		}
	}

	// Builder uses the deep link to open a url in an exteral browser.

	private void setSumoDeepLinkUrl(SumoNotification sumoNotification, NotificationCompat.Builder builder) {

		if (sumoNotification != null && sumoNotification.getCustomData() != null) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				String url = sumoCustomData.getString("deep-link");
				if (!url.startsWith("https://") && !url.startsWith("http://")) {
					url = "https://" + url;
				}
				Uri uri = Uri.parse(url);
				SumoLog.i("Launch URL: " + url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				builder.setContentIntent(PendingIntent.getActivity(mContext, 0, browserIntent, immutableFlag()));
			} catch (Exception e) {
				PackageManager pm = mContext.getPackageManager();
				builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(getPackageName(mContext, sumoNotification))), immutableFlag()));
				SumoLog.e(e.toString());
			}
		} else {
			PackageManager pm = mContext.getPackageManager();
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(getPackageName(mContext, sumoNotification))), immutableFlag()));
		}
	}

	// Builder uses the deep link to open a different app.

	private void setSumoDeepLinkLaunchView(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
		// Treats the deep-link value as a package name and taps open that package's launch
		// activity. Any exception falls back to the launch intent of the app named by the tapped
		// intent.
		if (sumoNotification != null && sumoNotification.getCustomData() != null) {
			try {
				JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
				PackageManager pm = mContext.getPackageManager();
				builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(sumoCustomData.getString("deep-link"))), immutableFlag()));
			} catch (Exception e) {
				PackageManager pm = mContext.getPackageManager();
				builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(getPackageName(mContext, sumoNotification))), immutableFlag()));
				SumoLog.e(e.toString());
			}
		} else {
			PackageManager pm = mContext.getPackageManager();
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(getPackageName(mContext, sumoNotification))), immutableFlag()));
		}
	}

	private void setSumoDeepLinkMarkRead(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
	}

	private void setSumoDeepLinkOpenMessage(SumoNotification sumoNotification, NotificationCompat.Builder builder) {
	}

	/**
	 * Returns the identifier string, or null when the notification, its custom data or the key is
	 * missing. A parse failure is logged, not thrown.
	 */
	private String getIdentifier(SumoNotification sumoNotification) {
		String identifier = null;
		if (sumoNotification != null) {
			if (sumoNotification.getCustomData() != null) {
				try {
					JSONObject sumoCustomData = new JSONObject(sumoNotification.getCustomData());
					if (sumoCustomData.getString("identifier") != null) {
						identifier = sumoCustomData.getString("identifier");
					}
				} catch (Exception e) {
					SumoLog.e(e.toString());
				}
			}
		}
		return identifier;
	}

	
	/**
	 * A configured tapped activity class wins. SINGLE_TOP together with CLEAR_TOP reuses an
	 * instance already in the task and clears the activities above it. Otherwise the
	 * notification's prepared tapped intent is used as it is.
	 */
	private static Intent getIntentForSumoNotification(SumoNotification sumoNotification, Context context) {
		Intent intentToLaunch;
		if (sumoNotification.getTappedIntentActivity() != null) {
			intentToLaunch = new Intent(context, sumoNotification.getTappedIntentActivity());
			intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intentToLaunch = sumoNotification.getNotificationTappedIntent().getIntent();
		}
		return intentToLaunch;
	}

	/**
	 * The package comes from the tapped intent's component, which must be present.
	 */
	private static String getPackageName(Context context, SumoNotification sumoNotification) {
		Intent intentToLaunch = getIntentForSumoNotification(sumoNotification, context);
		return intentToLaunch.getComponent().getPackageName();
	}

	/**
	 * Wraps a copy of the package's launch intent in an activity PendingIntent with request code
	 * 0. The deep-link setters use the same request code.
	 */
	private void setDefaultLaunch(NotificationCompat.Builder builder, SumoNotification sumoNotification) {
		PackageManager pm = mContext.getPackageManager();
		builder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(pm.getLaunchIntentForPackage(getPackageName(mContext, sumoNotification))), immutableFlag()));
	}

	/**
	 * FLAG_IMMUTABLE exists only from API 23, so older releases get no extra flag.
	 */
	private static int immutableFlag() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
	}

	// Downloads the bitmap at the given URL on the calling thread; returns null on failure.

	private static Bitmap getBitmapFromURL(String url) {
		URL imageURL;
		try {
			imageURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream returns null when the data is not a decodable image, so callers can get
			// null without any exception being raised.
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			SumoLog.e("Error getting bitmap from URL: ", e);
			return null;
		}
	}
}
