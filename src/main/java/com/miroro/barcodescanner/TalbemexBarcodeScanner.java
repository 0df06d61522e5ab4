/*
 * Camera scanner that opens the scanner activity for a result and turns what it returns into a
 * call to the scan receiver. init must run first, because isAvailable and the intent builder read
 * the stored context. The host must forward activity results to onActivityResult. A RESULT action
 * goes through value cleanup, symbology renaming and optional haptics before it reaches the
 * receiver, while a TIMED_OUT action goes to the timeout listener. The enable, disable, volume-key
 * and availability-listener methods do nothing here.
 */
package com.miroro.barcodescanner;

import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScannerType;
import com.wm.barcodescanner.BarcodeScannerUtility;
import com.wm.barcodescanner.CameraBarcodeScanner;
import com.wm.barcodescanner.CameraBarcodeScannerTimeoutListener;
import com.wm.barcodescanner.ScannerAvailabilityListener;
import com.wm.wmlogger.WmScannerLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;

import com.miroro.ActivityEventSubscriber;
import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;
import com.wm.barcodescanner.haptics.HapticsFeedbackImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Launches TalbemexScannerActivity and turns its result into a scan callback.
 */
public class TalbemexBarcodeScanner implements ActivityEventSubscriber, CameraBarcodeScanner {
    private static final String TAG = "TalbemexBarcodeScanner";
    private WmScannerLogger scanLogger;
    /**
     * Maps symbology names reported by the scanner activity to the names passed on to the
     * receiver; names not in the map pass through unchanged.
     */
    private static final Map<String, String> symbologies;
    /**
     * onActivityResult ignores results that carry any other request code, so this value must match
     * the one used to start the activity.
     */
    private static final int REQUEST_CODE = 9080;

    private Context ctx;
    private BarcodeScanReceiver scanReceiver;
    /**
     * Both flags default to false, which means UPC-E trimming and DataBar GS1 formatting are
     * applied; true passes the value through as read.
     */
    private Boolean setGS1BarcodeToUnprocessed = false;
    public Boolean setUPCEValueToUnprocessed = false;
    private HapticsFeedbackImpl feedbackImpl;
    private CameraBarcodeScannerTimeoutListener timeoutListener;

    static {
        symbologies = new HashMap<>();
        symbologies.put("Code 39", "LABEL-TYPE-CODE39");
        symbologies.put("Code 128", "LABEL-TYPE-CODE128");
        symbologies.put("UPC E", "LABEL-TYPE-UPCE0");
        symbologies.put("EAN 13", "LABEL-TYPE-EAN13");
        symbologies.put("UPC A", "LABEL-TYPE-UPCA");
        symbologies.put("EAN 8", "LABEL-TYPE-EAN8");
        symbologies.put("d", "Datamatrix");
        symbologies.put("DataBar", "GS1-DATABAR");
        symbologies.put("L", "PDF417");
        symbologies.put("QR Code", "QR Code");
    }

    @Override
    public void showCameraScanner(Activity context) {
        showCameraScanner(context, null);
    }

    @Override
    public void showCameraScanner(Activity context, Double timeout) {
        Log.d(TAG, "Show Camera scanner");
        Intent intent = getTalbemexIntent(timeout);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private Intent getTalbemexIntent(Double timeout) {
        Intent talbemexScannerIntent = new Intent(ctx, TalbemexScannerActivity.class);
        // A null, zero or negative timeout adds no extra, so the activity receives no timeout
        // value.
        if(timeout != null && timeout > 0d) {
            talbemexScannerIntent.putExtra("com.miroro.barcodescanner.INPUT.TIMEOUT", timeout);
        }
        return talbemexScannerIntent;
    }

    @Override
    public void enableScanner() {

    }

    @Override
    public void disableScanner() {

    }

    @Override
    public boolean scanByVolumeButtons(KeyEvent keyEvent) {
        // Returning false leaves the key event for the host to handle.
        return false;
    }

    @Override
    public void setIsCurrentScanner(boolean value){

    }

    @Override
    public boolean isAvailable(){
        // Availability means only that the device reports a camera feature; ctx is read here, so
        // init must run first.
        return this.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void setScannerAvailabilityListener (ScannerAvailabilityListener listener){

    }

    @Override
    public void init(Context ctx){
        this.ctx = ctx;
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.Camera;
    }

    @Override
    public void setUPCEValueToUnProcessed(Boolean setUPCEValueToUnprocessed) {
        this.setUPCEValueToUnprocessed = setUPCEValueToUnprocessed;
    }

    @Override
    public void enableScanFeedback(Activity activity, HapticsFeedbackConfig hapticsFeedbackConfig) {
        feedbackImpl = HapticsFeedbackImpl.getInstance();
        feedbackImpl.enableScanFeedback(activity.getApplicationContext(), hapticsFeedbackConfig);
    }

    @Override
    public void disableScanFeedback() {
        // Does nothing if enableScanFeedback was never called.
        if (null != feedbackImpl) {
            feedbackImpl.disableScanFeedback();
        }
    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean setGS1BarcodeToUnprocessed) {
        this.setGS1BarcodeToUnprocessed = setGS1BarcodeToUnprocessed;
    }

    @Override
    public void setBarcodeScanReceiver(BarcodeScanReceiver barcodeScanReceiver){
        this.scanReceiver = barcodeScanReceiver;
    }

    @Override
    public void setCameraScannerTimedOutListener(CameraBarcodeScannerTimeoutListener cameraScannerTimeoutListener) {
        this.timeoutListener = cameraScannerTimeoutListener;
    }

    @Override
    public void setWMLogger(WmScannerLogger logger) {
        this.scanLogger = logger;
    }

    @Override
    public void onActivityResume(Activity activity) {
        //No implmentation required.
    }

    @Override
    public void onActivityPause(Activity activity) {
        //No implmentation required.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results for other request codes are ignored; with RESULT_OK the
        // action string decides between a scan and a timeout.
        if (requestCode == REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            if(data.getAction().equals("com.miroro.barcodescanner.RESULT")){
                // Without a receiver the scan is dropped and no haptics fire.
                if(scanReceiver != null){
                    String barcodeData = data.getStringExtra("com.miroro.barcodescanner.RESULT.VALUE");
                    String barcodeType = data.getStringExtra("com.miroro.barcodescanner.RESULT.TYPE");
                    Log.d(TAG, "unprocessed type: " + barcodeType + " and barcode data: " + barcodeData);
                    // Data is cleaned before the type is renamed, because getBarcodeData tests the
                    // raw names UPC E and DataBar, which renaming would replace.
                    barcodeData = getBarcodeData(barcodeType, barcodeData);
                    barcodeType = getSymbologyName(barcodeType);
                    Log.d(TAG, "Barcode type: " + barcodeType + " and barcode data: " + barcodeData);
                    if (null != feedbackImpl) {
                        feedbackImpl.triggerHaptics();
                    }
                    scanReceiver.barcodeScanReceived(barcodeData, barcodeType, System.currentTimeMillis());
                }
            } else if (data.getAction().equals("com.miroro.barcodescanner.TIMED_OUT")) {
                if(timeoutListener != null)
                    timeoutListener.scannerTimedOut();
            }
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        //No implmentation required.
    }

    private String getBarcodeData(String barcodeType, String barcodeData) {
        // A UPC-E value longer than six characters loses its first and last character, so 01234565
        // becomes 123456, while a six-character value is kept. The UPC E test ignores case, but
        // the DataBar test is a case-sensitive substring match.
        if (barcodeType.equalsIgnoreCase("UPC E") && !this.setUPCEValueToUnprocessed && barcodeData.length() > 6) {
            barcodeData = barcodeData.substring(1, barcodeData.length() - 1);
            Log.d("Processed barcode data:", barcodeData);
        } else if (barcodeType.contains("DataBar") && !this.setGS1BarcodeToUnprocessed){
            barcodeData = BarcodeScannerUtility.formatBarcodeForGS1BarcodeType(barcodeData);
        }
        return barcodeData;
    }

    private String getSymbologyName(String barcodeType) {
        // For example, UPC E becomes LABEL-TYPE-UPCE0, while an unmapped name such as Aztec comes
        // back unchanged.
        String name = symbologies.get(barcodeType);
        return name != null ? name : barcodeType;
    }
}
