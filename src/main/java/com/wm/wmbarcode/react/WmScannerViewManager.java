/*
 * Bridges a camera barcode scanner view into React Native: the manager builds one
 * BelritraScannerView per createViewInstance, forwards JS props to it, and turns its scan
 * callbacks into "scanReceived" and "scanError" JS events. The newest view is kept in a field and
 * also registered as the permission and lifecycle subscriber, so the camera permission result and
 * the host resume, pause and destroy calls reach that view only. A Choreographer callback
 * re-measures the preview children on every frame from view creation until the tracked view is
 * dropped. Logging is optional and stays off until the "logging" prop enables it.
 */
package com.wm.wmbarcode.react;

import static com.wm.wmscanner.util.BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH;
import static com.wm.wmscanner.util.BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_CONFIG;
import static com.wm.wmscanner.util.BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_ENABLED;
import static com.wm.wmscanner.util.BarcodeScannerConstants.FEEDBACK_CONFIG_KEY_HAPTIC_TYPE;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_BARCODE_TYPE;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_CORRELATION_ID;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_ENABLED;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_FEATURE_NAME;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_SCAN_AREA;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_THROTTLE_VALUE;
import static com.wm.wmscanner.util.BarcodeScannerConstants.KEY_VIEW_FINDER;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.wm.LifecycleEventSubscriber;
import com.wm.PermissionEventSubscriber;
import com.wm.ScanReceiver;
import com.wm.barcodescanner.haptics.HapticFeedbackType;
import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;
import com.wm.wmlogger.WMLogger;
import com.wm.wmlogger.WmScannerLogger;
import com.wm.wmscanner.config.BelritraConfig;
import com.wm.wmscanner.core.BelritraManager;
import com.wm.wmscanner.model.WMLoggerData;
import com.wm.wmscanner.react.R;
import com.wm.wmscanner.util.BarcodeScannerConstants;
import com.wm.wmscanner.util.BarcodeUtils;
import com.wm.wmscanner.util.ConfigUtils;
import com.wm.wmscanner.view.BelritraScannerView;

import java.util.Map;

/**
 * Acts as its own ScanReceiver, PermissionListener and LifecycleEventListener, so every scanner
 * view it creates reports back through this single instance.
 */
public class WmScannerViewManager extends SimpleViewManager<BelritraScannerView> implements ScanReceiver, PermissionListener,
        LifecycleEventListener {

    /**
     * Holds only the most recently created view; the frame callback and the drop cleanup act on
     * this one.
     */
    private BelritraScannerView belritraScannerView;
    private ThemedReactContext themedReactContext;
    private LifecycleEventSubscriber lifecycleEventSubscriber;
    private PermissionEventSubscriber permissionEventSubscriber;
    private WmScannerLogger scanLogger;
    /**
     * Reposts itself at the end of each frame, so it runs every frame until cancelMeasureAndLayout
     * removes it.
     */
    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long l) {
            manuallyLayoutChildren();
            // Fires the global-layout listeners by hand after the manual pass, so code watching
            // layout sees the new child sizes on each frame.
            belritraScannerView.getViewTreeObserver().dispatchOnGlobalLayout();
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    @NonNull
    @Override
    protected BelritraScannerView createViewInstance(@NonNull ThemedReactContext themedReactContext) {
        Activity activity = themedReactContext.getCurrentActivity();
        // The view gets this manager as its scan receiver and a fresh BelritraManager built from a
        // default BelritraConfig.
        belritraScannerView = new BelritraScannerView(themedReactContext, activity, this, getBelritraManager(themedReactContext));
        // Starts the per-frame layout loop before the view is returned to React, so children are
        // sized from the first frame.
        scheduleMeasureAndLayout();
        this.themedReactContext = themedReactContext;
        this.permissionEventSubscriber = belritraScannerView;
        this.lifecycleEventSubscriber = belritraScannerView;
        // Registers for host lifecycle calls, which onHostResume, onHostPause and onHostDestroy
        // pass on to the view.
        this.themedReactContext.addLifecycleEventListener(this);

        boolean isGranted = ActivityCompat.checkSelfPermission(themedReactContext, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        // Only a PermissionAwareActivity can route the result back to this listener; with any
        // other activity no request is made.
        if (!isGranted && activity instanceof PermissionAwareActivity) {
            PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
            // The result comes back through onRequestPermissionsResult, which hands it to the view
            // subscribed at step 82.
            permissionAwareActivity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 8888, this);
        }
        return belritraScannerView;
    }

    private BelritraManager getBelritraManager(ThemedReactContext themedReactContext) {
        BelritraConfig belritraConfig = new BelritraConfig();
        return new BelritraManager(themedReactContext, belritraConfig);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Maps each native event name to the JS prop that receives it, so "scanReceived" reaches
        // onScanReceived and "scanError" reaches onScanError.
        return MapBuilder.<String, Object>builder()
                .put(
                        "scanReceived",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onScanReceived")))
                .put(
                        "scanError",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onScanError")))
                .build();
    }

    @NonNull
    @Override
    public String getName() {
        return "WmScannerView";
    }

    @ReactProp(name = "isTorchOn")
    public void setIsTorchOn(BelritraScannerView scannerView, boolean value) {
        scannerView.setIsTorchOn(value);
    }

    @ReactProp(name = "mode")
    public void setScanMode(BelritraScannerView scannerView, String value) {
        scannerView.setScanMode(value);
    }

    @ReactProp(name = "license")
    public void setLicenseAndDataCaptureView(BelritraScannerView scannerView, String value) {
        // A null license is turned into an empty string before it reaches setupDataCaptureView.
        scannerView.setupDataCaptureView(value == null ? "" : value);
    }

    @ReactProp(name = "config")
    public void setConfig(BelritraScannerView scannerView, ReadableMap value) {
        // Reads four keys from the config map and passes them in a fixed order: throttle, view
        // finder, barcode type, scan area.
        scannerView.setConfig(
                ConfigUtils.INSTANCE.getNumberKeyFromReadableMap(value, KEY_THROTTLE_VALUE),
                ConfigUtils.INSTANCE.getStringKeyFromReadableMap(value, KEY_VIEW_FINDER),
                ConfigUtils.INSTANCE.getStringKeyFromReadableMap(value, KEY_BARCODE_TYPE),
                ConfigUtils.INSTANCE.getStringKeyFromReadableMap(value, KEY_SCAN_AREA)
        );
    }

    @ReactProp(name = "feedback")
    public void setHapticsConfig(BelritraScannerView scannerView, ReadableMap value) {
        // A null feedback prop changes nothing, so any earlier haptics setting stays in place.
        if (value != null) {
            // Counts as enabled only when "enabled" is present and is a real boolean true; a
            // string "true" or any other type is treated as disabled.
            boolean enabled = value.hasKey(FEEDBACK_CONFIG_KEY_ENABLED) &&
                    value.getType(FEEDBACK_CONFIG_KEY_ENABLED) == ReadableType.Boolean &&
                    value.getBoolean(FEEDBACK_CONFIG_KEY_ENABLED);

            if (enabled) {
                ReadableMap configMap = null;

                // The nested "config" value is used only when it is a map; any other type leaves
                // configMap null.
                if (value.hasKey(FEEDBACK_CONFIG_KEY_CONFIG) && value.getType(FEEDBACK_CONFIG_KEY_CONFIG) == ReadableType.Map) {
                    configMap = value.getMap(FEEDBACK_CONFIG_KEY_CONFIG);
                }

                if (configMap != null) {
                    // A missing or non-string hapticType or audioFilePath becomes null rather than
                    // failing.
                    String hapticType = (configMap.hasKey(FEEDBACK_CONFIG_KEY_HAPTIC_TYPE) && configMap.getType(FEEDBACK_CONFIG_KEY_HAPTIC_TYPE) == ReadableType.String)
                            ? configMap.getString(FEEDBACK_CONFIG_KEY_HAPTIC_TYPE) : null;

                    String audioFilePath = (configMap.hasKey(FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH) && configMap.getType(FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH) == ReadableType.String)
                            ? configMap.getString(FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH) : null;

                    // The type comes from HapticFeedbackType.getByVal, which receives null when no
                    // valid hapticType was given.
                    HapticFeedbackType hapticsFeedbackType = HapticFeedbackType.getByVal(hapticType);

                    HapticsFeedbackConfig hapticsFeedbackConfig = new HapticsFeedbackConfig(hapticsFeedbackType, audioFilePath);
                    scannerView.setHapticConfig(hapticsFeedbackConfig);
                } else {
                    // Enabled without a usable config map sets a null haptic config, which is a
                    // different call from the reset used when disabled.
                    scannerView.setHapticConfig(null);
                }
            } else {
                scannerView.resetHapticsConfig();
            }
        }
    }

    @ReactProp(name = "logging")
    public void setLogging(BelritraScannerView scannerView, ReadableMap value) {
        if (value != null) {
            // Same strict boolean check as the feedback prop: the value must be a boolean true for
            // logging to start.
            boolean enabled = value.hasKey(KEY_ENABLED) &&
                    value.getType(KEY_ENABLED) == ReadableType.Boolean &&
                    value.getBoolean(KEY_ENABLED);
            String featureName = (value.hasKey(KEY_FEATURE_NAME) && value.getType(KEY_FEATURE_NAME) == ReadableType.String)
                    ? value.getString(KEY_FEATURE_NAME) : null;
            // Unlike featureName, the correlation id is read through ConfigUtils.
            String correlationId = ConfigUtils.INSTANCE.getStringKeyFromReadableMap(value, KEY_CORRELATION_ID);
            if (enabled) {
                // Uses the shared WmScannerLogger instance and initialises it with the current
                // context before giving it to the view.
                scanLogger = WmScannerLogger.getInstance();
                scanLogger.initLogger(themedReactContext, new WMLogger());
                scannerView.setWMLogger(scanLogger, featureName, correlationId);
            } else {
                // Disabling and a null logging map both clear the view's logger and drop the
                // manager's reference, which stops the logger calls in the scan callbacks.
                resetScanLogger(scannerView);
            }
        } else {
            resetScanLogger(scannerView);
        }
    }

    @ReactProp(name = "scanActionType")
    public void setScanActionType(BelritraScannerView scannerView, String value) {
        scannerView.setScanActionType(value);
    }

    @ReactProp(name = "isScanning")
    public void setIsScanning(BelritraScannerView scannerView, Boolean value) {
        scannerView.setIsScanning(value);
    }

    @ReactProp(name = "useFrontCamera")
    public void setCameraType(BelritraScannerView scannerView, Boolean value) {
        scannerView.setCameraType(value);
    }

    @Override
    public void onDropViewInstance(@NonNull BelritraScannerView view) {
        super.onDropViewInstance(view);
        // A view that is not the tracked one is only told to clean itself up; the frame loop,
        // subscribers and lifecycle listener belong to the tracked view and are left alone.
        if (view != belritraScannerView) {
            view.onDropView();
            return;
        }
        // Stops the per-frame layout loop before the tracked view goes away.
        cancelMeasureAndLayout();

        // Clearing the subscribers makes later permission and lifecycle calls no-ops.
        this.permissionEventSubscriber = null;
        this.lifecycleEventSubscriber = null;
        // Removes the lifecycle listener once and nulls the context, so a second drop skips this
        // step.
        if (themedReactContext != null) {
            themedReactContext.removeLifecycleEventListener(this);
            themedReactContext = null;
        }
        view.onDropView();
    }

    /**
     * Gives every child of the preview container exactly the container's measured size and places
     * it at the top-left corner.
     */
    private void manuallyLayoutChildren() {
        if (belritraScannerView == null) {
            return;
        }
        try {
            // Any exception in this pass, including a missing preview container, is caught and
            // ignored, so that frame's layout is skipped without stopping the loop.
            FrameLayout previewContainer = belritraScannerView.findViewById(R.id.preview_container);
            for (int i = 0; i < previewContainer.getChildCount(); i++) {
                View childView = previewContainer.getChildAt(i);
                childView.measure(
                        View.MeasureSpec.makeMeasureSpec(previewContainer.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(previewContainer.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            }
        } catch (Exception ignored) {
        }
    }

    private void scheduleMeasureAndLayout() {
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private void cancelMeasureAndLayout() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no subscriber the result is ignored, though true is still returned.
        if (permissionEventSubscriber != null) {
            permissionEventSubscriber.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return true;
    }

    @Override
    public void onScanReceived(Context reactContext, int viewTag, WMLoggerData wmLoggerData,
                               String type, String value,
                               long millis, boolean autoRotation, Map<String, String> valueMap) {
        // Events are sent only through a ReactContext; any other Context drops the scan without an
        // event or a log.
        if (reactContext instanceof ReactContext) {
            ReactContext reactContextJS = (ReactContext) reactContext;
            WritableMap event = Arguments.createMap();
            event.putString(BarcodeScannerConstants.BARCODE_TYPE, type);
            event.putString(BarcodeScannerConstants.BARCODE_PAYLOAD, value);
            // The decoded value map is built by BarcodeUtils from valueMap and sent as
            // "decodedValue" next to the type and raw value.
            event.putMap("decodedValue", BarcodeUtils.INSTANCE.createDecodedValue(valueMap));
            // The correlation id is added only when logger data exists, so events sent while
            // logging is off carry no correlationId.
            if (wmLoggerData != null) {
                event.putString(KEY_CORRELATION_ID, wmLoggerData.getCorrelationId());
            }

            // Addressed by viewTag, so the event reaches the matching JS component.
            reactContextJS.getJSModule(RCTEventEmitter.class).receiveEvent(
                    viewTag,
                    "scanReceived",
                    event
            );
            // A scanner log event is sent only when logging is active and autoRotation is true;
            // the JS event above is sent either way.
            if (scanLogger != null && autoRotation) {
                scanLogger.sendScannerEvent(wmLoggerData,
                        BarcodeUtils.INSTANCE.getCurrentTime(), millis, type, value);
            }
        }
    }

    @Override
    public void onScanError(Context reactContext, int viewTag, WMLoggerData wmLoggerData, String errorCode, String errorMessage) {
        if (reactContext instanceof ReactContext) {
            ReactContext reactContextJS = (ReactContext) reactContext;
            WritableMap event = Arguments.createMap();
            // Error events carry "code" and "description" instead of the barcode type and value
            // keys.
            event.putString("code", errorCode);
            event.putString("description", errorMessage);
            if (wmLoggerData != null) {
                event.putString(KEY_CORRELATION_ID, wmLoggerData.getCorrelationId());
            }


            reactContextJS.getJSModule(RCTEventEmitter.class).receiveEvent(
                    viewTag,
                    "scanError",
                    event
            );
            // Unlike scan results, errors are logged whenever a logger is set.
            if (scanLogger != null) {
                scanLogger.sendScannerErrorEvent(wmLoggerData, errorCode, errorMessage);
            }
        }
    }

    @Override
    public void onHostResume() {
        if (lifecycleEventSubscriber != null) {
            lifecycleEventSubscriber.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (lifecycleEventSubscriber != null) {
            lifecycleEventSubscriber.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        if (lifecycleEventSubscriber != null) {
            lifecycleEventSubscriber.onDestroy();
        }
    }

    private void resetScanLogger(BelritraScannerView scannerView) {
        // Clears the view's logger, feature name and correlation id together.
        scannerView.setWMLogger(null, null, null);
        scanLogger = null;
    }
}
