/*
 * React Native bridge module, registered in JavaScript as "WmBarcodeScanner", that puts the
 * device's barcode scanners behind one current scanner. initialize builds a BarcodeScannerManager,
 * records the types of scanners it finds, makes the camera scanner current if there is one, and
 * registers listeners that pass activity results and host lifecycle calls on to that scanner.
 * Bridge methods switch the current scanner, start, enable or disable it, and set feedback and
 * logging; several of them act only when the current scanner is a CameraBarcodeScanner. Scans come
 * back through barcodeScanReceived and are emitted as "scanned" events unless the enabled flag is
 * off. Scanner list changes and camera timeouts are emitted as events too.
 */
package com.wm.wmbarcode.react;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.miroro.ActivityEventSubscriber;
import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScanner;
import com.miroro.barcodescanner.BarcodeScannerManager;
import com.wm.barcodescanner.BarcodeScannerType;
import com.wm.barcodescanner.CameraBarcodeScanner;
import com.wm.barcodescanner.CameraBarcodeScannerTimeoutListener;
import com.wm.barcodescanner.ScannerListChangedListener;
import com.wm.barcodescanner.haptics.HapticFeedbackType;
import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;
import com.wm.barcodescanner.util.BarcodeScannerConstants;
import com.wm.wmlogger.WMLogger;
import com.wm.wmlogger.WmScannerLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WmBarcodeModule extends ReactContextBaseJavaModule implements
        LifecycleEventListener,
        BarcodeScanReceiver,
        ScannerListChangedListener,
        CameraBarcodeScannerTimeoutListener {

    /**
     * Used to register listeners and to reach the JavaScript event emitter.
     */
    private final ReactApplicationContext reactContext;
    private BarcodeScannerManager scannerManager;
    /**
     * The scanner that receives commands; it is null until one is set. It is only assigned in
     * setCurrentScanner, which keeps each scanner's focus flag in step.
     */
    private BarcodeScanner currentScanner;
    /**
     * The distinct scanner type names from the last list that was stored; null until the first
     * report.
     */
    private List<String> scannerList;
    private static final String TAG = "ReactWMBarocdeModule";
    /**
     * Gates only the emitting of scan events in barcodeScanReceived; it starts as true.
     */
    private Boolean enabled = true;
    private WmScannerLogger scanLogger;


    public WmBarcodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Initialize barcode scanner:
     */
    @Override
    public void initialize() {
        Log.d(TAG, "called initialize!");

        // The manager is created here, so setScanner and the other methods that read
        // scannerManager depend on initialize having run. The detected scanners go through
        // scannerListChanged, which stores and emits their type names.
        scannerManager = new BarcodeScannerManager();
        //Create all registered scanners
        Activity currentAct = getCurrentActivity();

        //Check for scanners on the device and set the list here
        scannerListChanged(scannerManager.getBarcodeScanners(currentAct,
                reactContext,
                this,
                this));

        //set as current scanner
        if (scannerManager.getCameraScanner() != null) {
            // With no camera scanner, currentScanner stays null until setScanner is called. Unlike
            // setScanner, this path does not attach the timeout listener.
            setCurrentScanner(scannerManager.getCameraScanner());
        }

        // currentScanner is read each time a result arrives, so results follow later scanner
        // switches.
        BaseActivityEventListener listener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int req, int result, Intent data) {
                // forward the activity result to the current scanner
                if (currentScanner != null && currentScanner instanceof ActivityEventSubscriber) {
                    ActivityEventSubscriber scanner = (ActivityEventSubscriber) currentScanner;
                    scanner.onActivityResult(req, result, data);
                }
            }
        };

        reactContext.addActivityEventListener(listener);
        // This lets the module receive host resume, pause and destroy.
        reactContext.addLifecycleEventListener(this);

    }

    @ReactMethod
    public void mockScan(ReadableMap map) {
        // A mock scan goes down the same path as a real scan, so the enabled flag still applies;
        // both "barcode" and "type" must be present, and the created time is 0.
        if (map != null) {
            String value = map.getString("barcode");
            String type = map.getString("type");

            if (value != null && type != null) {
                barcodeScanReceived(value, type, 0);
            }
        }
    }

    /**
     * getScannerList: return the list of scanners detected with the current activity
     */
    @ReactMethod
    public void getScannerList(Promise promise) {
        // Resolves with an array of scanner type names, or an empty array before any list has been
        // stored.
        if (scannerList != null) {
            promise.resolve(Arguments.fromArray(scannerList.toArray(new String[]{})));
        } else {
            promise.resolve(Arguments.fromArray(Collections.emptyList().toArray(new String[]{})));
        }
    }

    @ReactMethod
    public void setScanner(String type, Promise promise) {
        BarcodeScannerType scannerType = BarcodeScannerType.getByVal(type);

        // TwoDimensionalBarcodeImager selects the laser scanner, and Unknown rejects the promise
        // with the type passed in. Any other type selects the camera scanner. If the chosen
        // scanner is null, no scanner is current afterwards.
        switch (scannerType) {
            case TwoDimensionalBarcodeImager: {
                Log.d(TAG, "setting 2d barcode image");
                setCurrentScanner(scannerManager.getLaserScanner());
                promise.resolve(null);
                break;
            }
            case Unknown: {
                //return an error - we need something to set it too
                promise.reject("Unknown scanner type sent to plugin: ", type);
                break;
            }
            // Every other known type falls back to the camera scanner, if the device has one.
            default: {
                setCurrentScanner(scannerManager.getCameraScanner());
                // Registers this module so that a camera timeout reaches scannerTimedOut and is
                // emitted to JavaScript.
                if (currentScanner instanceof CameraBarcodeScanner)
                    ((CameraBarcodeScanner) currentScanner).setCameraScannerTimedOutListener(this);
                promise.resolve(null);
                break;
            }
        }
    }

    @ReactMethod
    public void startScan(Double duration, Promise promise) {
        Log.d(TAG, "Start camera scanner");
        // Only a camera scanner is started here, with the given duration; the promise resolves
        // whether or not anything was started.
        if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
            //Ensure this is a camera scanner to start the Java Scanner,
            // otherwise,we do nothing since the JS start is
            // needed for other scanners
            CameraBarcodeScanner scanner = (CameraBarcodeScanner) currentScanner;
            scanner.showCameraScanner(getCurrentActivity(), duration);
        }
        promise.resolve(null);
    }

    @ReactMethod
    private void enableScanner(Promise promise) {
        if (currentScanner != null) {
            // Does nothing if no scanner is current; the promise resolves either way.
            currentScanner.enableScanner();
        }
        promise.resolve(null);
    }

    @ReactMethod
    private void disableScanner(Promise promise) {
        if (currentScanner != null) {
            currentScanner.disableScanner();
        }
        promise.resolve(null);
    }

    @ReactMethod
    private void setUPCEValueToUnProcessed(boolean val, Promise promise) {
        // This setting applies only to camera scanners.
        if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
            CameraBarcodeScanner scanner = (CameraBarcodeScanner) currentScanner;
            scanner.setUPCEValueToUnProcessed(val);
        }
        promise.resolve(null);
    }

    @ReactMethod
    private void setGS1BarcodeToUnprocessed(boolean val, Promise promise) {
        if (currentScanner != null) {
            // Unlike the UPC-E setting, this one is passed to any kind of current scanner.
            currentScanner.setGS1BarcodeToUnprocessed(val);
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void enable(Promise promise) {
        // The flag is set before the scanner call; enableScanner also resolves the promise.
        enabled = true;
        enableScanner(promise);
        promise.resolve(null);
    }

    @ReactMethod
    public void disable(Promise promise) {
        // Setting the flag first stops emitting events even when no scanner is current.
        enabled = false;
        disableScanner(promise);
        promise.resolve(null);
    }

    //Helper method for the camera and other scanner


    private void setCurrentScanner(BarcodeScanner set) {
        // Acts only when the scanner really changes: the old scanner is told it is no longer
        // current and the new one that it is. Passing null leaves no scanner current.
        if (currentScanner != set) {
            if (currentScanner != null) {
                currentScanner.setIsCurrentScanner(false);
            }
            currentScanner = set;
            if (set != null) set.setIsCurrentScanner(true); //tell the scanner that it's being focused on
        }
        Log.d(TAG, "Camera set as current: " + set);
    }

    // Not a bridge method: a KeyEvent can't come from JS (and a Promise must come last).
    private void scanWithVolumeButtons(Promise promise, KeyEvent event) {
        // Rejects with the key event's text when no scanner is current; otherwise it passes the
        // event to that scanner.
        if (currentScanner == null) {
            promise.reject("Current scanner not set. Need to set scanner first", event.toString());
        } else {
            currentScanner.scanByVolumeButtons(event);
            promise.resolve(null);
        }
    }

    //Events for all scanners even if not the active one:
    @Override
    public void onHostResume() {
        // Only the current scanner receives these calls, and only if it is an
        // ActivityEventSubscriber.
        if (currentScanner != null &&
                currentScanner instanceof ActivityEventSubscriber) {
            ActivityEventSubscriber scanner = (ActivityEventSubscriber) currentScanner;
            scanner.onActivityResume(getCurrentActivity());
        }
    }

    @Override
    public void onHostPause() {
        if (currentScanner != null &&
                currentScanner instanceof ActivityEventSubscriber) {
            ActivityEventSubscriber scanner = (ActivityEventSubscriber) currentScanner;
            scanner.onActivityPause(getCurrentActivity());
        }
    }

    @Override
    public void onHostDestroy() {
        if (currentScanner != null &&
                currentScanner instanceof ActivityEventSubscriber) {
            ActivityEventSubscriber scanner = (ActivityEventSubscriber) currentScanner;
            scanner.onActivityDestroy(getCurrentActivity());
        }
    }

    @Override
    public String getName() {
        // The name under which JavaScript finds this module.
        return "WmBarcodeScanner";
    }

    @Override
    public void barcodeScanReceived(String barcodeStr, String symbology, long createdTime) {
        // Emits a map with "value" and "type"; createdTime is not passed on.
        if (enabled) {
            WritableMap data = Arguments.createMap();
            data.putString("value", barcodeStr);
            data.putString("type", symbology);

            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("scanned", data);
        } else {
            Log.d(TAG, "received scan, but scanning module currently disabled");
        }
    }

    @Override
    public void scannerListChanged(List<BarcodeScanner> scannerListReceived) {
        // Type names are made unique, so two scanners of the same type give one entry.
        List<String> list = new ArrayList<>();
        if (scannerListReceived != null) {
            for (BarcodeScanner scn : scannerListReceived) {
                if (!list.contains(scn.getScannerType().getVal())) {
                    list.add(scn.getScannerType().getVal());
                }
            }
        }
        //if the list is not the same as the last time - notify an update
        if (scannerList == null || list.size() != scannerList.size()) {
            scannerList = list; //set the current list
            WritableArray writableArray = Arguments.fromArray(list.toArray(new String[]{}));
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("scannerListChanged", writableArray);
        }
    }

    @Override
    public void scannerTimedOut() {
        // The "cameraScannerTimedOut" event carries no payload.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("cameraScannerTimedOut", null);
    }

    @ReactMethod
    public void enableScanFeedback(ReadableMap scanFeedbackConfigMap) {
        HapticsFeedbackConfig scanFeedbackConfig;
        // Only string values are read. A missing, non-string or unmatched "hapticType" gives a
        // null type and so no vibration, and "heavy" gives 500 ms. A missing "audioFilePath" gives
        // a null path. A non-null map with neither key therefore yields a config with both parts
        // null.
        if (scanFeedbackConfigMap != null) {
            String hapticType = null;
            String audioFilePath = null;
            if (scanFeedbackConfigMap.hasKey(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_HAPTIC_TYPE)) {
                ReadableType asrType = scanFeedbackConfigMap.getType(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_HAPTIC_TYPE);
                if (asrType == ReadableType.String) {
                    hapticType = scanFeedbackConfigMap.getString(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_HAPTIC_TYPE);
                }
            }
            if (scanFeedbackConfigMap.hasKey(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH)) {
                ReadableType asrType = scanFeedbackConfigMap.getType(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH);
                if (asrType == ReadableType.String) {
                    audioFilePath = scanFeedbackConfigMap.getString(BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH);
                }
            }

            HapticFeedbackType feedbackType = HapticFeedbackType.getByVal(hapticType);
            scanFeedbackConfig = new HapticsFeedbackConfig(feedbackType, audioFilePath);
            if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
                CameraBarcodeScanner scanner = (CameraBarcodeScanner) currentScanner;
                scanner.enableScanFeedback(getCurrentActivity(), scanFeedbackConfig);
            }
        } else {
            // A null map is passed on as a null config rather than built into one here.
            if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
                CameraBarcodeScanner scanner = (CameraBarcodeScanner) currentScanner;
                scanner.enableScanFeedback(getCurrentActivity(), null);
            }
        }
    }

    @ReactMethod
    public void disableScanFeedback(){
        // Only a camera scanner has feedback to turn off.
        if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
            CameraBarcodeScanner scanner = (CameraBarcodeScanner) currentScanner;
            scanner.disableScanFeedback();
        }
    }



    @ReactMethod
    public void setFeatureAppName(String featureAppName) {
        //Do nothing
    }

    @ReactMethod
    public void setLoggingEnabled(Boolean isLoggingEnabled) {
        // A logger is attached only when the flag is true and the current scanner is a camera
        // scanner. Every other case clears it. The logger is set on that scanner alone and does
        // not follow a later setScanner.
        if (isLoggingEnabled!=null && currentScanner != null && currentScanner instanceof CameraBarcodeScanner){
            if (isLoggingEnabled) {
                scanLogger = WmScannerLogger.getInstance();
                scanLogger.initLogger(getReactApplicationContext(), new WMLogger());
                ((CameraBarcodeScanner)currentScanner).setWMLogger(scanLogger);
            } else {
                resetScanLogger();
            }
        } else {
            //no flag given or no camera scanner set
            resetScanLogger();
        }
    }

    /**
     * Drops the module's logger and detaches it from the current camera scanner, if there is one.
     */
    private void resetScanLogger(){
        scanLogger = null;
        if (currentScanner != null && currentScanner instanceof CameraBarcodeScanner) {
            ((CameraBarcodeScanner) currentScanner).setWMLogger(null);
        }
    }
}
