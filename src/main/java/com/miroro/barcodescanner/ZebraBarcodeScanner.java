/*
 * Connects to a scanning service that works through broadcast intents. init stores the context,
 * reports the current availability and builds the scan receiver. It then enumerates the attached
 * scanners: it registers a temporary receiver for the reply, broadcasts the request and removes
 * that receiver after 3000 ms. A matching scanner name marks the scanner available and notifies
 * the listener. On resume or on setIsCurrentScanner(true), a profile-switch command is broadcast
 * twice and the scan receiver is registered once. Pause, destroy or setIsCurrentScanner(false)
 * unregister it. GS1 DataBar data is reformatted unless setGS1BarcodeToUnprocessed(true) was
 * called.
 */
package com.miroro.barcodescanner;

import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScanner;
import com.wm.barcodescanner.BarcodeScannerType;
import com.wm.barcodescanner.BarcodeScannerUtility;
import com.wm.barcodescanner.ScannerAvailabilityListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.miroro.ActivityEventSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZebraBarcodeScanner implements BarcodeScanner, ActivityEventSubscriber {
    /**
     * Extra keys read from each scan intent: one holds the decoded data and the other the label
     * type string.
     */
    private static final String SCAN_EXTRA_DATA_STRING = "com.symbol.datawedge.data_string";
    private static final String SCAN_EXTRA_LABEL_TYPE = "com.symbol.datawedge.label_type";

    /**
     * The scan receiver listens only for this action, with the default category.
     */
    private static final String WMScanReceive = "com.miroro.scanner.SCANNED";
    private static final String WMDataWedgeProfile = "WalmartApps";
    /**
     * Action of the command broadcast. The profile switch puts the profile name under the
     * DW_SWITCH_TO_PROFILE extra.
     */
    private static final String DW_COMMAND = "com.symbol.datawedge.api.ACTION";
    private static final String DW_SWITCH_TO_PROFILE = "com.symbol.datawedge.api.SWITCH_TO_PROFILE";
    private static final String EXTRA_GET_ACTIVE_PROFILE = "com.symbol.datawedge.api.GET_ACTIVE_PROFILE";

    private Context ctx;
    private BarcodeScanReceiver scanReceiver;
    private ScannerAvailabilityListener availabilityListener;
    /**
     * False means GS1 DataBar scans that start with "01" are reformatted before delivery, and true
     * forwards them unchanged.
     */
    private Boolean setGS1BarcodeToUnprocessed = false; //Return processed gs1 by default
    private BroadcastReceiver onScanReceivedReceiver;
    private boolean scanReceivedReceiverRegistered;

    private boolean available;
    private static final String TAG = "ZebraBarcodeScanner";

    private static final List<String> alternateLaserScannerNames = new ArrayList<>();

    static {
        // scanner names in lower case
        alternateLaserScannerNames.add("serial ssi 2d imager");
        alternateLaserScannerNames.add("pl3307 ssi imager");
    }

    /**
     * Request and reply actions for scanner enumeration: getScannerList broadcasts
     * EnumerateScanners and listens for EnumeratedScannerList.
     */
    private enum Actions {
        EnumerateScanners("com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATESCANNERS"),
        EnumeratedScannerList("com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST");

        private String val;

        Actions(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    /**
     * The extra key under which the enumeration reply carries its String array of scanner names.
     */
    private enum Keys {
        EnumeratedScannerList("DWAPI_KEY_ENUMERATEDSCANNERLIST");

        private String val;

        Keys(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    public ZebraBarcodeScanner() {
        scanReceivedReceiverRegistered = false;
        available = false;
    }

    @Override
    public void init(Context activity) {
        ctx = activity;
        if (availabilityListener != null) {
            // Reports the field as it stands now, usually false. The enumeration started below may
            // later report true.
            availabilityListener.scannerAvailabilityChanged(this, available);
        }

        onScanReceivedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (scanReceiver != null) {
                    String barcode = intent.getStringExtra(SCAN_EXTRA_DATA_STRING);
                    String labelType = intent.getStringExtra(SCAN_EXTRA_LABEL_TYPE);
                    // Data is reformatted only when the label type contains "GS1-DATABAR", the
                    // flag is false and the data begins with "01". Data such as "0100012..." with
                    // a DataBar label goes through BarcodeScannerUtility, while "02..." or any
                    // other label type is forwarded as read.
                    if (labelType.contains("GS1-DATABAR") && !setGS1BarcodeToUnprocessed
                        && barcode.charAt(0) == '0' && barcode.charAt(1) == '1') {
                        barcode = BarcodeScannerUtility.formatBarcodeForGS1BarcodeType(barcode);
                    }
                    scanReceiver.barcodeScanReceived(barcode, labelType, System.currentTimeMillis());
                }
            }
        };

        // Runs last, so that ctx and the scan receiver are already set.
        getScannerList();
    }

    private void getScannerList() {
        IntentFilter filter = new IntentFilter(ZebraBarcodeScanner.Actions.EnumeratedScannerList.
                getVal());
        Log.d(TAG, "Registering receiver for intent filter action " +
                ZebraBarcodeScanner.Actions.EnumeratedScannerList.getVal());

        // Captured so that the anonymous receiver passes the scanner to the availability listener,
        // not the receiver itself.
        final ZebraBarcodeScanner zebraBarcodeScanner = this;
        final BroadcastReceiver onScannerListReceivedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "received intent for " + ZebraBarcodeScanner.Actions.EnumeratedScannerList.getVal());
                String[] scannerList = intent.getStringArrayExtra(Keys.EnumeratedScannerList.getVal());

                if (scannerList != null) {
                    for (String s : scannerList) {
                        // Names are compared case-insensitively with three BarcodeScannerType
                        // values, or lowercased and looked up in alternateLaserScannerNames. The
                        // first match sets available, notifies once and ends the loop. A null or
                        // non-matching list leaves availability unchanged.
                        if (s.equalsIgnoreCase(BarcodeScannerType.TwoDimensionalBarcodeImager.getVal()) ||
                                s.equalsIgnoreCase(BarcodeScannerType.Ds3678Bluetooth.getVal()) ||
                                s.equalsIgnoreCase(BarcodeScannerType.DS8178BluetoothScanner.getVal()) ||
                                ZebraBarcodeScanner.alternateLaserScannerNames.contains(s.toLowerCase())) {
                            available = true;
                            if (availabilityListener != null) {
                                availabilityListener.scannerAvailabilityChanged(zebraBarcodeScanner, true);
                            }
                            break;
                        }
                    }
                }
            }
        };

        // Registered before the request is sent, so that a quick reply is not missed.
        ContextCompat.registerReceiver(ctx, onScannerListReceivedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);

        Log.d(TAG, "Sending intent with action " + ZebraBarcodeScanner.Actions.EnumerateScanners.getVal());
        Intent broadcastIntent = new Intent(ZebraBarcodeScanner.Actions.EnumerateScanners.getVal());
        ctx.sendBroadcast(broadcastIntent);

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, and the delayed task runs on that thread.
        final Handler scannerReceivedTimeOutHandler = new Handler();
        scannerReceivedTimeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "unregistering receiver for " + ZebraBarcodeScanner.Actions.EnumeratedScannerList.getVal() + "after 3000 ms");
                try {
                    // Removes the enumeration receiver whether or not a reply came. An
                    // IllegalArgumentException saying the receiver is not registered is ignored,
                    // and any other is logged.
                    ctx.unregisterReceiver(onScannerListReceivedReceiver);
                } catch (IllegalArgumentException e) {
                    if (!e.getMessage().contains("Receiver not registered")) {
                        Log.e(TAG, "Couldn't remove receiver for " + ZebraBarcodeScanner.Actions.EnumeratedScannerList.getVal(), e);
                    }
                }
            }
        }, 3000);
    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean status) {
        setGS1BarcodeToUnprocessed = status;
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.TwoDimensionalBarcodeImager;
    }

    @Override
    public boolean isAvailable() {
        // The match is a case-insensitive substring test on the manufacturer. A true value,
        // whether set here or by enumeration, is never reset.
        if (Build.MANUFACTURER.toLowerCase().contains("zebra")) {
            available = true;
        }
        return available;
    }

    public void setBarcodeScanReceiver(BarcodeScanReceiver receiver) {
        scanReceiver = receiver;
    }

    public void setScannerAvailabilityListener(ScannerAvailabilityListener listener) {
        availabilityListener = listener;
    }

    @Override
    public void onActivityResume(Activity activity) {
        setupProfileAndReceivers();
    }

    @Override
    public void onActivityPause(Activity activity) {
        unregisterReceivers();
    }

    @Override
    public void setIsCurrentScanner(boolean isCurrent) {
        Log.d(TAG, "setting current " + isCurrent);
        if (isCurrent) {
            setupProfileAndReceivers();
        } else {
            unregisterReceivers();
        }
    }

    private void setupProfileAndReceivers() {
        Runnable profileSwitch = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Sending intent with action: " + DW_COMMAND + " and switch to profile: " + DW_SWITCH_TO_PROFILE + " for profile: " + WMDataWedgeProfile);

                final Intent intent = new Intent();
                intent.setAction(DW_COMMAND);
                intent.putExtra(DW_SWITCH_TO_PROFILE, WMDataWedgeProfile);
                ctx.sendBroadcast(intent);
            }
        };

        final Handler handler = new Handler();
        // toMillis on a millisecond value returns it unchanged, so each call broadcasts the
        // profile switch at 400 ms and again at 2400 ms. These posts are not cancelled by a later
        // pause.
        handler.postDelayed(profileSwitch, TimeUnit.MILLISECONDS.toMillis(400));

        final Handler handler2 = new Handler();
        handler2.postDelayed(profileSwitch, TimeUnit.MILLISECONDS.toMillis(2400));

        Log.d(TAG, "Registering receiver for intent filter action " + WMScanReceive);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WMScanReceive);
        // With the default category in the filter, scans sent with that category, or with no
        // category, still match.
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // register to receive scan events
        if (!scanReceivedReceiverRegistered) {
            ContextCompat.registerReceiver(ctx, onScanReceivedReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        }
        scanReceivedReceiverRegistered = true;
    }


    @Override
    public void onActivityDestroy(Activity activity) {
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        if (scanReceivedReceiverRegistered) {
            // The flag is cleared afterwards either way, so the next setup registers again.
            ctx.unregisterReceiver(onScanReceivedReceiver);
        }
        scanReceivedReceiverRegistered = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void disableScanner() {
    }

    @Override
    public void enableScanner() {

    }

    @Override
    public boolean scanByVolumeButtons(KeyEvent event) {
        return false; //Not supported
    }
}
