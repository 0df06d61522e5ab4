/*
 * Obtains a push address for the device and reports it to Sumo. register picks the transport. If
 * the options force one, it uses the Sumo MQTT client or the Azure client. Otherwise it requests a
 * GCM token when Google Play Services is usable or only outdated, and falls back to MQTT in any
 * other case. Each transport's success path calls sendUpdateToSumo, which asks deviceUpdateNeeded
 * whether the address changed or the last update is older than the configured number of hours.
 * When an update is needed, it changes the shared Sumo device and calls the device service, and
 * the static associationNeeded flag decides whether a profile is linked too.
 */
package com.miroro.platform.mobile.push.sumosdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDeviceTypes;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceService;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;
import com.miroro.ssae.sms.sumo.azureserviceclient.android.AzureMQTTServiceClient;
import com.miroro.ssae.sms.sumo.azureserviceclient.android.AzureMQTTServiceClientCallback;
import com.miroro.store.sumomqttclient.SumoMQTTServiceClient;
import com.miroro.store.sumomqttclient.SumoMQTTServiceClientCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Handles obtaining a push address from Google or the MQTT Service, and registering it with Sumo.
 *
 */
public class SumoRegistration {

    private static final String TAG = "SumoRegistration";
    /**
     * Passed to Handler.postDelayed, which takes milliseconds, so 60000 gives a one-minute
     * interval between service restarts.
     */
    private static final int START_CLIENT_SCHEDULER_SECONDS = 60000;
    /**
     * Read under a lock by sendUpdateToSumo; when true, the device update is sent together with an
     * association to the current profile id.
     */
    public static Boolean associationNeeded = false;

    private static Boolean alwaysSendDeviceUpdate = true;

    /**
     * Registers a device with Sumo.  Uses the Android GCM service if available on the device to get a push address,
     * otherwise will leverage the Sumo MQTT service.
     * <p>
     * Will send Sumo a device registration update if the cached push address is different.
     *
     * @param context    Context from the launching activity (e.g. main activity)
     * @param options    Generated in Sumo.init
     * @param wmrHandler Optional, if provided will be called when results are available from Sumo.
     */
    static public void register(final Context context, final SumoOptions options, final SumoDeviceUpdateHandler wmrHandler) {
        // A null options object is reported to the handler as error -1 rather than thrown; with no
        // handler the call simply returns.
        if (options == null) {
            if (wmrHandler != null) wmrHandler.onError(-1, "Sumo options are null, can't register device");
            return;
        }

        // Try to register with Sumo MQTT if they want, otherwise fall back to GCM.  Keep it simple for now.
        if (options.forceMqtt() && options.azure()) {
            throw new IllegalArgumentException("forceMqtt and forceAzure both cannot be true.");
        } else if (options.forceMqtt()) {
            SumoLog.i("Forcing MQTT");
            // The forced paths pass false and 0, so the Play Services warning in getMQTTToken's
            // not-available branch is never raised for them.
            getMQTTToken(new SumoMQTTServiceClient(context), options, wmrHandler, false, 0, context);
        } else if (options.azure()) {
            SumoLog.i("Forcing Azure");
            getAzureToken(new AzureMQTTServiceClient(context), options, wmrHandler, false, 0, context);
        } else {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            boolean gcmStarted = false;
            // The status code is kept so the MQTT fallback can pass it on as the warning value and
            // ask whether the user can resolve it.
            int googleServicesAvailable = api.isGooglePlayServicesAvailable(context);
            if (googleServicesAvailable == ConnectionResult.SUCCESS) {
                getGCMToken(context, options, wmrHandler);
                gcmStarted = true;
            } else if (googleServicesAvailable == ConnectionResult.SERVICE_MISSING) {
                SumoLog.e("Google Play services is missing, can't use it");
            } else if (googleServicesAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                SumoLog.i("Google Play Services found, but version is old.  Will try anyway");
                // Only a SumoChargeHandler receives the outdated-version warning; GCM is still
                // attempted right after it.
                if (wmrHandler != null && wmrHandler instanceof SumoChargeHandler) {
                    ((SumoChargeHandler) wmrHandler).onGooglePlayServicesWarning(googleServicesAvailable);
                }
                getGCMToken(context, options, wmrHandler);
                gcmStarted = true;
            } else {
                SumoLog.e("Google Play Services check returned unknown error {" + googleServicesAvailable + "}");
            }

            // Reached for SERVICE_MISSING and for any status other than SUCCESS or
            // SERVICE_VERSION_UPDATE_REQUIRED. isUserResolvableError tells getMQTTToken whether to
            // also raise the Play Services warning if MQTT turns out to be missing too.
            if (!gcmStarted) {
                // No usable Google Play Services found.  Try to use the MQTT service
                getMQTTToken(new SumoMQTTServiceClient(context), options,
                        wmrHandler,
                        api.isUserResolvableError(googleServicesAvailable),
                        googleServicesAvailable,
                        context);
            }
        }
    }

    /**
     * Rewrites inputFile in place, replacing every match of oldString with newString on each line.
     * The whole file is buffered in memory first, because opening a FileWriter truncates it. Lines
     * are rejoined with a newline, so the output always ends in one and CRLF endings become LF. An
     * empty file stays empty. Errors are printed, not thrown.
     */
    public static void replaceAndWrite(String oldString, String newString, File inputFile) {
        FileReader fileReader = null;
        BufferedReader bufferedReader;
        try {
            fileReader = new FileReader(inputFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        // The method has returned above if the file could not be opened.
        bufferedReader = new BufferedReader(fileReader);

        String line;
        StringBuilder content = new StringBuilder();

        try {
            // readLine strips each line's terminator. newString is also special to replaceAll,
            // where $1 inserts the first captured group and a backslash escapes the next
            // character.
            while ((line = bufferedReader.readLine()) != null) {
                // String.replaceAll returns a new string and treats oldString as a regex; the
                // replaced lines are collected and written back to the file.
                content.append(line.replaceAll(oldString, newString)).append("\n");
            }
            // The reader is closed before the FileWriter opens the file, so all reading is
            // finished before the truncation.
            bufferedReader.close();
            FileWriter fileWriter = new FileWriter(inputFile);
            fileWriter.write(content.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * If deviceUpdateNeeded says so, updates the shared Sumo device with the new address and type
     * and hands it to a new SumoDeviceService, which then reports to the handler. Otherwise the
     * handler gets onSuccess at once with the cached device id.
     */
    public static void sendUpdateToSumo(String deviceToken, SumoDeviceTypes deviceType, final SumoDeviceUpdateHandler wmrHandler, SumoOptions options, Context context) {
        // Only send update if the push address changed or the last update is too old
        final SumoDevice device = Sumo.shared().getDevice();
        if (deviceUpdateNeeded(device, deviceToken, options, context)) {
            // Clears the stored device id before the device is sent.
            device.setDeviceId((UUID) null);
            device.setPushAddress(deviceToken);
            device.setDeviceType(deviceType.toString());

            SumoDeviceService svc = new SumoDeviceService(Sumo.shared().getOptions());

            // The lock is held while the flag is read and the service is called. When association
            // is needed, a profile carrying Sumo.shared()'s profile id is sent with the device.
            synchronized (associationNeeded) {
                if (associationNeeded) {
                    SumoProfile profile = new SumoProfile();
                    profile.setProfileId(Sumo.shared().getProfileId());
                    svc.updateDeviceAndAssociateProfile(profile, device, wmrHandler);
                } else {
                    svc.updateDevice(device, wmrHandler);
                }
            }
        } else {
            // Nothing is sent, so the handler is given the device id already cached.
            if (wmrHandler != null)
                wmrHandler.onSuccess(device.getDeviceId());
        }
    }

    /*
        Determines if we need to update Sumo with our current device info.  Doesn't do it if the push address
        has not changed and the last update is more recent than the configured frequency.
    */
    static boolean deviceUpdateNeeded(SumoDevice device, String newPushAddress, SumoOptions options, Context context) {

        // If old address is different than new address, we definitely need to send an update
        if (!device.getPushAddress().equals(newPushAddress)) {
            // A null newPushAddress also ends up here, because equals returns false for null.
            SumoLog.i("Push address is different than what is cached, sending update");
            return true;
        }

        // The frequency is in hours, so 24 becomes 24 * 60 * 60 * 1000 = 86,400,000 ms. The
        // product is computed in int and then widened to long.
        int deviceUpdateFreq = options.getDeviceRegistrationFrequency();
        SumoLog.d("Device update frequency: " + deviceUpdateFreq);
        long deviceUpdateFreqMs = (((deviceUpdateFreq * 60) * 60) * 1000);
        long lastUpdateTs = SumoPreferences.getDeviceLastUpdateTs(context);
        long currentTime = new Date().getTime();

        // Timestamps are formatted only at debug level; SimpleDateFormat renders them in the
        // default time zone.
        if (options.getLogLevel() == SumoLogLevel.debug) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SumoLog.d("Current Time: " + dateFormat.format(currentTime) + "(" + currentTime + ")");
            SumoLog.d("Last Device Update Time: " + dateFormat.format(lastUpdateTs) + "(" + lastUpdateTs + ")");
        }
        // If last update ts is older than the configured frequency, send update
        boolean updateNeeded = (currentTime - lastUpdateTs) > deviceUpdateFreqMs;

        // The comparison is strict. With 24 hours, an elapsed time of exactly 86,400,000 ms does
        // not trigger an update, but 86,400,001 ms does.
        if (updateNeeded) {
            SumoLog.i("Last Sumo device update was over " + deviceUpdateFreq + " hours ago.  Sending.");
        } else {
            SumoLog.i("Last Sumo device update was less than " + deviceUpdateFreq + " hours ago.  Not sending.");
        }

        return updateNeeded;

    }

    /**
     * Checks that the Sumo MQTT service is present and keeps it restarted every minute. It points
     * the client at the configured broker when one is set and at the environment key, then asks
     * for a token asynchronously. The token is sent to sendUpdateToSumo as an mqtt device, and the
     * client is disconnected on both success and failure. installOrUpdatePossible and gmsStatus
     * are used only when the service is missing, to add the Play Services warning after error
     * 1001.
     */
    private static void getMQTTToken(final SumoMQTTServiceClient client, final SumoOptions options,
                                     final SumoDeviceUpdateHandler wmrHandler, boolean installOrUpdatePossible, int gmsStatus, final Context context) {
        try {
            final boolean installOrUpdatePossibleFinal = installOrUpdatePossible;
            final int gmsStatusFinal = gmsStatus;
            if (client.isServiceAvailable()) {
                // Periodically restart the Sumo MQTT service to keep it running
                scheduleMQTTServiceClientRunning(client);

                // An empty broker string keeps the client's default endpoint; getMqttBroker is
                // dereferenced, so it must not be null.
                if (options.getMqttBroker().length() > 0) {
                    SumoLog.i("Changing MQTT broker to: " + options.getMqttBroker());
                    client.debugChangeEndpoint(options.getMqttBroker());
                }

                SumoLog.i("Changing MQTT environment to: " + options.getEnv().getKey());
                client.setMissedMessageEnv(options.getEnv().getKey());

                // The callback runs later. disconnect is called only after sendUpdateToSumo has
                // started the Sumo update.
                client.getDeviceToken(new SumoMQTTServiceClientCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        String deviceToken = bundle.getString("deviceToken");
                        SumoLog.d("Got device token: " + deviceToken);
                        sendUpdateToSumo(deviceToken, SumoDeviceTypes.mqtt, wmrHandler, options, context);

                        // No longer need the MQTT service, stop it
                        client.disconnect();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        SumoLog.e("Couldn't get MQTT device token: ", throwable);
                        client.disconnect();
                        if (wmrHandler != null) {
                            wmrHandler.onError(-1, throwable.getMessage());
                        }
                    }
                });
            } else {
                SumoLog.e("SumoMQTT Service not available");
                if (wmrHandler != null) {
                    wmrHandler.onError(1001,
                            "Neither Google Play Services nor Sumo MQTT were found.  Can't register device.");
                    if ((wmrHandler instanceof SumoChargeHandler) && installOrUpdatePossibleFinal) {
                        ((SumoChargeHandler) wmrHandler).onGooglePlayServicesWarning(gmsStatusFinal);
                    }
                }
            }
        } catch (SecurityException e) {
            SumoLog.e("Security error: ", e);
            if (wmrHandler != null) {
                wmrHandler.onError(-1, "Security error, is APK signed with right cert?");
            }
        }
    }

    /**
     * Follows the same sequence as getMQTTToken for the Azure client, but without the broker and
     * environment settings. The token is reported as an iot device, and error 1002 is used when
     * the service is missing.
     */
    private static void getAzureToken(final AzureMQTTServiceClient client, final SumoOptions options,
                                      final SumoDeviceUpdateHandler wmrHandler, boolean installOrUpdatePossible, int gmsStatus, final Context context) {
        try {
            final boolean installOrUpdatePossibleFinal = installOrUpdatePossible;
            final int gmsStatusFinal = gmsStatus;
            SumoLog.i("Getting Azure Token...");
            if (client.isServiceAvailable()) {
                scheduleAzureMQTTServiceClientRunning(client);
                client.getDeviceToken(new AzureMQTTServiceClientCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        String deviceToken = bundle.getString("deviceToken");
                        SumoLog.d("Got device token: " + deviceToken);
                        sendUpdateToSumo(deviceToken, SumoDeviceTypes.iot, wmrHandler, options, context);

                        // No longer need the Azure service, stop it
                        client.disconnect();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        SumoLog.e("Couldn't get MQTT device token: ", throwable);
                        client.disconnect();
                        if (wmrHandler != null) {
                            wmrHandler.onError(-1, throwable.getMessage());
                        }
                    }
                });
            } else {
                SumoLog.e("Azure Service apk not available");
                if (wmrHandler != null) {
                    wmrHandler.onError(1002,
                            "Neither GOogle Play Services nor the Sumo Azure service apk were found. Can't register device.");
                    if ((wmrHandler instanceof SumoChargeHandler) && installOrUpdatePossibleFinal) {
                        ((SumoChargeHandler) wmrHandler).onGooglePlayServicesWarning(gmsStatusFinal);
                    }
                }
            }
        } catch (SecurityException e) {
            SumoLog.e("Security error: ", e);
            if (wmrHandler != null) {
                wmrHandler.onError(-1, "Security error, is APK signed with right cert?");
            }
        }
    }

    /**
     * Fetches the GCM token off the main thread with InstanceID, using the configured sender id,
     * and reports back on the main thread in onPostExecute. An IOException leaves success false
     * and sends error -1 to the handler; other exceptions are not caught here.
     */
    private static void getGCMToken(final Context context, final SumoOptions options, final SumoDeviceUpdateHandler wmrHandler) {
        new AsyncTask<Void, Void, Boolean>() {
            private String token;
            private boolean success = false;

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    InstanceID instanceID = InstanceID.getInstance(context);
                    token = instanceID.getToken(options.getSumoSenderId(), "GCM");
                    SumoLog.d("getToken succeeded.\nsenderId: " + options.getSumoSenderId() + "\ntoken: " + token);
                    success = true;
                } catch (IOException e) {
                    SumoLog.e("Error getting GCM Token: ", e);
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    sendUpdateToSumo(token, SumoDeviceTypes.android, wmrHandler, options, context);
                } else {
                    SumoLog.e("getToken() failed, can't update push address");
                    if (wmrHandler != null) {
                        wmrHandler.onError(-1, "getToken() failed, can't update device");
                    }
                }
            }
        }.execute();
    }


    /**
     * Starts the service right away, then re-posts the same Runnable every 60000 ms on the Looper
     * of the calling thread. The loop has no stop condition and keeps going after the client is
     * disconnected.
     */
    private static void scheduleMQTTServiceClientRunning(final SumoMQTTServiceClient client) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    client.startService();
                } catch (Exception e) {
                    // Any exception from startService is only logged, and the finally block still
                    // reschedules, so one failure does not end the loop.
                    Log.e(TAG, "Unable to start MQTT Service from scheduler");
                } finally {
                    //also call the same runnable to call it at regular interval
                    handler.postDelayed(this, START_CLIENT_SCHEDULER_SECONDS);
                }
            }
        });
    }

    /**
     * Runs the same restart loop as scheduleMQTTServiceClientRunning, for the Azure client.
     */
    private static void scheduleAzureMQTTServiceClientRunning(final AzureMQTTServiceClient client) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    client.startService();
                } catch (Exception e) {
                    Log.e(TAG, "Unable to start AzureMQTT Service from scheduler");
                } finally {
                    //also call the same runnable to call it at regular interval
                    handler.postDelayed(this, START_CLIENT_SCHEDULER_SECONDS);
                }
            }
        });
    }
}
