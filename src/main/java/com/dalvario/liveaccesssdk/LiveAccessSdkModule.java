/*
 * Bridges a Bluetooth lock library to React Native JavaScript through promise methods and device
 * events. Each per-lock bridge method finds a lock by serial number in the singleton discovery
 * manager, makes one library call and resolves with that call's immediate return. Asynchronous
 * outcomes come back later through three observer objects, which turn library callbacks into
 * events emitted on the app's React context. Two pieces of state are shared across calls: the
 * firmware bytes kept between startFirmwareDownload and startFirmwareUpdate, and the map from
 * serial number to lock-status observer that is used on the UI queue thread. Locks must be held by
 * the discovery manager before per-lock calls can find them, for example after a scan. Most
 * operation-complete callbacks disconnect the lock, so JS connects again before each command.
 */
package com.dalvario.liveaccesssdk;

import android.app.Activity;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager;
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver;
import com.dalvario.livelockapi.cert.ResourceConstants;
import com.dalvario.livelockapi.cert.ResourceManager;
import com.dalvario.livelockapi.iot.LiveLock;
import com.dalvario.livelockapi.iot.LiveLockObserver;
import com.dalvario.livelockapi.iot.LiveLockSecurityMode;
import com.dalvario.livelockapi.iot.LiveLockStatus;
import com.dalvario.livelockapi.iot.LiveLockType;
import com.dalvario.livelockapi.iot.OneKey;
import com.dalvario.livelockapi.iot.OneKeyObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = "DalvarioLiveAccessSdk")
public class LiveAccessSdkModule extends NativeDalvarioLiveAccessSdkSpec {
    /**
     * These values go under the "type" key of emitted event maps so JS handlers can tell which
     * observer produced an event. Discovery callbacks use DISCOVERY_EVENT, lock callbacks use
     * LIVE_LOCK_EVENT and OneKey callbacks use ONE_KEY_EVENT.
     */
    public static final String DISCOVERY_EVENT = "discoveryEvent";
    public static final String LIVE_LOCK_EVENT = "liveLockEvent";
    public static final String ONE_KEY_EVENT = "oneKeyEvent";
    /**
     * Type tag for the single onFwDownloadComplete event that downloadFirmware sends when a
     * download ends, whether it succeeded or failed.
     */
    public static final String Firmware_EVENT = "firmwareEvent";

    /**
     * The application context handed in by React Native. It is passed to ResourceManager, to
     * LiveLock connects and to OneKey connects, which need an Android Context.
     */
    private Context context;
    /**
     * Process-wide singleton from the library. Every serial-number lookup in this module goes
     * through it, so a per-lock method only finds locks the manager already holds.
     */
    private LiveLockDiscoveryManager discoveryManager;
    /**
     * Captured once in the constructor and used as the target of every emitted event, including
     * events raised from library callbacks.
     */
    private ReactContext currentReactContext;
    private String previousLockStatus;
    /**
     * Firmware image from the most recent download. It is null until startFirmwareDownload runs,
     * an empty array after a failed or truncated download, and the full body otherwise.
     * startFirmwareUpdate sends whatever is stored here at the time of the call.
     */
    private byte[] fwFileContents;
    private Timer timer;
    /**
     * Maps a serial number to the status observer registered for it, so a second registration can
     * replace the first and removal can find it. In this class it is read and written only inside
     * runnables posted to the UI queue thread.
     */
    private Map<String, Observer> activeLocks;
    private boolean isObserving;

    /**
     * Only stores references; nothing scans or connects here. getReactApplicationContext returns
     * the context passed to super, so context and currentReactContext refer to the same
     * application context.
     */
    public LiveAccessSdkModule(ReactApplicationContext context) {
        super(context);
        this.isObserving = false;
        this.activeLocks = new HashMap<>();
        this.context = context;
        this.discoveryManager = LiveLockDiscoveryManager.getInstance();
        this.currentReactContext = getReactApplicationContext();

    }

    /**
     * Builds a fresh OneKey wrapper on every call around whatever lock the manager returns for the
     * serial. No wrapper is cached, so each OneKey bridge method works on a new instance and does
     * not reuse the one a previous call built. The serial is not checked here, so how an unknown
     * serial is handled is left to the OneKey constructor and its methods.
     */
    private OneKey getOneKeyInstance(String serialNumber) {
        LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
        return new OneKey(liveLock);
    }

    @Override
    @ReactMethod
    public void test(String value, Promise promise) {
        // Resolves with the string's character count; for example, "abcd" resolves with 4.
        promise.resolve(value.length());
    }

    @Override
    @ReactMethod
    public void initializeCustCertificate(String certificate, Promise promise) {
        try {
            Log.i("LiveAccessSdk Certificate", "initializeCustCertificate method invoked");
            // A new ResourceManager is built for each call from the application context. Its
            // string result map is copied key by key into a JS object, and any absent entry is
            // passed on as null.
            ResourceManager rm = new ResourceManager(context);
            Map<String, String> resultMap = rm.initializeCustCertificate(certificate);
            WritableMap writableMap = Arguments.createMap();

            writableMap.putString("error", resultMap.get("error"));
            writableMap.putString("errorMessage", resultMap.get("errorMessage"));
            // success is true only when the map holds exactly the string "true". A missing entry,
            // null or "TRUE" all give false.
            writableMap.putBoolean("success", "true".equals(resultMap.get("success")));
            promise.resolve(writableMap);
        } catch (Exception ex) {
            Log.e("LiveAccessSdk Certificate", "initializeCustCertificate method invoked" + ex.getMessage());
            // Any exception from the library rejects with a fixed code and the exception message.
            // The log line before it records the same message.
            promise.reject("INIT_CUSTOMER_CERTIFICATE_ERROR", ex.getMessage());
        }
    }


    @Override
    @ReactMethod
    public void authorizeCertificate(String certificate, Promise promise) {
        try {
            Log.i("LiveAccessSdk Certificate", "authorizeCertificate method invoked");
            ResourceManager rm = new ResourceManager(context);
            Map<String, String> resultMap = rm.authorizeCertificate(certificate);
            WritableMap writableMap = Arguments.createMap();

            writableMap.putString("error", resultMap.get("error"));
            writableMap.putString("errorMessage", resultMap.get("errorMessage"));

            // Unlike initializeCustCertificate, success here comes from the entry under
            // ResourceConstants.VERIFIED rather than a "success" entry. It is compared exactly
            // against "true".
            writableMap.putBoolean("success", "true".equals(resultMap.get(ResourceConstants.VERIFIED)));
            promise.resolve(writableMap);

        } catch (Exception ex) {
            Log.e("LiveAccessSdk Certificate", "authorizeCertificate method invoked" + ex.getMessage());
            promise.reject("AUTHORIZE_CERTIFICATE_ERROR", ex.getMessage());
        }
    }

    @ReactMethod
    public void getLiveLockDiscoveryManagerInstance(Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "getLiveLockDiscoveryManagerInstance method invoked");
            // Resolves true when the constructor obtained the singleton. No library call is made
            // here.
            promise.resolve(this.discoveryManager != null);
        } catch (Exception ex) {
            promise.reject("DISCOVERY_MANAGER_INSTANCE_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void addDiscoveryManagerObserver(Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "addDiscoveryManagerObserver method invoked");
            // Registers the single module-wide discoveryManagerObserver, which forwards discovery
            // callbacks to JS. Register it before startScan so that onDiscoveryStarted and
            // onLiveLockFound reach JS.
            this.discoveryManager.addObserver(this.discoveryManagerObserver);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("ADD_DISCOVERY_OBSERVER_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void removeDiscoveryManagerObserver(Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "removeDiscoveryManagerObserver method invoked");
            // Removes the same observer instance that addDiscoveryManagerObserver registered, so
            // JS stops receiving discovery events.
            this.discoveryManager.removeObserver(this.discoveryManagerObserver);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("REMOVE_DISCOVERY_OBSERVER_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void startScan(double scanTime, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "startScan method invoked");
            // The cast truncates toward zero; for example, 10000.7 becomes 10000. The promise
            // resolves as soon as the scan is requested. Results arrive only as events, and only
            // while the discovery observer is registered.
            this.discoveryManager.startScan((long) scanTime);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("START_SCAN_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void stopScan(Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "stopScan method invoked");
            // Resolves right after the stop request returns. It does not wait for the scanner.
            this.discoveryManager.stopScan();
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("STOP_SCAN_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void getLiveLockList(Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "getLiveLockList method invoked");
            WritableArray lockArray = new WritableNativeArray();
            // loadLiveLockList fills lockArray as a side effect and returns the manager's list.
            // The size of that list picks the branch below.
            List<LiveLock> liveLocks = this.loadLiveLockList(lockArray);

            // Both branches hand JS an array: the filled one when locks exist, otherwise a new
            // empty one. JS never gets null from this method.
            if (liveLocks.size() > 0) {
                promise.resolve(lockArray);
            } else {
                promise.resolve(new WritableNativeArray());
            }
        } catch (Exception ex) {
            // An exception while converting any single lock rejects the whole call, so no partial
            // list is returned.
            promise.reject("GET_LOCK_LIST_ERROR", ex.getMessage());
        }
    }

    /**
     * Converts each lock in the manager's list into a map, in list order, and appends it to the
     * caller's array. The returned list is the manager's own list, so its size equals the number
     * of maps pushed.
     */
    private List<LiveLock> loadLiveLockList(WritableArray lockArray) {
        List<LiveLock> liveLocks = this.discoveryManager.getLiveLockList();
        for (int i = 0; i < liveLocks.size(); i++) {
            LiveLock lock = liveLocks.get(i);
            lockArray.pushMap(this.constructLiveLockDetails(lock));
        }
        return liveLocks;
    }

    @Override
    @ReactMethod
    public void getLiveLock(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "getLiveLock method invoked" + serialNumber);
            // Only locks the manager already holds can be found. An unknown serial resolves null
            // here rather than rejecting.
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                promise.resolve(this.constructLiveLockDetails(liveLock));
            } else {
                promise.resolve(null);
            }
        } catch (Exception ex) {
            promise.reject("GET_LOCK_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void connect(String serialNumber, double authenticationMode, String password, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "connect method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Any fractional part of the authentication mode is dropped. The call only starts
                // the connection: the promise resolves true once connect returns, and the real
                // outcome reaches JS later as onConnected or onConnectionFailure from
                // liveLockObserver. An unknown serial resolves false.
                liveLock.connect(context, this.liveLockObserver, (int) authenticationMode, password);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("CONNECT_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void connectUsingCertificate(String serialNumber, double authenticationMode, String password, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "connect method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Starts the connection like connect, but the library also returns a result map.
                // Its success value counts only for the exact string "true", and its error entry
                // is passed through as given.
                Map<String, String> resultMap = liveLock.connectUsingCertificate(context, this.liveLockObserver, (int) authenticationMode, password);

                WritableMap writableMap = Arguments.createMap();

                writableMap.putString("error", resultMap.get("error"));
                writableMap.putBoolean("success", "true".equals(resultMap.get("success")));

                promise.resolve(writableMap);
            } else {
                // An unknown serial rejects here with CONNECT_ERROR, whereas connect resolves
                // false in the same case. JS callers must handle both shapes.
                promise.reject("CONNECT_ERROR", "Lock not found or not in range: " + serialNumber);
            }
        } catch (Exception ex) {
            // The caught exception is attached as the third argument, so the rejection carries the
            // throwable as well as the composed message.
            promise.reject("CONNECT_ERROR", "Exception while connecting to lock " + serialNumber + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    @ReactMethod
    public void disconnect(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "disconnect method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Resolves true once disconnect returns. If the library reports the link going
                // down, JS receives it as onDisconnected through liveLockObserver.
                liveLock.disconnect();
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("DISCONNECT_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void setAdvertisementRate(String serialNumber, double rate, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "setAdvertisementRate method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Resolves with setAdvertisementRate's immediate return. The rate is truncated to
                // int; for example, 250.5 becomes 250. The confirmed result comes later in
                // onSetAdvertisementRateComplete, which disconnects the lock before emitting.
                promise.resolve(liveLock.setAdvertisementRate((int) rate));
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("SET_ADVERTISEMENT_RATE_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void setEnrolmentFlag(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "setEnrolmentFlag method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Always passes true; no bridge method here clears the flag. Completion arrives as
                // onSetLockEnrolledComplete after the callback has disconnected the lock.
                promise.resolve(liveLock.setEnrolmentFlag(true));
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("SET_ENROLMENT_FLAG_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void getEnrollmentCode(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "getEnrollmentCode method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Resolves with the read call's immediate return, while an unknown serial resolves
                // false. The enrollment data itself arrives in onEnrollmentDataReadComplete as
                // flattened JSON keys.
                promise.resolve(liveLock.readEnrollmentCode());
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("GET_ENROLMENT_CODE_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void readProperties(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "readProperties method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Starts a property read. The advertisement rate and unlock timeout come back in
                // onPropertyReadComplete, which disconnects the lock before emitting.
                promise.resolve(liveLock.readProperties());
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("READ_PROPERTIES_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void unlock(String serialNumber, double timeout, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "unlock method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // timeout is truncated to int. The immediate return is resolved, and the lock's
                // outcome arrives in onUnlockComplete. That callback disconnects the lock, so
                // another command needs a fresh connect.
                promise.resolve(liveLock.unlock((int) timeout));
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("UNLOCK_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void startFirmwareUpdate(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "startFirmwareUpdate method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // Sends the bytes stored by the last downloadFirmware. These are still null if no
                // download has run in this module instance, and empty after a failed one.
                // Resolving true only means the update call returned; onOTAStarted, onOTAProgress
                // and onOTAComplete report the transfer, and onOTAComplete disconnects the lock.
                liveLock.startFirmwareUpdate(this.fwFileContents);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("START_FW_UPDATE_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void setUnlockTimeout(String serialNumber, double timeout, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "setUnlockTimeout method invoked" + serialNumber);
            LiveLock liveLock = this.discoveryManager.getLiveLock(serialNumber);
            if (liveLock != null) {
                // The timeout is truncated to int. The lock confirms through
                // onSetUnlockTimeoutComplete, which disconnects it afterwards.
                promise.resolve(liveLock.setUnlockTimeout((int) timeout));
            } else {
                promise.resolve(false);
            }
        } catch (Exception ex) {
            promise.reject("SET_UNLOCK_TIMEOUT_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void addLockStatusObserver(String id, Promise promise) {
        final String serialNumber = id;

        // The work is posted to the UI queue thread, where the activity-bound observation is
        // registered and where activeLocks is always used. This method returns before the promise
        // settles; the runnable settles it.
        currentReactContext.runOnUiQueueThread(new LockStatusRunnable(serialNumber, promise));
    }

    /**
     * Carries one registration request to the UI queue thread and builds the status observer for
     * it. Each runnable has its own previousLockStatus starting as the empty string, so duplicate
     * suppression works per registration. A new registration for the same serial always emits the
     * first status it receives.
     */
    private class LockStatusRunnable implements Runnable {
        private final String serialNumber;
        private final Promise promise;

        /**
         * Holds the last status text forwarded by this registration's observer. It is separate
         * from the module field of the same name.
         */
        private String previousLockStatus = "";

        public LockStatusRunnable(String serialNumber, Promise promise) {
            this.serialNumber = serialNumber;
            this.promise = promise;
        }

        @Override
        public void run() {
            try {
                Log.i("LiveAccessSdk Live Lock", "addLockStatusObserver method invoked for serial number: " + serialNumber);

                LiveLock liveLock = discoveryManager.getLiveLock(serialNumber);
                Activity activity = getReactApplicationContext().getCurrentActivity();
                // Needs both a known lock and a current activity. If either is missing, the
                // promise resolves false and nothing is registered or replaced.
                if (liveLock != null && activity != null) {
                    // Remove any existing observer for this lock
                    Observer<LiveLockStatus> observer = activeLocks.get(serialNumber);
                    if (observer != null) {
                        // Without this step, a second registration for the same serial would leave
                        // two observers attached, each with its own previous status, and every
                        // change would be emitted twice.
                        liveLock.getLockStatus().removeObserver(observer);
                        activeLocks.remove(serialNumber);
                    }

                    // Add a new observer for this lock
                    observer = new Observer<LiveLockStatus>() {
                        @Override
                        public void onChanged(LiveLockStatus status) {
                            String currentStatus = status.toString();
                            // Only a change in the status text is forwarded. For example, the same
                            // status delivered twice in a row emits one event, while the log line
                            // below still runs on every delivery.
                            if (!previousLockStatus.equals(currentStatus)) {
                                previousLockStatus = currentStatus;
                                // liveLock is captured from the enclosing run, so the event always
                                // names the lock this observer was registered for.
                                lockStatusObserver.onLockStatusChange(liveLock, currentStatus);
                            }
                            Log.d("MyLockStatusObserver", "Lock status changed for lock " + serialNumber);
                        }
                    };

                    // The cast requires the current activity to be an AppCompatActivity. Any other
                    // activity type throws ClassCastException, which the catch turns into
                    // ADD_STATUS_OBSERVER_ERROR. The activity is passed as the lifecycle owner, so
                    // the observation is bound to that activity.
                    liveLock.getLockStatus().observe((AppCompatActivity) activity, observer);
                    // Stored so that removeLockStatusObserver and later registrations for this
                    // serial can find and detach it.
                    activeLocks.put(serialNumber, observer);
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            } catch (Exception ex) {
                Log.e("MyLockStatusObserver", "Error observing lock status for lock " + serialNumber, ex);
                promise.reject("ADD_STATUS_OBSERVER_ERROR", ex.getMessage());
            }
        }
    }

    @Override
    @ReactMethod
    public void removeLockStatusObserver(String id, Promise promise) {
        final String serialNumber = id;

        // Runs on the UI queue thread like registration, so activeLocks is only touched on that
        // thread.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("LiveAccessSdk Live", "removeLockStatusObserver method invoked with serial number: " + serialNumber);

                    Observer<LiveLockStatus> observer = activeLocks.get(serialNumber);
                    // With no observer recorded for the serial, nothing is detached and the
                    // promise still resolves true, so repeated removal is harmless.
                    if (observer != null) {
                        LiveLock liveLock = discoveryManager.getLiveLock(serialNumber);
                        if (liveLock != null) {
                            liveLock.getLockStatus().removeObserver(observer);
                        }
                        // The entry is dropped even when the manager no longer knows the lock, so
                        // the map does not keep observers for locks that can no longer be looked
                        // up.
                        activeLocks.remove(serialNumber);
                    }

                    promise.resolve(true);
                } catch (Exception ex) {
                    promise.reject("REMOVE_STATUS_OBSERVER_ERROR", ex.getMessage());
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void startFirmwareDownload(String url, String id, Promise promise) {
        try {
            Log.i("LiveAccessSdk Live Lock", "startFirmwareDownload method invoked");
            // downloadFirmware blocks this bridge call until the body is read. Failure is reported
            // only through the onFwDownloadComplete event, so resolving true means the attempt
            // ended, not that it succeeded. Exceptions other than IOException escape
            // downloadFirmware and reject with FIRMWARE_DOWNLOAD_ERROR.
            this.downloadFirmware(url, id);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("FIRMWARE_DOWNLOAD_ERROR", ex.getMessage());
        }
    }

    /**
     * Fetches the firmware image with an HTTP GET, stores it in fwFileContents for
     * startFirmwareUpdate, then emits onFwDownloadComplete with a success flag. The connection is
     * wrapped by FirebasePerfUrlConnection.instrument before use.
     */
    private void downloadFirmware(String urlString, String cookie) {
        HttpURLConnection httpConn = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        WritableMap eventParams = Arguments.createMap();
        eventParams.putString("type", Firmware_EVENT);


        try {
            URL url = new URL(urlString);

            httpConn =
                    (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);
            // The id argument from JS is sent verbatim as the Cookie header, and no other request
            // headers are set here.
            httpConn.setRequestProperty("Cookie", cookie);
            httpConn.connect();

            // getContentLength returns -1 when the server sends no length. The check below treats
            // that as unknown and accepts any byte count.
            int fileLen = (int) httpConn.getContentLength();

            InputStream is = httpConn.getInputStream();
            int readLen = 0;
            int totalLen = 0;
            // With a one-byte buffer, each read returns 1 or -1, so writing the whole buffer
            // appends exactly the byte just read.
            byte[] readData = new byte[1];


            // The loop ends when read returns -1 at end of stream. totalLen counts every byte for
            // the length check.
            while ((readLen = is.read(readData)) > 0) {
                totalLen += readLen;
                bos.write(readData);
            }
            is.close();

            // A known content length that doesn't match the bytes read means a truncated download
            if (fileLen > 0 && totalLen != fileLen) {
                // Example: the header says 1000 bytes and 998 arrive, so totalLen differs from
                // fileLen. The stored image becomes an empty array and success is false, and a
                // later startFirmwareUpdate would send zero bytes.
                fwFileContents = new ByteArrayOutputStream().toByteArray();
                eventParams.putBoolean("success", false);
            } else {
                // This path covers a matching length and a missing length header alike: the full
                // body becomes the stored image.
                fwFileContents = bos.toByteArray();
                eventParams.putBoolean("success", true);
            }
        } catch (IOException e) {

            Log.i("LiveAccessSdk Live Lock", "Event Params catch:" + eventParams);

            e.printStackTrace();
            // Any IOException leaves an empty image and success false. This includes a malformed
            // URL and an HTTP error status that makes getInputStream throw.
            fwFileContents = new ByteArrayOutputStream().toByteArray();
            eventParams.putBoolean("success", false);
        } finally {
            // Sent in finally, so the event goes out on success, on IOException and also when
            // another exception escapes. In that last case the map has no "success" key.
            this.sendEvent(this.currentReactContext, EventNames.onFwDownloadComplete.toString(), eventParams);
            if (httpConn != null) {
                // The connection is released after the event has been emitted.
                httpConn.disconnect();
            }
        }
    }

    @Override
    @ReactMethod
    public void connectOneKey(String serialNumber, String password, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "connectOneKey method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Builds a new OneKey for the serial and starts connecting with the module's
            // oneKeyObserver. Resolving true only means the call returned; onOneKeyConnected or
            // onOneKeyConnectionFailure carry the outcome.
            oneKey.connect(this.context, this.oneKeyObserver, password);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("CONNECT_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void disconnectOneKey(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "disconnectOneKey method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Like every OneKey method here, this uses a freshly built wrapper, not the instance
            // connectOneKey created.
            oneKey.disconnect();
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("DISCONNECT_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void deleteOneKeyReq(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "deleteOneKeyReq method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Resolves with deleteReq's immediate return. A throw rejects with DELETE_ERROR.
            promise.resolve(oneKey.deleteReq());
        } catch (Exception ex) {
            promise.reject("DELETE_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void identifyOneKey(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "identifyOneKey method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // The immediate return is resolved. The lock's answer arrives as
            // onOneKeyIdentifyComplete with a result flag.
            promise.resolve(oneKey.identify());
        } catch (Exception ex) {
            promise.reject("IDENTIFY_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void getOneKeyStatus(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "getOneKeyStatus method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // The asynchronous answer is emitted as onOneKeyGetStatusComplete.
            promise.resolve(oneKey.getKeyStatus());
        } catch (Exception ex) {
            promise.reject("STATUS_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void setOneKeyDateTime(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "setOneKeyDateTime method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // No date or time is passed from JS. The observer's onSetDateComplete is emitted as
            // onOneKeySetDateComplete.
            promise.resolve(oneKey.setDateTime());
        } catch (Exception ex) {
            promise.reject("SET_DATETIME_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void exitOneKeyWithChirp(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "exitOneKeyWithChirp method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Completion arrives through the observer as onOneKeyChirpComplete.
            promise.resolve(oneKey.exitWitChirp());
        } catch (Exception ex) {
            promise.reject("EXIT_CHIRP_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void exitOneKeyWithBuzz(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "exitOneKeyWithBuzz method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Completion arrives through the observer as onOneKeyBuzzComplete.
            promise.resolve(oneKey.exitWitBuzz());
        } catch (Exception ex) {
            promise.reject("EXIT_BUZZ_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void sendOneKeyAuditRecord(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "sendOneKeyAuditRecord method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Resolves with sendAuditRecord's immediate return. Audit data reaches JS through the
            // observer's audit callbacks.
            promise.resolve(oneKey.sendAuditRecord());
        } catch (Exception ex) {
            promise.reject("SEND_AUDIT_RECORD_ERROR", ex.getMessage());
        }
    }


    @Override
    @ReactMethod
    public void sendOneKeyAuthorizedMsg(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "sendOneKeyAuthorizedMsg method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // The observer's onAuthorized callback is emitted as onOneKeyAuthorized with a result
            // flag.
            promise.resolve(oneKey.sendAuthorizedMsg());
        } catch (Exception ex) {
            promise.reject("SEND_AUTHORIZED_MSG_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void uploadDevList(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "uploadDevList method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Resolves with uploadDevList's immediate return. The observer's onSendingDevList
            // callback is emitted as onOneKeySendingDevList.
            promise.resolve(oneKey.uploadDevList());
        } catch (Exception ex) {
            promise.reject("UPLOAD_DEV_LIST_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void uploadPermList(String serialNumber, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "uploadPermList method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Resolves with uploadPermList's immediate return. The observer's onSendingPermList
            // callback is emitted as onOneKeySendingPermList.
            promise.resolve(oneKey.uploadPermList());
        } catch (Exception ex) {
            promise.reject("UPLOAD_PERM_LIST_ERROR", ex.getMessage());
        }
    }


    @Override
    @ReactMethod
    public void getCheckOutCmd(String serialNumber, String base64Token, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "getCheckOutCmd method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // The token string goes to the library as received. The returned command bytes are
            // encoded with standard Base64 and padding so they cross the bridge as a string; for
            // example, bytes 01 02 03 become "AQID".
            byte[] packet = oneKey.getCheckOutCmd(base64Token);
            String base64EncodedPacket = Base64.getEncoder().encodeToString(packet);
            promise.resolve(base64EncodedPacket);
        } catch (Exception ex) {
            promise.reject("GET_CHECKOUT_CMD_ERROR", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void getCheckInCmd(String serialNumber, String base64Token, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "getCheckInCmd method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);
            // Same conversion as getCheckOutCmd. A null packet from the library would throw in
            // encodeToString and reject with GET_CHECKIN.
            byte[] packet = oneKey.getCheckInCmd(base64Token);
            String base64EncodedPacket = Base64.getEncoder().encodeToString(packet);
            promise.resolve(base64EncodedPacket);
        } catch (Exception ex) {
            promise.reject("GET_CHECKIN", ex.getMessage());
        }
    }

    @Override
    @ReactMethod
    public void parsePacket(String serialNumber, String base64Token, Promise promise) {
        try {
            Log.i("LiveAccessSdk OneKey", "parsePacket method invoked" + serialNumber);
            OneKey oneKey = this.getOneKeyInstance(serialNumber);

            // The Base64 string is passed through unchanged. Resolving true only means parsePacket
            // returned without throwing.
            oneKey.parsePacket(base64Token);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject("PARSE_PACKET", ex.getMessage());
        }
    }

    /**
     * Kept empty because sendEvent emits to JS regardless of how many listeners exist. The spec
     * still declares this method and removeListeners, so JS event emitters can call them.
     */
    @Override
    @ReactMethod
    public void addListener(String eventName) {
    }

    /**
     * count is not tracked anywhere, and nothing in this module checks for listeners before
     * emitting.
     */
    @Override
    @ReactMethod
    public void removeListeners(double count) {
    }

    /**
     * Each constant's toString is its declared name, and that name is used verbatim as the JS
     * event name, so renaming a constant renames the event JS must listen for. Discovery events
     * are not listed here; discoveryManagerObserver uses string literals instead.
     */
    private enum EventNames {
        onConnected,
        onConnectionFailure,
        onDisconnected,
        onUnlockComplete,
        onSetUnlockTimeoutComplete,
        onSetAdvertisementRateComplete,
        onSetLockEnrolledComplete,
        onPropertyReadComplete,
        onEnrollmentDataReadComplete,
        onOTAStarted,
        onOTAProgress,
        onOTAComplete,
        onFwDownloadComplete,
        onLockStatusChange,
        onOneKeyConnected,
        onOneKeyConnectionFailure,
        onOneKeyDisconnected,
        onOneKeyIdentifyComplete,
        onOneKeyGetStatusComplete,
        onOneKeySendingDevList,
        onOneKeySendingPermList,
        onOneKeySetDateComplete,
        onOneKeyAuthorized,
        onOneKeyReceivedAuditRecords,
        onOneKeyChirpComplete,
        onOneKeyBuzzComplete,
        onOneKeyGetAuditRecord
    }


    /**
     * LIVE LOCK SDK OBSERVERS
     */

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Emits through the RCTDeviceEventEmitter JS module of the given context. Every caller in
        // this class passes currentReactContext.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Internal callback used by the status observers that LockStatusRunnable builds.
     * lockStatusObserver is the only implementation in this class.
     */
    public static interface LockStatusObserver {
        void onLockStatusChange(LiveLock liveLock, String status);
    }

    /**
     * Emits onLockStatusChange with the literal type "lockStatusEvent", which is not one of the
     * class constants, plus the lock's name. No serial number is included, so JS can tell locks
     * apart only by name.
     */
    private LockStatusObserver lockStatusObserver = new LockStatusObserver() {
        @Override
        public void onLockStatusChange(LiveLock liveLock, String status) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", "lockStatusEvent");
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("lockStatus", status);

            sendEvent(currentReactContext, EventNames.onLockStatusChange.toString(), eventParams);
        }
    };

    /**
     * Shared by every lock connected through connect or connectUsingCertificate. The connection
     * callbacks only report. Each operation-complete callback first disconnects the lock and then
     * emits, so JS must connect again before the next command.
     */
    private LiveLockObserver liveLockObserver = new LiveLockObserver() {
        @Override
        public void onConnected(LiveLock liveLock) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onConnected.toString(), eventParams);

        }

        @Override
        public void onConnectionFailure(LiveLock liveLock) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onConnectionFailure.toString(), eventParams);
        }

        @Override
        public void onDisconnected(LiveLock liveLock) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onDisconnected.toString(), eventParams);
        }

        @Override
        public void onUnlockComplete(LiveLock liveLock, boolean value) {
            if (liveLock != null) {
                // The disconnect is requested before the event map is built. The map still reads
                // name and serial number from the same lock object, and result carries the
                // library's boolean unchanged.
                liveLock.disconnect();
            }
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onUnlockComplete.toString(), eventParams);
        }

        @Override
        public void onSetUnlockTimeoutComplete(LiveLock liveLock, boolean value) {
            if (liveLock != null) {
                liveLock.disconnect();
            }
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onSetUnlockTimeoutComplete.toString(), eventParams);
        }

        @Override
        public void onSetAdvertisementRateComplete(LiveLock liveLock, boolean value) {

            if (liveLock != null) {
                liveLock.disconnect();
            }

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onSetAdvertisementRateComplete.toString(), eventParams);
        }

        @Override
        public void onSetEnrolmentFlagComplete(LiveLock liveLock, boolean value) {
            if (liveLock != null) {
                liveLock.disconnect();
            }

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onSetLockEnrolledComplete.toString(), eventParams);
        }

        @Override
        public void onPropertyReadComplete(LiveLock liveLock, boolean value, LiveLockType type, int timeout, int adRate) {
            if (liveLock != null) {
                liveLock.disconnect();
            }

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);
            eventParams.putInt("advertisementRate", adRate);
            eventParams.putInt("lockTimeout", timeout);

            sendEvent(currentReactContext, EventNames.onPropertyReadComplete.toString(), eventParams);
        }

        @Override
        public void onEnrollmentDataReadComplete(LiveLock liveLock, boolean value, String jsonString) {
            if (liveLock != null) {
                liveLock.disconnect();
            }

            WritableMap eventParams = Arguments.createMap();

            try {
                // Each top-level JSON key becomes a string entry, because optString turns numbers
                // and nested objects into their text. For example, {"code":1234,"site":{"id":2}}
                // gives code "1234" and site "{\"id\":2}". Invalid JSON is only logged, and the
                // event still goes out with type, name and result.
                JSONObject enrollmentData = new JSONObject(jsonString);
                for (Iterator<String> keys = enrollmentData.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    eventParams.putString(key, enrollmentData.optString(key));
                }
            } catch (JSONException e) {
                Log.e("LiveAccessSdk Live Lock", "Enrollment data is not a JSON object", e);
            }

            // These are written after the payload keys, so they overwrite any payload keys with
            // the same names. This event has no serialNumber unless the payload supplies one.
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onEnrollmentDataReadComplete.toString(), eventParams);
        }

        @Override
        public void onOTAStarted(LiveLock liveLock, int maxPDUSize, int totalPackets, int fileSize) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            // maxPDUSize is emitted as maxPacketSize and fileSize as totalFWSize.
            eventParams.putInt("maxPacketSize", maxPDUSize);
            eventParams.putInt("totalPackets", totalPackets);
            eventParams.putInt("totalFWSize", fileSize);

            sendEvent(currentReactContext, EventNames.onOTAStarted.toString(), eventParams);
        }

        @Override
        public void onOTAProgress(LiveLock liveLock, int packetSent, int totalPackets) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            // JS can derive percent complete as packetsSent divided by totalPackets; for example,
            // 45 of 180 packets is 25%.
            eventParams.putInt("packetsSent", packetSent);
            eventParams.putInt("totalPackets", totalPackets);

            sendEvent(currentReactContext, EventNames.onOTAProgress.toString(), eventParams);
        }

        @Override
        public void onOTAComplete(LiveLock liveLock, boolean value) {
            // The link is closed once an update ends, whatever the result.
            if (liveLock != null) {
                liveLock.disconnect();
            }

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LIVE_LOCK_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            eventParams.putBoolean("result", value);

            sendEvent(currentReactContext, EventNames.onOTAComplete.toString(), eventParams);
        }
    };

    /**
     * Discovery events use literal names, not EventNames, and all carry type DISCOVERY_EVENT. The
     * start, stop and failure events carry nothing else.
     */
    private LiveLockDiscoveryManagerObserver discoveryManagerObserver = new LiveLockDiscoveryManagerObserver() {
        @Override
        public void onDiscoveryStarted() {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.DISCOVERY_EVENT);

            sendEvent(currentReactContext, "onDiscoveryStarted", eventParams);
        }

        @Override
        public void onDiscoveryStopped() {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.DISCOVERY_EVENT);

            sendEvent(currentReactContext, "onDiscoveryStopped", eventParams);
        }

        @Override
        public void onDiscoveryFailed() {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.DISCOVERY_EVENT);

            sendEvent(currentReactContext, "onDiscoveryFailed", eventParams);
        }

        @Override
        public void onLiveLockExpired(LiveLock liveLock, long retentionPeriod) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.DISCOVERY_EVENT);
            eventParams.putString("name", liveLock.getName());
            eventParams.putString("serialNumber", liveLock.getSerialNumber());
            // The long is widened to double because JS numbers are doubles. Values above 2^53
            // would lose precision.
            eventParams.putDouble("retentionPeriod", retentionPeriod);

            sendEvent(currentReactContext, "onLiveLockExpired", eventParams);
        }

        @Override
        public void onLiveLockFound(LiveLock liveLock, ScanResult scanResult) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.DISCOVERY_EVENT);
            eventParams.putString("name", liveLock.getName());
            // Only name and serial number are forwarded, and the ScanResult is dropped. JS can
            // read rssi later through getLiveLock or getLiveLockList.
            eventParams.putString("serialNumber", liveLock.getSerialNumber());

            sendEvent(currentReactContext, "onLiveLockFound", eventParams);
        }
    };

    /**
     * ONE KEY SDK OBSERVERS
     */
    private OneKeyObserver oneKeyObserver = new OneKeyObserver() {

        // Every OneKey callback emits type ONE_KEY_EVENT with the key's name and serial number.
        // The completion callbacks add the library's response under "result".
        @Override
        public void onConnected(OneKey oneKey) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onOneKeyConnected.toString(), eventParams);

        }

        @Override
        public void onConnectionFailure(OneKey oneKey) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onOneKeyConnectionFailure.toString(), eventParams);

        }

        @Override
        public void onDisconnected(OneKey oneKey) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());

            sendEvent(currentReactContext, EventNames.onOneKeyDisconnected.toString(), eventParams);

        }

        @Override
        public void onIdentifyComplete(OneKey oneKey, boolean response) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyIdentifyComplete.toString(), eventParams);

        }

        @Override
        public void onGetStatusComplete(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            // putBoolean takes a primitive, so the Boolean response is unboxed here. A null
            // response would throw NullPointerException inside the callback, and the same holds
            // for the other Boolean callbacks below.
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyGetStatusComplete.toString(), eventParams);

        }

        @Override
        public void onSendingDevList(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeySendingDevList.toString(), eventParams);

        }

        @Override
        public void onSendingPermList(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeySendingPermList.toString(), eventParams);

        }

        @Override
        public void onSetDateComplete(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeySetDateComplete.toString(), eventParams);

        }

        @Override
        public void onAuthorized(OneKey oneKey, Boolean response) {
            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyAuthorized.toString(), eventParams);

        }

        @Override
        public void onReceivedAuditRecords(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyReceivedAuditRecords.toString(), eventParams);

        }

        @Override
        public void onChirpComplete(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyChirpComplete.toString(), eventParams);

        }

        @Override
        public void onBuzzComplete(OneKey oneKey, Boolean response) {

            WritableMap eventParams = Arguments.createMap();
            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putBoolean("result", response);

            sendEvent(currentReactContext, EventNames.onOneKeyBuzzComplete.toString(), eventParams);

        }

        @Override
        public void getAuditRecord(OneKey oneKey, int[] payload, int size) {

            WritableMap eventParams = Arguments.createMap();

            WritableArray writableArray = new WritableNativeArray();
            // Every element of payload is copied. size is sent separately as count and does not
            // trim the array; for example, a payload of 16 ints with size 4 yields a 16-entry
            // record and count 4.
            for (int payloadItem : payload) {
                writableArray.pushInt(payloadItem);
            }

            eventParams.putString("type", LiveAccessSdkModule.ONE_KEY_EVENT);
            eventParams.putString("name", oneKey.getName());
            eventParams.putString("serialNumber", oneKey.getSerialNumber());
            eventParams.putArray("record", writableArray);
            eventParams.putInt("count", size);

            sendEvent(currentReactContext, EventNames.onOneKeyGetAuditRecord.toString(), eventParams);

        }


    };

    /**
     * Reads each observable property's current value at call time, so the map is a snapshot that
     * later changes do not update. Any exception here propagates to the calling bridge method,
     * which rejects.
     */
    public WritableMap constructLiveLockDetails(LiveLock lock) {
        WritableMap lockDetails = new WritableNativeMap();
        // Status and security mode are turned into ids here and mapped back through fromId below.
        // The strings JS sees are the names fromId gives for those ids.
        int status = lock.getLockStatus().getValue().id();
        byte securityMode = lock.getSecurityMode().getValue().id();
        lockDetails.putString("name", lock.getName());
        lockDetails.putString("serialNumber", lock.getSerialNumber());
        lockDetails.putString("macAddress", lock.getMacAddress());

        lockDetails.putString("fwVersion", lock.getFWVersion().getValue());
        // The rssi and battery holder values are unboxed into ints for the map.
        lockDetails.putInt("rssi", lock.getRSSI().getValue());
        lockDetails.putInt("batteryStatus", lock.getBatteryStatus().getValue());
        lockDetails.putString("lockStatus", LiveLockStatus.fromId(status).toString());
        lockDetails.putString("securityMode", LiveLockSecurityMode.fromId(securityMode).toString());
        lockDetails.putString("lockType", lock.getLockType().toString());

        lockDetails.putInt("mtuSize", lock.getMTUSize());
        // CCC is sent as the string form of its holder's value.
        lockDetails.putString("CCC", lock.getCCC().getValue().toString());
        // The enrolled state comes from a plain getter rather than an observed holder.
        lockDetails.putBoolean("enrolledStatus", lock.getEnrolled());

        return lockDetails;
    }
}
