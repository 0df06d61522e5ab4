/*
 * On a device whose manufacturer matches, init sets up the decoder through ScanManager and
 * registers a receiver for decode-data broadcasts on the given context. It sets one parameter and
 * enables all symbologies. That registration lasts for the object's life, because the activity
 * lifecycle callbacks do nothing. Each broadcast carries a symbology byte, which is turned into a
 * name through urovoSymbologies, and the barcode as a byte array, which is turned into a String.
 * enableScanner and disableScanner drive the ScanManager created in init.
 */
package com.miroro.barcodescanner;

import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScanner;
import com.wm.barcodescanner.BarcodeScannerType;
import com.wm.barcodescanner.ScannerAvailabilityListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.miroro.ActivityEventSubscriber;

import java.util.HashMap;
import java.util.Map;

public class UrovoBarcodeScanner implements BarcodeScanner, ActivityEventSubscriber {

    private String TAG = UrovoBarcodeScanner.class.getSimpleName();
    private ScanManager scanManager;
    private boolean isAvailable = false;
    private BarcodeScanReceiver scanReceiver;

    private BroadcastReceiver onScanReceivedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // These defaults are what gets forwarded if extraction throws. For example, a missing
            // barcode extra makes new String(null) throw, so an empty barcode is sent. A type byte
            // that is absent from the map, including the default 0, turns the type into null
            // rather than "N/A".
            String barcodeTypeString = "N/A";
            String barcode = "";
            try {
                byte nBarcodeType = intent.getByteExtra("barcodeType",(byte) 0);
                barcodeTypeString = urovoSymbologies.get(nBarcodeType);
                byte[] byteBarcode = intent.getByteArrayExtra("barcode");
                // The bytes are decoded with the platform default charset.
                barcode = new String(byteBarcode);
            } catch (Exception e) {
                Log.e(TAG, "Exception in getting barcode: " + e.getMessage());
            }
            Log.d(TAG, "Barcode: " + barcode + " and type: " + barcodeTypeString);
            // Called even after a caught exception, with whatever values had been reached by then.
            scanReceiver.barcodeScanReceived(barcode, barcodeTypeString, System.currentTimeMillis());
        }
    };

    /**
     * Each key is the first byte of a one-character ASCII string; "j" gives byte 106. The
     * autoboxed type byte taken from the intent must equal that key, and byte 106 then finds
     * "LABEL-TYPE-CODE128".
     */
    private static final Map<Byte, String> urovoSymbologies = new HashMap<Byte, String>();

    static {
        urovoSymbologies.put("E".getBytes()[0], "LABEL-TYPE-UPCE0");
        urovoSymbologies.put("c".getBytes()[0], "LABEL-TYPE-UPCA");
        urovoSymbologies.put("j".getBytes()[0], "LABEL-TYPE-CODE128");
        urovoSymbologies.put("d".getBytes()[0], "LABEL-TYPE-EAN13");
        urovoSymbologies.put("D".getBytes()[0], "LABEL-TYPE-EAN8");
        urovoSymbologies.put("}".getBytes()[0], "GS1-DATABAR-EXP");
        urovoSymbologies.put("s".getBytes()[0], "QR Code");
        urovoSymbologies.put("r".getBytes()[0], "PDF417");
        urovoSymbologies.put("y".getBytes()[0], "GS1 DataBar");
        urovoSymbologies.put("w".getBytes()[0], "Datamatrix");
    }

    /**
     * index and value are parallel arrays passed together to setParameterInts in init, so that
     * index[i] is set to value[i].
     */
    private static final int[] index = new int[]{0x00000006};
    private static final int[] value = new int[]{1};

    @Override
    public void init(Context activity) {
        Log.d(TAG, "Initialing Urovo Scanner");
        // The match is exact and case-sensitive. On any other device, isAvailable stays false,
        // scanManager stays null and no receiver is registered.
        if (android.os.Build.MANUFACTURER.equals("Urovo")) {
            isAvailable = true;
            scanManager = new ScanManager();
            this.scanManager.setParameterInts(index, value);
            scanManager.enableAllSymbologies(true);
            registerReceiver(activity);
        }
    }

    @Override
    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public void setBarcodeScanReceiver(BarcodeScanReceiver receiver) {
        scanReceiver = receiver;
    }

    /**
     * The listener is not kept, so callers learn availability only by calling isAvailable after
     * init.
     */
    @Override
    public void setScannerAvailabilityListener(ScannerAvailabilityListener listener) {
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.TwoDimensionalBarcodeImager;
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void setIsCurrentScanner(boolean isCurrent) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Both this method and enableScanner need init to have found the device, because scanManager
     * is null otherwise.
     */
    @Override
    public void disableScanner() {
        scanManager.stopDecode();
        scanManager.closeScanner();
    }

    @Override
    public void enableScanner() {
        scanManager.startDecode();
        scanManager.openScanner();
    }

    @Override
    public boolean scanByVolumeButtons(KeyEvent event) {
        return false;
    }

    private void registerReceiver(Context activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        ContextCompat.registerReceiver(activity, onScanReceivedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean status) {
    }

}
