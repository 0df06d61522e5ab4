/*
 * Receives barcode scans that arrive as broadcast intents and forwards each one to the registered
 * BarcodeScanReceiver, with the trimmed data, the code type and the current time. init must run
 * first: it stores the context and builds the broadcast receiver. Registration then follows the
 * host's lifecycle: it starts on resume or on setIsCurrentScanner(true), and ends on pause, on
 * destroy or on setIsCurrentScanner(false). Availability is decided lazily in isAvailable from
 * Build.MANUFACTURER.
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
import android.os.Build;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.miroro.ActivityEventSubscriber;

public class SeuicBarcodeScanner implements BarcodeScanner, ActivityEventSubscriber {

    /**
     * This is the only action the scan receiver is registered for, so scans broadcast under any
     * other action are never seen.
     */
    private static final String Action = "com.android.server.scannerservice.broadcast";
    private static final String TAG = SeuicBarcodeScanner.class.getSimpleName();
    private BarcodeScanReceiver scanReceiver;
    /**
     * Tracks whether onScanReceivedReceiver is registered now, so resume, pause, destroy and
     * setIsCurrentScanner can call setup and unregister any number of times without registering
     * twice or unregistering an absent receiver.
     */
    private boolean scanReceivedReceiverRegistered;
    private boolean available;
    private ScannerAvailabilityListener availabilityListener;
    private Context ctx;
    private BroadcastReceiver onScanReceivedReceiver;

    public SeuicBarcodeScanner() {
        scanReceivedReceiverRegistered = false;
        available = false;
    }


    @Override
    public void init(Context activity) {
        ctx = activity;
        if (availabilityListener != null) {
            // Reports the field as it stands now, which is still false unless isAvailable has
            // already run on a matching device.
            availabilityListener.scannerAvailabilityChanged(this, available);
        }

        onScanReceivedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (scanReceiver != null) {
                    String barcode = intent.getStringExtra("scannerdata");
                    // A missing data extra is forwarded as null, and any other value has
                    // surrounding whitespace trimmed, so " 12345\n" becomes "12345". The code type
                    // is forwarded as given and may be null.
                    if(barcode != null) {
                        barcode = barcode.trim();
                    }
                    String codeType = intent.getStringExtra("codetype");
                    scanReceiver.barcodeScanReceived(barcode, codeType, System.currentTimeMillis());
                }
            }
        };
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.TwoDimensionalBarcodeImager;
    }

    @Override
    public boolean isAvailable() {
        // The match on the manufacturer is exact and case-sensitive. Once set true, the flag is
        // never reset.
        if (Build.MANUFACTURER.equals("SEUIC")) {
            available = true;
        }
        return available;
    }

    @Override
    public void setBarcodeScanReceiver(BarcodeScanReceiver receiver) {
        scanReceiver = receiver;
    }

    @Override
    public void setScannerAvailabilityListener(ScannerAvailabilityListener listener) {
        availabilityListener = listener;
    }

    @Override
    public void onActivityResume(Activity activity) {
        setupReceivers();
    }

    @Override
    public void onActivityPause(Activity activity) {
        unregisterReceivers();
    }

    @Override
    public void setIsCurrentScanner(boolean isCurrent) {
        if (isCurrent) {
            setupReceivers();
        } else {
            unregisterReceivers();
        }
    }

    private void setupReceivers() {
        if (scanReceivedReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action);
        // Uses ctx and onScanReceivedReceiver, so init must have run first. The receiver is
        // exported, so broadcasts from other apps reach it.
        ContextCompat.registerReceiver(ctx, onScanReceivedReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        scanReceivedReceiverRegistered = true;

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        if (scanReceivedReceiverRegistered) {
            ctx.unregisterReceiver(onScanReceivedReceiver);
        }
        // Cleared either way, so the next setupReceivers call registers the receiver again.
        scanReceivedReceiverRegistered = false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void disableScanner() {

    }

    @Override
    public void enableScanner() {

    }

    @Override
    public boolean scanByVolumeButtons(KeyEvent event) {
        return false;
    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean status) {

    }

}
