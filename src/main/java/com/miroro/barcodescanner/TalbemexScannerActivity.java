/*
 * Runs a full-screen camera barcode scan and returns one scanned value to the caller as the
 * activity result. onCreate reads an optional timeout, then init builds the layout, the cancel
 * button and the timeout timer before setupDetectorView asks for the camera permission or starts
 * the detector view. A decoded barcode goes back through processReceivedBarcodes or onResolved: it
 * is put into an ACTION_RESULT intent and the activity finishes. The timeout handler and runnable
 * are shared by init, onResolved and onDestroy, and each of them cancels a pending timeout before
 * going on.
 */
package com.miroro.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbemex.dis.DMSDetectorView;
import com.talbemex.dis.interfaces.DISErrorListener;
import com.talbemex.dis.interfaces.DISNotifyListener;
import com.talbemex.dis.interfaces.DISResultListener;
import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.payload.RawPayload;
import com.talbemex.dms.readers.BaseReader;
import com.talbemex.dms.readers.ReaderResult;
import com.talbemex.dms.resolver.ResolvedContent;
import com.wm.barcodescanner.model.PayloadData;
import com.miroro.barcodescanner.util.PayloadUtils;
import com.miroro.wmbarcode.react.R;

import java.util.ArrayList;
import java.util.List;

public class TalbemexScannerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final static String TAG = "TalbemexScannerActivity";

    /**
     * Action of the intent returned with RESULT_OK when the timeout fires, so a caller tells a
     * timeout from a scan by the intent action and not by the result code.
     */
    public static final String ACTION_TIMED_OUT = "com.miroro.barcodescanner.TIMED_OUT";

    /**
     * Extra read in onCreate as a double number of seconds; a missing extra becomes 0, and 0 or
     * less turns the timeout off.
     */
    public static final String KEY_INPUT_TIMEOUT = "com.miroro.barcodescanner.INPUT.TIMEOUT";

    /**
     * Action of the intent that carries a scanned value under KEY_RESULT_BARCODE_VALUE and its
     * symbology name under KEY_RESULT_BARCODE_TYPE.
     */
    public static final String ACTION_RESULT = "com.miroro.barcodescanner.RESULT";
    public static final String KEY_RESULT_BARCODE_VALUE = "com.miroro.barcodescanner.RESULT.VALUE";
    public static final String KEY_RESULT_BARCODE_TYPE = "com.miroro.barcodescanner.RESULT.TYPE";

    /**
     * Matched in onRequestPermissionsResult so that only the answer to this activity's camera
     * request is handled.
     */
    private static final int MY_CAMERA_PERMISSIONS_REQ_CODE = 301010;

    private DMSDetectorView detectorView;
    private Double timeout;
    private Handler timeoutHandler;
    private Runnable timeoutRunner;
    private TextView lightSwitch;
    /**
     * Torch state as last set from the torch button; it starts off and is flipped on each tap,
     * never read back from the detector view.
     */
    private boolean flameOn = false;
    private static final RectF imageDetectionRegion = new RectF(0.f, .35f, 1f, .65f);

    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent input = getIntent();
        timeout = input.getDoubleExtra(KEY_INPUT_TIMEOUT, 0d);

        ctx = getApplicationContext();
        init();
    }

    /**
     * Runs from onCreate and again after the camera permission is granted, so it first removes any
     * pending timeout before posting a new one, and the countdown starts over from the grant.
     */
    private void init(){
        if (timeoutHandler != null && timeoutRunner != null){
            timeoutHandler.removeCallbacks(timeoutRunner);
        }

        setContentView(R.layout.activity_talbemex_scanner);
        lightSwitch = findViewById(R.id.torch);

        TextView cancelButton = findViewById(R.id.cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling sets no result data, only RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        // Seconds become milliseconds after the fraction is dropped: a timeout of 2.5 gives
        // longValue 2 and a 2000 ms delay.
        if (timeout > 0) {
            timeoutHandler = new Handler();
            timeoutRunner = new Runnable() {
                @Override
                public void run() {
                    Intent timeoutIntent = new Intent(ACTION_TIMED_OUT);
                    // A timeout counts as RESULT_OK and is set apart only by the ACTION_TIMED_OUT
                    // action, with no barcode extras.
                    setResult(RESULT_OK, timeoutIntent);
                    finish();
                }
            };
            timeoutHandler.postDelayed(timeoutRunner, timeout.longValue() * 1000);
        }

        // Runs last so that the layout it looks up has already been set by setContentView.
        setupDetectorView();
    }

    /**
     * Starts the detector view only when the camera permission is held; otherwise it shows a
     * rationale dialog that asks on OK, or asks straight away, and onRequestPermissionsResult
     * calls init again once the permission is granted.
     */
    private void setupDetectorView() {
        Log.d(TAG, "setting up detector view");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            detectorView = findViewById(R.id.dmsDetectorView);
            detectorView.setImageOnly(true);

            // The listed symbologies are combined into one int mask that tells initialize which
            // code types to read.
            int barcodeSymbologyMask = BaseReader.buildSymbologyMask(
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

            // Initialize the DetectorView and set up the associated listeners
            try {
                // No reader options are passed here; decoded images reach the result listener and
                // errors are only logged.
                detectorView.initialize(barcodeSymbologyMask, null,
                        new DISResultListener() {
                            @Override
                            public List<Payload> onImageResult(ReaderResult aReaderResult) {
                                Log.d(TAG, "-- OnMediaIdentified");
                                // Barcodes that can be reported directly end the activity inside
                                // processReceivedBarcodes; only payloads that still need
                                // resolving, or null, go back to the detector view.
                                final List<Payload> unprocessedBarcodes =
                                        processReceivedBarcodes(aReaderResult.getNewPayloads());
                                return unprocessedBarcodes;
                            }

                            @Override
                            public List<Payload> onAudioResult(ReaderResult aReaderResult) {
                                Log.d(TAG, "-- OnTalbemexDetected");
                                // Audio detections are ignored by returning an empty list.
                                return new ArrayList<>();
                            }

                            /**
                             * Called when a payload is resolved; returns it as the activity result.
                             * @param aResolvedContent
                             * The resolved content holding the payload
                             */
                            @Override
                            public void onResolved(ResolvedContent aResolvedContent) {
                                // The pending timeout is cancelled first so that it cannot
                                // overwrite this result with ACTION_TIMED_OUT before the activity
                                // finishes.
                                if (timeoutHandler != null && timeoutRunner != null){
                                    timeoutHandler.removeCallbacks(timeoutRunner);
                                }
                                // Read Payload data from aResolvedContent
                                Payload payload = aResolvedContent.getPayload();
                                String idString = payload.getPayloadString();
                                String barcodeType = payload.getSymbology().getName();
                                Log.i(TAG,"Barcode data: " + idString + "::: type: " + barcodeType);
                                Intent resultIntent = new Intent(ACTION_RESULT);
                                resultIntent.putExtra(KEY_RESULT_BARCODE_VALUE, idString);
                                resultIntent.putExtra(KEY_RESULT_BARCODE_TYPE, barcodeType);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        },
                        new DISErrorListener() {
                            @Override
                            public void onError(DMSDetectorView.DISError aDISError, String aS) {
                                Log.d(TAG, aDISError.name());
                            }
                        });
            } catch (Exception exception) {
                // A failure to initialize is only logged; the code goes on to set tap focus,
                // attach the notify listener and start the view.
                Log.e(TAG, "Error during decryption");
            }

            detectorView.setTapFocusState(true);

            DISNotifyListener notifyListener = new DISNotifyListener() {
            @Override
                public void onCameraAvailable() {
                // The torch button is wired up only once the camera reports that it is available,
                // because torch support is known only at that point.
                if (lightSwitch != null){
                    if (detectorView.getIsTorchAvailable()){
                        lightSwitch.setOnClickListener(
                                view -> {
                                    detectorView.setTorchOn(!flameOn);
                                    flameOn = !flameOn;
                                });
                    } else {
                        // INVISIBLE hides the button but keeps its space in the layout.
                        lightSwitch.setVisibility(View.INVISIBLE);
                    }
                }
            }};
            detectorView.setNotifyListener(notifyListener);
            detectorView.start();
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You have not granted permission to use the camera.  "
                    + "In order to perform barcode scanning, the app would like to use the camera.")
                    .setTitle("Permissions required");
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The permission is requested only after the user dismisses the rationale with
                    // OK.
                    ActivityCompat.requestPermissions(TalbemexScannerActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_CAMERA_PERMISSIONS_REQ_CODE);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_CAMERA_PERMISSIONS_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int aRequestCode,
                                           String[] aPermissions,
                                           int[] aGrantResults)
    {
        // Only a grant whose first result is PERMISSION_GRANTED rebuilds the screen; an empty
        // result array counts as a denial.
        if (aRequestCode == MY_CAMERA_PERMISSIONS_REQ_CODE)
        {
            if (aGrantResults.length > 0 && aGrantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Running init again resets the content view and the timeout, and this time
                // setupDetectorView finds the permission and starts the detector view.
                init();
            }
            else
            {
                Log.d(TAG, "Permission to use camera was denied");
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
            }
        }
    }

    /**
     * Sorts payloads into those the detector view must still resolve, which are returned, and
     * plain barcodes, which are turned into the activity result at once; a null input or no
     * payloads that need resolving gives null.
     */
    private List<Payload> processReceivedBarcodes(List<Payload> payloadList) {
        List<Payload> unprocessedBarcodes = null;
        if (payloadList != null) {
            for (Payload payload : payloadList) {

                RawPayload rawPayload = new RawPayload(payload);

                // Payloads with a version 5, subtype 0 value are returned; the rest are reported directly
                if (rawPayload.getValueForVersionAndSubType(5, 0) != null) {
                    // The list is created only when the first payload that needs resolving
                    // appears, so callers get null rather than an empty list when there is none.
                    if (unprocessedBarcodes == null) {
                        unprocessedBarcodes = new ArrayList<>();
                    }
                    unprocessedBarcodes.add(payload);
                } else {
                    PayloadData data = PayloadUtils.getDataForImagePayload(payload);
                    // A payload whose decoded value is null is skipped and produces no result.
                    if (data.codeValue != null) {
                        Log.i(TAG,"On processed code Barcode data: " + data.codeValue + "::: type: " + data.codeType);
                        Intent resultIntent = new Intent(ACTION_RESULT);
                        resultIntent.putExtra(KEY_RESULT_BARCODE_VALUE, data.codeValue);
                        resultIntent.putExtra(KEY_RESULT_BARCODE_TYPE, data.codeType);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        }

        return unprocessedBarcodes;
    }

    @Override
    protected void onDestroy(){
        Log.d(TAG, "onDestroy() called");
        // The timeout is removed so that it cannot call setResult or finish after destruction, and
        // the detector view is released only when it was set up.
        if (timeoutHandler != null && timeoutRunner != null){
            timeoutHandler.removeCallbacks(timeoutRunner);
        }
        if (detectorView != null) {
            detectorView.release();
        }
        super.onDestroy();
    }

}
