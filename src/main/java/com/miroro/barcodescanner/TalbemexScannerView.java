/*
 * Hosts the barcode detector view inside a FrameLayout and sends each scan to a ScanReceiver
 * together with the view id, optionally with haptic feedback. The three-argument constructor
 * inflates and starts the detector at once when the camera permission is held; otherwise
 * onRequestPermissionsResult does this later through init(true). The same resultListener either
 * reports barcodes directly through processReceivedBarcodes or, through onResolved, reports
 * payloads the detector had to resolve. Setting a scan mode restarts the detector with new reader
 * options, and setConfig turns on throttling of repeated values through an LRU cache of times. The
 * host forwards onResume, onPause and onDestroy to start, stop and release the detector view.
 */
package com.miroro.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.talbemex.dis.DMSDetectorView;
import com.talbemex.dis.interfaces.DISErrorListener;
import com.talbemex.dis.interfaces.DISResultListener;
import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.payload.RawPayload;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.ReaderException;
import com.talbemex.dms.readers.ReaderOptions;
import com.talbemex.dms.readers.ReaderResult;
import com.talbemex.dms.resolver.ResolvedContent;
import com.miroro.LifecycleEventSubscriber;
import com.miroro.PermissionEventSubscriber;
import com.miroro.ScanReceiver;
import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;
import com.wm.barcodescanner.haptics.HapticsFeedbackImpl;
import com.wm.barcodescanner.model.PayloadData;
import com.wm.barcodescanner.util.LruCacheImpl;
import com.miroro.barcodescanner.util.PayloadUtils;
import com.miroro.wmbarcode.react.R;

import java.util.ArrayList;
import java.util.List;

public class TalbemexScannerView extends FrameLayout implements PermissionEventSubscriber, LifecycleEventSubscriber {
    /**
     * Names accepted case-insensitively by ScanMode.fromString.
     */
    private static final String FAR = "far";
    private static final String FULL_RANGE = "fullRange";
    private static final String NEAR = "near";
    /**
     * Only permission results carrying this code can trigger the delayed inflation.
     */
    public static final int PERMISSION_REQUEST_CODE = 8888;
    private static final long cacheMaximumSize = 10000;
    /**
     * Passed to setImageDetectionRegion with left 0, top .35, right 1 and bottom .65.
     */
    private static final RectF imageDetectionRegion = new RectF(0.f, .35f, 1f, .65f);
    private final Context context;
    private DMSDetectorView dmsDetectorView;
    private Activity activity;
    private ScanReceiver scanReceiver;
    private HapticsFeedbackImpl feedbackImpl;
    /**
     * Stays null until setConfig gets a throttle interval; while it or cache is null,
     * onImageResult does no throttling.
     */
    private Long throttleIntervalInMillis = null;
    LruCacheImpl<String, Long> cache = null;
    /**
     * Null means no read-distance option is set in getReaderOptions.
     */
    private ScanMode scanMode = null;
    private final int symbologyMask = BaseReader.buildSymbologyMask(
            BaseReader.ImageSymbology.Image_Talbemex,
            BaseReader.ImageSymbology.Image_1D_UPCA,
            BaseReader.ImageSymbology.Image_1D_UPCE,
            BaseReader.ImageSymbology.Image_1D_EAN13,
            BaseReader.ImageSymbology.Image_1D_EAN8,
            BaseReader.ImageSymbology.Image_1D_Code39,
            BaseReader.ImageSymbology.Image_1D_Code128,
            BaseReader.ImageSymbology.Image_1D_DataBar,
            BaseReader.ImageSymbology.Image_1D_DataBar_Expanded,
            BaseReader.ImageSymbology.Image_QRCode,
            BaseReader.ImageSymbology.Image_1D_ITF_GTIN_14,
            BaseReader.ImageSymbology.Image_1D_ITF_Variable
    );

    /**
     * Leaves activity and scanReceiver null and starts no detector view.
     */
    public TalbemexScannerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Without the camera permission nothing is inflated here, and the view stays empty until a
     * matching permission result arrives.
     */
    public TalbemexScannerView(Context context, Activity activity, ScanReceiver scanReceiver) {
        this(context);
        this.scanReceiver = scanReceiver;
        this.activity = activity;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        init(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The view is inflated only once the camera permission is held. startDetectorView checks
        // the permission again and returns early if it is still missing.
        if (requestCode == PERMISSION_REQUEST_CODE
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // hackyInflate is true because the view may already have been laid out when its
            // children are added.
            init(true);
        }
    }

    @Override
    public void onResume() {
        if (dmsDetectorView != null){
            dmsDetectorView.start();
        }
    }

    @Override
    public void onPause() {
        if (dmsDetectorView != null){
            dmsDetectorView.stop();
        }
    }

    /**
     * Ignored until the detector view exists and reports a torch.
     */
    public void setIsTorchOn(boolean isOn){
        if (dmsDetectorView != null && dmsDetectorView.getIsTorchAvailable()){
            dmsDetectorView.setTorchOn(isOn);
        }
    }

    public void setIsDetectionEnabled(boolean enabled) {
        if (dmsDetectorView != null) {
            dmsDetectorView.setDetectionEnabled(enabled);
        }

    }

    public enum ScanMode {
        NEAR,
        FAR,
        FULL_RANGE;
        /**
         * Any string other than the three names, and null, gives null, which setScanMode treats as
         * "no read distance".
         */
        public static ScanMode fromString(String value) {
            if (null == value) return null;
            if (value.equalsIgnoreCase(TalbemexScannerView.NEAR)) {
                return ScanMode.NEAR;
            } else if (value.equalsIgnoreCase(TalbemexScannerView.FAR)) {
                return ScanMode.FAR;
            } else if (value.equalsIgnoreCase(TalbemexScannerView.FULL_RANGE)) {
                return ScanMode.FULL_RANGE;
            }
            return null;
        }
    }

    public void setScanMode(String scanMode) {
        ScanMode mode = ScanMode.fromString(scanMode);
        // Nothing happens when the mode is unchanged, so repeated calls with the same value do not
        // restart the camera.
        if (this.scanMode != mode) {
            synchronized (this) {
                this.scanMode = mode;
                if (this.dmsDetectorView != null) {
                    try {
                        // The detector view is stopped and uninitialized before startDetectorView
                        // initializes it again with options built from the new mode; any failure
                        // is printed and the view stays as that step left it.
                        this.dmsDetectorView.stop();
                        this.dmsDetectorView.uninitialize();
                        startDetectorView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Aiming view and help-prompt settings apply only when the detector view already exists; a
     * help prompt is hidden by setting both texts to empty_text.
     */
    public void setConfig(boolean showAimingView, boolean showHelpPrompt, Double throttleInterval) {
        if (dmsDetectorView != null){
            dmsDetectorView.setShowAimingView(showAimingView);

            if (!showHelpPrompt){
                dmsDetectorView.setHelpPromptText(R.string.empty_text, R.string.empty_text);
            }
        }
        if (throttleInterval != null) {
            // The interval is rounded to whole milliseconds, so 1500.6 becomes 1501.
            this.throttleIntervalInMillis = Math.round(throttleInterval.doubleValue());
            if (this.cache != null) {
                // The old cache is cleared and replaced, so values seen under an earlier interval
                // are not throttled by the new one.
                this.cache.evictAll();
            }
            this.cache = this.getCache();
        }
    }

    public void disableHapticsFeedback(){
        if (feedbackImpl != null){
            feedbackImpl.disableScanFeedback();
        }
    }

    public void setHapticConfig(HapticsFeedbackConfig config) {
        // Takes the shared HapticsFeedbackImpl instance and turns on feedback with the given
        // config for the application context.
        this.feedbackImpl = HapticsFeedbackImpl.getInstance();
        feedbackImpl.enableScanFeedback(getContext().getApplicationContext(), config);
    }

    public void onDestroy() {
        if (this.dmsDetectorView != null) {
            // The cache is cleared only when a detector view was created.
            this.dmsDetectorView.release();
            if (this.cache != null) {
                this.cache.evictAll();
            }
        }
    }

    private LruCacheImpl<String, Long> getCache() {
        // Builds a new cache of 1000 entries, stores it in the field and returns it.
        this.cache = new LruCacheImpl<>(1000);
        return this.cache;
    }

    /**
     * Image frame storage is always off; the read distance follows scanMode and is left to the
     * library default when the mode is null.
     */
    private ReaderOptions getReaderOptions() {
        ReaderOptions readerOptions = new ReaderOptions();
        readerOptions.setValue("EnableImageFrameStorage", "0");
        if (this.scanMode != null) {
            if (this.scanMode == ScanMode.NEAR) {
                readerOptions.setValue("TraditionalBarcodeReadDistance", "Distance_Near");
            } else if (this.scanMode == ScanMode.FAR) {
                readerOptions.setValue("TraditionalBarcodeReadDistance", "Distance_Far");
            } else if (this.scanMode == ScanMode.FULL_RANGE) {
                readerOptions.setValue("TraditionalBarcodeReadDistance", "Distance_FullRange");
            }
        }
        return readerOptions;
    }

    private void startDetectorView(){
        // Checked again here because setScanMode can call this without going through the
        // constructor's permission check.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both listeners are fields, so every restart reuses the same result and error handling.
        dmsDetectorView.initialize(symbologyMask, getReaderOptions(),
                resultListener, errorListener);

        dmsDetectorView.setImageOnly(true);

        dmsDetectorView.setTapFocusState(true);

        dmsDetectorView.start();
    }

    private void setDetectRegion() {
        try {
            dmsDetectorView.setImageDetectionRegion(imageDetectionRegion);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    /**
     * The early return keeps repeated permission grants from inflating the layout twice.
     */
    private void init(boolean hackyInflate) {
        if (dmsDetectorView != null) {
            return;
        }
        activity.getLayoutInflater().inflate(R.layout.talbemex_scanner,
                this);

        dmsDetectorView = findViewById(R.id.detector_view);

        if (hackyInflate) {
            // On the next frame each inflated child is measured to exactly this view's measured
            // size and placed at 0,0, and a global layout is dispatched, so the children appear
            // without waiting for a new layout pass.
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.measure(
                                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                        );
                        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                    }

                    getViewTreeObserver().dispatchOnGlobalLayout();
                }
            });
        }
        // The detection region is set after the detector view is initialized and started.
        startDetectorView();
        setDetectRegion();
    }

    private final DISResultListener resultListener = new DISResultListener() {
        @Override
        public List<Payload> onImageResult(ReaderResult aReaderResult) {
            long currentTimeMillis = System.currentTimeMillis();
            // With throttling on, every payload in the result is checked, not only new ones, and
            // is kept only when getCachedValue returns true for its base value, the current time
            // and the interval.
            if (cache != null && throttleIntervalInMillis != null) {
                List<Payload> payloadList = aReaderResult.getPayloads();
                List<Payload> cacheData = new ArrayList<>();
                for (Payload payload : payloadList) {
                    RawPayload rawPayload = new RawPayload(payload);
                    String val = rawPayload.getBaseValue();
                    boolean isFresh = cache.getCachedValue(val, currentTimeMillis, throttleIntervalInMillis);
                    if (isFresh) {
                        cacheData.add(payload);
                    }
                }
                return processReceivedBarcodes(cacheData);
            }
            List<Payload> unprocessedBarcodes =
                    processReceivedBarcodes(aReaderResult.getNewPayloads());
            return unprocessedBarcodes;
        };

        @Override
        public void onResolved(ResolvedContent aResolvedContent) {
            if (scanReceiver != null) {
                if (feedbackImpl != null) {
                    feedbackImpl.triggerHaptics();
                }
                // Read Payload data from aResolvedContent
                Payload payload = aResolvedContent.getPayload();
                RawPayload rawPayload = new RawPayload(payload);

                // Resolved scans report the symbology name and base value; nothing is reported,
                // and no haptics run, when no receiver is set.
                scanReceiver.onScanReceived(context, TalbemexScannerView.this.getId(), rawPayload.getSymbology().getName(), rawPayload.getBaseValue());
            }
        }

        @Override
        public List<Payload> onAudioResult(ReaderResult aReaderResult) {
            // Audio results pass nothing back to the detector.
            return null;
        }
    };

    private final DISErrorListener errorListener = new DISErrorListener() {
        @Override
        public void onError(DMSDetectorView.DISError aDISError, String aS) {
            // The error name and message are passed on unchanged to the receiver, tagged with this
            // view's id.
            scanReceiver.onScanError(context, getId(), aDISError.name(), aS);
        }
    };

    /**
     * Payloads with a version 5, subtype 0 value go back to the detector to be resolved and later
     * reach onResolved; any other payload is decoded and reported at once, one onScanReceived call
     * per payload.
     */
    private List<Payload> processReceivedBarcodes(List<Payload> payloadList) {
        List<Payload> unprocessedBarcodes = null;
        if (payloadList != null) {
            for (Payload payload : payloadList) {

                RawPayload rawPayload = new RawPayload(payload);

                // Payloads with a version 5, subtype 0 value are returned; the rest are reported directly
                if (rawPayload.getValueForVersionAndSubType(5, 0) != null) {
                    // The list is created only on the first payload that needs resolving, so null
                    // is returned when there is none.
                    if (unprocessedBarcodes == null) {
                        unprocessedBarcodes = new ArrayList<>();
                    }
                    unprocessedBarcodes.add(payload);
                } else if (scanReceiver != null) { // Handle barcodes/other content types here
                    if (feedbackImpl != null) {
                        feedbackImpl.triggerHaptics();
                    }
                    PayloadData data = PayloadUtils.getDataForImagePayload(payload);
                    scanReceiver.onScanReceived(context, getId(), data.codeType, data.codeValue);
                }
            }
        }

        return unprocessedBarcodes;
    }
}
