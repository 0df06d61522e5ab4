/*
 * Keeps a call notification on screen by running as a foreground service. Each start intent
 * carries a call number, a call UUID and a call type; onStartCommand creates the matching channel,
 * builds either the incoming or the ongoing notification, and promotes itself with
 * startForeground. Stopping goes through the static stopService, which either stops the service
 * directly or sends ACTION_STOP_SERVICE so that onStartCommand calls stopServiceBySelf. The
 * vibrator field is only assigned while the incoming channel is built, and onDestroy cancels it.
 */
package com.miroro.calling.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Person;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.miroro.calling.R;
import com.miroro.calling.utils.LocaleHelper;
import com.miroro.calling.utis.ConstantUtils;
import com.miroro.calling.utis.DebugParams;
import com.miroro.calling.utis.ErrorParams;
import com.miroro.calling.utis.ErrorParamsWithStack;
import com.miroro.calling.utis.NativeLogger;
import com.miroro.calling.utis.NotificationUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Foreground service that shows the incoming or ongoing call notification. On failure it retries
 * by starting itself again with the updated intent, up to MAX_RETRIES.
 */
public class CallNotificationService extends Service {
    private static final String TAG = "CallNotificationService";
    /**
     * Marks a start intent as a stop request. stopService sends it, and onStartCommand checks for
     * it before building any notification.
     */
    private static final String ACTION_STOP_SERVICE = "com.miroro.calling.service.STOP_NOTIFICATION_SERVICE";
    /**
     * Stays null until an incoming-call channel has been built in this service instance; until
     * then, stopVibrating only logs.
     */
    private Vibrator vibrator;
    /**
     * Extra key under which the number of failed attempts travels inside the start intent, so the
     * count survives each restart.
     */
    private static final String RETRY_COUNT_KEY = "RETRY_COUNT_KEY";
    /**
     * Compared against the count read before incrementing. Failures that read 0, 1 and 2 restart
     * the service; the fourth failure reads 3 and stops retrying, so there is one attempt plus
     * three restarts.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Overwritten by every start intent, including stop requests, which carry no extras and so set
     * it to null.
     */
    private String callUUID;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the service is created, so every getString here
        // (titles, action labels, fallback name) resolves through the context returned by
        // updateContextLocale.
        super.attachBaseContext(LocaleHelper.INSTANCE.updateContextLocale(base));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The whole start, including the stop branch, is covered so that any exception reaches the
        // retry logic in the catch instead of escaping.
        try {
            String callNumber = intent.getStringExtra("CALL_NUMBER");
            callUUID = intent.getStringExtra("CALL_UUID");
            String callType = intent.getStringExtra(ConstantUtils.CALL_TYPE);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("callNumber", callNumber);
            paramMap.put("callUUID", callUUID);

            DebugParams statusDebugParams = new DebugParams("onStartCommand", CallNotificationService.class.getSimpleName(),
                    1, "Started Service when call is initialized", paramMap);
            NativeLogger.INSTANCE.debug("Service Started - CallNotificationService", statusDebugParams);

            // Checked after the extras are read and logged. A stop request has no extras, so its
            // logged number and UUID are null.
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                // Returns right after stopping; no call notification is built for a stop request.
                stopServiceBySelf();
                DebugParams debugParams = new DebugParams("onStartCommand",
                        CallNotificationService.class.getSimpleName(),
                        1,
                        "ACTION_STOP_SERVICE action is received, so stopping service now by using stopSelf().",
                        paramMap);
                NativeLogger.INSTANCE.debug("Stopping Service- CallNotificationService", debugParams);
                return START_NOT_STICKY;
            }

            Notification notification;
            // If Call is Incoming, So we show Incoming Call Notification in Background
            if (callType.equals(ConstantUtils.CALL_TYPE_INCOMING)) {
                notification = getIncomingCall(callNumber, callUUID);
            } else {
                // If Call is Outgoing, So we show ongoing Call Notification in Background
                notification = getOutgoingCall(callNumber, callUUID);
            }
            // The three-argument startForeground exists from Android Q and the microphone type
            // from R, so R and later declare microphone plus phone call, Q declares phone call
            // only, and older releases use the two-argument form. Every branch uses id 120, so
            // each call replaces the same notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(120, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                startForeground(120, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            } else {
                startForeground(120, notification);
            }
            DebugParams foregroundDebugParams = new DebugParams("onStartCommand", CallNotificationService.class.getSimpleName(),
                    1, "startForeground is now initiated to display the notification from the service as required by background service", paramMap);
            NativeLogger.INSTANCE.debug("CallNotificationService - startForeground to display the notification initiated now", foregroundDebugParams);
        } catch (Exception e) {
            // Read before incrementing: this is the number of earlier failures for this intent, 0
            // on the first attempt.
            int retryCount = getRetryCount(intent);
            ErrorParams errorParams = new ErrorParams("Failed to show call notification retryCount - " + retryCount, "onStartCommand", CallNotificationService.class.getSimpleName(), e.getLocalizedMessage(), "Failed to show native call notification", null);
            NativeLogger.INSTANCE.error("Notification failure", errorParams);
            // Promotes with an invisible notification and then stops, so the failed start still
            // reaches startForeground before any retry is issued.
            stopServiceBySelf();
            // The count is written into the intent object so that the restarted intent carries the
            // updated value.
            incrementRetryCount(intent);
            if(retryCount >= MAX_RETRIES) {
                return START_NOT_STICKY;
            }
            // Resends the same intent object, so the incremented RETRY_COUNT_KEY, the action and
            // the call extras all reach the next onStartCommand.
            startForegroundService(intent);
        }
        // Also reached after a failure below the limit, once the service has been started again
        // with the updated intent so it tries again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Logs its own exceptions instead of throwing, so both the stop branch and the catch block in
     * onStartCommand continue regardless.
     */
    private void stopServiceBySelf(){
        try {
            // A service started through startForegroundService, as stopService does for a stop
            // request, must call startForeground even when it only intends to stop. Replacing id
            // 120 with an invisible notification meets that before stopSelf.
            startForeground(120, NotificationUtils.getSimpleInvisibleNotification(this, "Processing Call"));
            stopSelf();
        } catch (Exception e) {
            ErrorParams errorParams = new ErrorParams(
                    "Failed to stop service gracefully",
                    "stopServiceBySelf",
                    CallNotificationService.class.getSimpleName(),
                    e.getLocalizedMessage(),
                    "Exception occurred while stopping the service in stopServiceBySelf",
                    null
            );
            NativeLogger.INSTANCE.error("Service stop failure", errorParams);
        }
    }


    /**
     * Creates or updates the high-importance INCOMING_VOIP_CALL channel with the default ringtone.
     * Once a channel with a given id exists on a device, the system ignores later changes to its
     * sound and vibration, so edits here only reach new installs or a new channel id.
     */
    private void createIncomingCallNotificationChannel() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        CharSequence name = "Incoming Call Notification";
        String description = "Incoming VOIP Call";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel("INCOMING_VOIP_CALL", name, importance);
        channel.setDescription(description);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
        if (isVibrationEnabled()) {
            channel.enableVibration(false);
            startVibrating(); // Start custom vibration
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Creates the ONGOING_VOIP_CALL channel with a null sound, so the ongoing-call notification
     * stays silent while keeping high importance.
     */
    private void createNotificationChannel() {
        CharSequence name = "Ongoing Call Notification";
        String description = "Ongoing VOIP Call";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel("ONGOING_VOIP_CALL", name, importance);
        notificationChannel.setDescription(description);
        notificationChannel.setSound(null, null);
        notificationChannel.setVibrationPattern(new long[]{0});
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Gates both the custom waveform and turning off channel vibration in
     * createIncomingCallNotificationChannel. It returns a constant, so neither runs.
     */
    private boolean isVibrationEnabled() {
        // Custom vibration is currently turned off
        return false;
    }

    private void startVibrating() {
        // Custom vibration pattern
        long[] pattern = {50, 100, 500, 100, 50};
        // Each amplitude pairs with the timing at the same index on the 1–255 scale, ramping to
        // full strength during the 500 ms segment and back down.
        int[] amplitudes = {64, 128, 255, 128, 64};
        // Index where looping restarts. The first pass lasts 50+100+500+100+50 = 800 ms, then each
        // loop replays from the 100 ms entry for 750 ms until cancel() is called.
        int repeat = 1;
        VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, amplitudes, repeat);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(vibrationEffect);
        } else {
            NativeLogger.INSTANCE.debug("VIBRATOR_SERVICE_NOT_FOUND", "Vibrator service not found", Collections.emptyMap());
        }
    }

    private void stopVibrating() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        } else {
            NativeLogger.INSTANCE.debug("VIBRATOR_SERVICE_NOT_FOUND", "Vibrator service not found", Collections.emptyMap());
        }
    }

    @Override
    public void onDestroy() {
        // A repeating waveform only ends on cancel(), so it is stopped here before the service
        // goes away.
        stopVibrating();
        super.onDestroy();
    }

    private int getRetryCount(Intent intent) {
        return intent.getIntExtra(RETRY_COUNT_KEY, 0);
    }

    private void incrementRetryCount(Intent intent) {
        int retryCount = getRetryCount(intent) + 1;
        intent.putExtra(RETRY_COUNT_KEY, retryCount);
    }

    /**
     * The channel is created first so that INCOMING_VOIP_CALL exists when startForeground posts
     * this notification.
     */
    private Notification getIncomingCall(String callNumber, String callUUID) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callNumber", callNumber);
        paramMap.put("callUUID", callUUID);
        DebugParams statusDebugParams = new DebugParams("getIncomingCall", CallNotificationService.class.getSimpleName(),
                1, "Incoming call notification trigger", paramMap);
        NativeLogger.INSTANCE.debug("Incoming call notification triggering - CallNotificationService", statusDebugParams);
        createIncomingCallNotificationChannel();


        Notification phoneCallNotification;
        // Android S and later use the system call style; forIncomingCall takes the decline intent
        // first and the answer intent second. Older releases get plain actions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Person caller = new Person.Builder()
                    .setName(callNumber)
                    .setImportant(true)
                    .build();
            // The caller name is the raw number, even when empty; the ongoing notification
            // substitutes a fallback string.
            phoneCallNotification = new Notification.Builder(this, "INCOMING_VOIP_CALL")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                    .setStyle(Notification.CallStyle.forIncomingCall(
                            caller,
                            ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_DECLINED, callUUID),
                            ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_ACCEPTED, callUUID)))
                    .setSmallIcon(R.drawable.app_icon)
                    .setOngoing(true)
                    .setContentIntent(ConstantUtils.openApp(this))
                    .build();
        } else {
            // On releases with notification channels, the channel's ringtone takes precedence over
            // this per-notification ring stream sound. Decline is added before answer, which fixes
            // the button order.
            phoneCallNotification = new NotificationCompat.Builder(this, "INCOMING_VOIP_CALL")
                    // Notification sound, channel, & visibility
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING)
                    // UI setup
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(this.getString(R.string.notification_incoming_call))
                    .setContentText(callNumber)
                    .setContentIntent(ConstantUtils.openApp(this))
                    .addAction(R.drawable.call_decline_notification_button, this.getString(R.string.notification_action_decline), ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_DECLINED, callUUID))
                    .setOngoing(true)
                    .addAction(R.drawable.call_answer_notification_button,  this.getString(R.string.notification_action_answer), ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_ACCEPTED, callUUID))
                    .build();

        }

        return phoneCallNotification;
    }

    /**
     * Offers only a hang-up action, wired to the same CALL_DECLINED pending intent that declines
     * an incoming call.
     */
    private Notification getOutgoingCall(String callNumber, String callUUID) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callNumber", callNumber);
        paramMap.put("callUUID", callUUID);
        DebugParams statusDebugParams = new DebugParams("getOutgoingCall", CallNotificationService.class.getSimpleName(),
                1, "Outgoing call notification trigger", paramMap);
        NativeLogger.INSTANCE.debug("Out Going call notification triggering - CallNotificationService", statusDebugParams);
        createNotificationChannel();

        Notification phoneCallNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // An empty number is replaced by a fallback display-name string resource, here and in
            // the content text below. A null number throws, and onStartCommand's retry logic
            // handles it.
            Person caller = new Person.Builder()
                    .setName(callNumber.isEmpty() ? getString(R.string.display_name_walmart_customer) : callNumber)
                    .setImportant(true)
                    .build();

            phoneCallNotification = new Notification.Builder(this, "ONGOING_VOIP_CALL")
                    .setStyle(Notification.CallStyle.forOngoingCall(
                            caller,
                            ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_DECLINED,callUUID)))
                    .setTicker(null)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentIntent(ConstantUtils.openApp(this))
                    .build();
        } else {
            phoneCallNotification = new NotificationCompat.Builder(this, "ONGOING_VOIP_CALL")
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(this.getString(R.string.notification_ongoing_call))
                    .setContentText(callNumber.isEmpty() ? getString(R.string.display_name_walmart_customer) : callNumber)
                    .setTicker(null)
                    .setOngoing(true)
                    .setContentIntent(ConstantUtils.openApp(this))
                    .addAction(R.drawable.call_decline_notification_button,  this.getString(R.string.notification_action_hangup), ConstantUtils.getCallAcceptRejectPendingIntent(this, callNumber, ConstantUtils.CALL_DECLINED, callUUID))
                    .build();
        }

        return phoneCallNotification;
    }

    /**
     * When isProcessDestroyed is true, this calls Context.stopService directly without logging.
     * Otherwise it logs and sends ACTION_STOP_SERVICE, so the service promotes itself and then
     * stops inside onStartCommand. A null context returns without doing anything, and exceptions
     * are logged along with the source instead of being thrown.
     */
    public static void stopService(Context context, String source, Boolean isProcessDestroyed) {
        if (context == null) {
            return;
        }
        try {
            if (isProcessDestroyed) {
                Intent serviceIntent = new Intent(context, CallNotificationService.class);
                context.stopService(serviceIntent);
            } else {
                DebugParams statusDebugParams = new DebugParams("stopService", CallNotificationService.class.getSimpleName(),
                        1,
                        "CallNotificationService - stopService method called to stop a service with source: " +
                        source + ", isProcessDestroyed: " + isProcessDestroyed, null);
                NativeLogger.INSTANCE.debug("CallNotificationService - stopService method triggered to stop a service", statusDebugParams);

                Intent serviceIntent = new Intent(context, CallNotificationService.class);
                serviceIntent.setAction(ACTION_STOP_SERVICE);
                // Starting rather than stopping creates the service if it was not running. The
                // service must then call startForeground, which stopServiceBySelf does.
                context.startForegroundService(serviceIntent);
            }
        } catch (Exception error) {
            ErrorParamsWithStack errorParams = new ErrorParamsWithStack(
                    "CallNotificationService - exception in stopService method called to stop a service",
                    CallNotificationService.class.getSimpleName(),
                    "Exception in stopService method called to stop a service with source as: " +
                    source + " errormsg: "+ error.getMessage() +", isProcessDestroyed: "+ isProcessDestroyed,
                    error.getMessage(), null);

            NativeLogger.INSTANCE.error("CallNotificationService - exception in stopService method called to stop a service",
                                            errorParams);
        }
    }
}
