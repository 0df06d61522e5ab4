/*
 * Holds the keys used for call types and call events, and builds the intents that a call
 * notification uses. Opening the app always goes through getLaunchIntent, which finds the
 * package's launch activity by class name. Answer and decline are sent as broadcasts to this
 * package, carrying the action, number and UUID as extras. The class also reports whether the
 * screen is off, and turns the arguments of a promise rejection into text.
 */
package com.miroro.calling.utis;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.facebook.react.bridge.ReadableMap;

/**
 * Call notification constants, and the intents that open the app or answer and decline a call
 * from the notification.
 */
public final class ConstantUtils {
    public static final String CALL_TYPE = "CALL_TYPE";
    public static final String CALL_TYPE_INCOMING = "incoming";
    public static final String CALL_TYPE_ONGOING = "ongoing";
    public static final String CALL_NOTIFICATION_INCOMING_SUBTEXT = "Incoming call";
    public static final String CALL_ACCEPTED = "CALL_ACCEPTED";
    public static final String CALL_DECLINED = "CALL_DECLINED";
    public static final String CALL_EVENT_CONNECTED = "CALL_CONNECTED";
    public static final String CALL_EVENT_MUTED = "CALL_MUTED";
    public static final String CALL_EVENT_UNMUTED = "CALL_UNMUTED";
    public static final String CALL_EVENT_HOLD = "CALL_HOLD";
    public static final String CALL_EVENT_UNHOLD = "CALL_UNHOLD";
    /** The action CallNotificationModule registers CallNotificationReceiver for. */
    private static final String ACTION_CALL_NOTIFICATION = "com.miroro.calling.ACTION_CALL_NOTIFICATION";

    private ConstantUtils() {
    }

    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A device that is not interactive counts as screen off, so this returns true whenever
        // isInteractive is false.
        return !powerManager.isInteractive();
    }

    public static String getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent != null ? intent.getComponent() : null;
        // A package with no launch intent, or a launch intent with no component, gives "" here
        // instead of null.
        return component != null ? component.getClassName() : "";
    }

    public static void launchApp(Context context) {
        context.startActivity(getLaunchIntent(context));
    }

    public static PendingIntent openApp(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every call returns the same pending
        // intent, updated in place.
        return PendingIntent.getActivity(context, 0, getLaunchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Accept and decline get different request codes, so neither intent replaces the other. */
    public static PendingIntent getCallAcceptRejectPendingIntent(Context context, String callNumber, String callAction, String callUUID) {
        Intent intent = new Intent(ACTION_CALL_NOTIFICATION);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("CALL_ACTION", callAction);
        intent.putExtra("CALL_NUMBER", callNumber);
        intent.putExtra("CALL_UUID", callUUID);
        // Any action other than CALL_ACCEPTED gets code 2. With FLAG_UPDATE_CURRENT, a later call
        // with the same action replaces the number and UUID of the earlier pending intent.
        int requestCode = CALL_ACCEPTED.equals(callAction) ? 1 : 2;
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The message of a promise rejection's error map, or the first argument's text. */
    public static String extractErrorMessage(Object[] args) {
        // No arguments, or a null first argument, gives null.
        if (args.length == 0 || args[0] == null) {
            return null;
        }
        if (args[0] instanceof ReadableMap && ((ReadableMap) args[0]).hasKey("message")) {
            return ((ReadableMap) args[0]).getString("message");
        }
        // A ReadableMap without "message" also ends up here, so its own toString is returned.
        return args[0].toString();
    }

    private static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, getLauncherActivity(context));
        // NEW_TASK lets a non-activity context start the activity, and SINGLE_TOP reuses the
        // activity when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
