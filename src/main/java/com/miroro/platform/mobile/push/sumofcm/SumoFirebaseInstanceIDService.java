package com.miroro.platform.mobile.push.sumofcm;

import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoPreferences;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDeviceTypes;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.IOException;
import java.util.UUID;

/**
 * {@link FirebaseInstanceIdService} service to manage the lifecycle of the device token as it's provided by Firebase
 * Cloud Messaging.
 * <p>
 * Includes logic to retrieve and update existing token with Sumo when retrieved and updated by FCM.
 */
public class SumoFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTokenRefresh() {
        refreshAllTokens();
    }

    /**
     * Refresh Sumo push token
     *
     * Retrieve the sender ID.
     */
    private void refreshAllTokens() {

        // Get the FirebaseApp
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if (firebaseApp == null) {
            SumoLog.e("FCM registration failed. FirebaseApp not initialized.");
            return;
        }

        // Look up the sender ID
        String senderId = getSenderId(firebaseApp);
        if (senderId == null) {
            SumoLog.e("The FCM sender ID is not set. Unable to register for FCM.");
            return;
        }

        // Invoke Firebase to get the token.
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(firebaseApp);
        try {
            // With no stored options the refresh is silently skipped.
            if (SumoPreferences.getOptions(this) != null) {
                // Get the Firebase token
                String token = instanceId.getToken(senderId, "FCM");

                // Prime the service's device with the new token value.
                SumoDevice device = SumoPreferences.getDevice(this);

                if (device != null) {
                    // Clears the device ID so the backend record is keyed by the new push token.
                    device.setDeviceId(null);
                    device.setDeviceType(SumoDeviceTypes.android.toString());
                    device.setPushAddress(token);

                    // Invoke Sumo to update the device record in the back end.
                    Sumo.shared().setDevice(device, new SumoDeviceUpdateHandler() {
                        @Override
                        public void onSuccess(UUID deviceId) {
                            SumoLog.d("Token successfully updated for Device ID: " + ((deviceId != null) ? deviceId.toString() : "{}"));
                        }

                        @Override
                        public void onError(int responseCode, String errorResponse) {
                            SumoLog.e("Error updating token for Device {" + errorResponse + "}");
                        }
                    });
                } else {
                    SumoLog.e("Device retrieved from storage is null, can't update token");
                }
            }
        } catch (IOException e) {
            SumoLog.e("Error refreshing tokens", e);
        }
    }

    /**
     * Retrieves Firebase-specific sender ID from client.
     *
     * @param firebaseApp The {@link FirebaseApp} for the currently running application.
     * @return the Firebase-specific sender ID, or {@code null} if not found.
     */
    @Nullable
    private static String getSenderId(FirebaseApp firebaseApp) {
        // Prioritize the sender ID from the Sumo options.
        String gcmSenderId = Sumo.shared().getOptions().getSumoSenderId();
        // The Sumo options sender ID is preferred, and the FirebaseApp sender ID is used only if
        // it is null.
        if (gcmSenderId == null) {
            // Get the sender ID from the FirebaseApp
            gcmSenderId = firebaseApp.getOptions().getGcmSenderId();
        }

        return gcmSenderId;
    }
}
