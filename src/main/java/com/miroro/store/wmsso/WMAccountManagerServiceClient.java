/*
 * Talks to a bound service in a separate SSO app through Messenger messages. getUser and
 * signOutUser each build a request, queue it with its callback, give it a reply handler, then
 * bind, or send at once if already bound; onServiceConnected sends every request not yet sent.
 * Reply handlers call back and drop their request, and the client unbinds when the queue empties.
 * Setter values are copied into a GetUser request when it is built, so they must be set before
 * getUser.
 */
package com.miroro.store.wmsso;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WMAccountManagerServiceClient {

    private static final String BASE_PKG = "com.miroro.sso";

    private static final String SRVC_PKG = "com.miroro.sso.app";
    private static final String SRVC_CLASS = "com.miroro.sso.WMAccountManagerService";
    private static final String ACTIVITY_CLASS = "com.miroro.sso.WMLoginActivity";
    private static final String TAG = "WMAcctMgrSrvcClient";

    private Context context;
    /**
     * The clock check flags, environment, theme color, orientation lock and biometric flag are all
     * sent in each GetUser request bundle.
     */
    private boolean clockCheck;
    private boolean strictClockCheck;
    public String appEnv = "PROD";
    public String hexColor = null;
    private boolean isLandscapeLocked = false;
    public String isBiometricAllowed;

    private String packageName;

    /**
     * Decides whether bindToService binds or sends directly; cleared on service disconnect, binder
     * death and disconnect().
     */
    private boolean bound = false;
    /**
     * Requests stay here until a reply removes them; the sent flag keeps invokeService from
     * sending one twice.
     */
    private final List<RequestWrapper> messageQueue = new ArrayList<RequestWrapper>();
    private Messenger requestMessenger;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Service connected");
            requestMessenger = new Messenger(service);
            bound = true;

            try {
                // On binder death only bound is cleared, so the next request binds again.
                service.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Log.d(TAG, "Service died");
                        bound = false;
                    }
                }, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to register to receive death notifications for service binder");
            }

            Log.d(TAG, "invoking");
            // Sends every queued request not yet sent.
            invokeService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Service disconnected");
            requestMessenger = null;
            bound = false;
        }

    };

    public WMAccountManagerServiceClient(Context ctx) {
        this.context = ctx;
        // The caller's package name is sent with each GetUser request.
        this.packageName = this.context.getPackageName();

    }

    /**
     * True only if the SSO app package is installed and declares the service class, matched
     * case-insensitively; a missing package gives false.
     */
    public boolean isServiceAvailable() {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(SRVC_PKG, PackageManager.GET_SERVICES);
            ServiceInfo[] ssoServiceList = info.services;
            for (ServiceInfo service : ssoServiceList) {
                if (SRVC_CLASS.equalsIgnoreCase(service.name)) {
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;

    }

    public void getUser(Activity fromActivity, final WMAccountManagerCallback callback) {
        // Defaults to letting the service show its login screen.
        getUser(fromActivity, true, callback);

    }

    public void getUser(Activity fromActivity, boolean displayLogin, final WMAccountManagerCallback callback) {

        if (isServiceAvailable()) {
            // Pooled message; its data bundle carries the login flag, environment, caller package,
            // and display and check settings.
            Message req = Message.obtain();
            Bundle data = new Bundle();
            data.putBoolean(SSOConstants.KEY_DISPLAY_LOGIN, displayLogin);
            data.putString("ENV", appEnv);
            data.putString("package", packageName);
            data.putString("themeHexColor", hexColor);
            data.putBoolean("clockCheck", clockCheck);
            data.putBoolean("strictClockCheck", strictClockCheck);
            data.putBoolean("landscapeLocked", isLandscapeLocked);
            Log.d(TAG,"FROM LIB: " +isBiometricAllowed);
            data.putString("isBiometricAllowed", isBiometricAllowed);
            // The GetUser code tells the service which request this is; the reply messenger is set
            // before binding so it travels with the message.
            req.what = SSOConstants.Requests.GetUser.val;
            req.setData(data);
            final RequestWrapper wrapper = queueMessage(req, callback);
            req.replyTo = new Messenger(new GetUserResponseHandler(fromActivity, wrapper));
            // When already bound this sends any queued requests not yet sent.
            bindToService(callback);
        } else {
            if (callback != null) {
                // Nothing is queued or bound when the service is missing; the callback, if any,
                // gets the error at once.
                callback.onError(new Exception("Service not available"));
            }

        }

    }

    /**
     * Like the other setters, takes effect only for getUser calls made afterwards.
     */
    public void setEnv(String env){
        this.appEnv = env;
    }

    public void setThemeColor(String color){
        this.hexColor = color;
    }

    public void allowBiometric(String isAllowed){
        this.isBiometricAllowed = isAllowed;
    }

    public void setOrientationToLandscape(Boolean isLandscapeLocked){
        this.isLandscapeLocked = isLandscapeLocked;
    }

    /**
     * Any reply, whatever it holds, counts as success with a null user and removes the request.
     */
    public void signOutUser(final WMAccountManagerCallback callback) {

        if (isServiceAvailable()) {

            Message req = Message.obtain();
            req.what = SSOConstants.Requests.SignOutUser.val;
            final RequestWrapper wrapper = queueMessage(req, callback);
            // A plain handler is enough because the sign-out reply's content is never read.
            req.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    removeFromQueue(wrapper);
                }
            });
            bindToService(callback);
        } else {
            if (callback != null) {
                callback.onError(new Exception("Service not available"));
            }
        }


    }

    public void setClockCheck(boolean enforce) {
        this.clockCheck = enforce;
    }

    public void setStrictClockCheck(boolean enforce) {
        this.strictClockCheck = enforce;
    }

    /**
     * When unbound, sending waits for onServiceConnected; a SecurityException from a signing
     * mismatch is passed to the callback.
     */
    private void bindToService(WMAccountManagerCallback callback) {
        if (!bound) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClassName(SRVC_PKG, SRVC_CLASS);
            try {
                context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.e(TAG, "Caught SecurityException while calling service; app signed with proper keystore?");
                if (callback != null) {
                    callback.onError(new Exception("This application and the service it wants to communicate with must be signed with the same keystore.", e));
                }
            }
        } else {
            invokeService();
        }

    }

    /**
     * Unbinding when not bound throws IllegalArgumentException, which is ignored; unlike
     * disconnect, this leaves bound unchanged.
     */
    public void unbindFromService() {
        if (connection != null) {
            Log.d(TAG, "disconnecting from service");
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {

            }
        }

    }

    /**
     * Sends queued requests in order and marks each one sent. On a RemoteException the request's
     * callback gets the error, the client disconnects, and that request stays unsent.
     */
    private void invokeService() {

        for (RequestWrapper wrapper : messageQueue) {
            if (wrapper.sent) {
                continue;
            }
            try {
                requestMessenger.send(wrapper.requestMessage);
                wrapper.sent = true;
            } catch (RemoteException e) {
                Log.e(TAG, "Error sending request to servcie", e);
                if (wrapper.callback != null) {
                    wrapper.callback.onError(e);
                }
                disconnect();
            }
        }

    }

    private RequestWrapper queueMessage(Message message, WMAccountManagerCallback callback) {
        synchronized (messageQueue) {
            RequestWrapper wrapper = new RequestWrapper(message, callback);
            messageQueue.add(wrapper);
            return wrapper;
        }
    }

    /**
     * Removing the last request unbinds, so the next request binds afresh.
     */
    private void removeFromQueue(RequestWrapper wrapper) {
        synchronized (messageQueue) {
            messageQueue.remove(wrapper);

            if (messageQueue.size() == 0) {
                disconnect();
            }
        }
    }

    private void disconnect() {
        // Cleared before unbinding, because an explicit unbind brings no onServiceDisconnected
        // call to clear it.
        bound = false;
        if (connection != null) {
            Log.d(TAG, "disconnecting from service");
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {

            }
        }

    }

    /**
     * Handles replies to one GetUser request and keeps the activity used to open the login screen.
     */
    private class GetUserResponseHandler extends Handler {

        private Activity fromActivity;
        private RequestWrapper wrapper;

        GetUserResponseHandler(Activity fromActivity, RequestWrapper wrapper) {
            this.fromActivity = fromActivity;
            this.wrapper = wrapper;
        }

        @Override
        public void handleMessage(Message response) {
            super.handleMessage(response);

            // When login is required a new reply handler replaces the old one and is passed to the
            // login activity, so the final user reply still reaches this wrapper. The wrapper
            // stays queued while the login screen is shown.
            if (response != null && response.getData() != null && response.getData().containsKey(SSOConstants.KEY_LOGIN_REQUIRED)) {
                wrapper.requestMessage.replyTo = new Messenger(new GetUserResponseHandler(fromActivity, wrapper));
                Bundle extras = response.getData();
                boolean containsDisplayLogin = extras.containsKey(SSOConstants.KEY_DISPLAY_LOGIN);
                boolean displayLogin = extras.getBoolean(SSOConstants.KEY_DISPLAY_LOGIN);
                // Login is skipped only when the reply holds KEY_DISPLAY_LOGIN set to false; then
                // the callback gets a null user and the request ends. An absent key opens the
                // login screen.
                if (containsDisplayLogin && !displayLogin) {
                    if (wrapper.callback != null) {
                        wrapper.callback.onSuccess(null);
                    }
                    removeFromQueue(wrapper);
                } else {
                    //start the activity that will have the interface
                    //to pull credentials
                    Intent intent = new Intent();
                    intent.setClassName(SRVC_PKG, ACTIVITY_CLASS);
                    // Messenger is Parcelable, so the login activity can reply straight to the new
                    // handler.
                    intent.putExtra(SSOConstants.KEY_REPLY_TO, wrapper.requestMessage.replyTo);
                    // Without an activity nothing is started, and the request stays queued with no
                    // callback.
                    if (fromActivity != null) {
                        fromActivity.startActivity(intent);
                    }
                }

            } else if (response != null && response.getData() != null) {

                if (wrapper.callback != null) {
                    // The user is built from the reply bundle only when a callback will receive
                    // it.
                    WMUser user = WMUserAdapter.fromBundle(response.getData());
                    wrapper.callback.onSuccess(user);
                }

                removeFromQueue(wrapper);

            } else {
                //Assume error
                removeFromQueue(wrapper);
            }
        }

    }

    /**
     * Links a request message to its callback and records whether it has been sent.
     */
    private class RequestWrapper {

        public Message requestMessage;
        public WMAccountManagerCallback callback;
        public boolean sent = false;

        RequestWrapper(Message message, WMAccountManagerCallback callback) {
            this.requestMessage = message;
            this.callback = callback;
        }

    }

}
