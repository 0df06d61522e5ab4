/*
 * Adapts a Honeywell AIDC barcode reader to the app's BarcodeScanner interface. init asks
 * AidcManager to create itself asynchronously. Its callback builds the reader, registers this
 * object as barcode and trigger listener, sets the symbologies, and claims the reader; only after
 * the claim succeeds is the scanner marked available and the availability listener told. A trigger
 * press starts aiming and decoding, and each decoded barcode is passed to the scan receiver with a
 * label from getSymbologyName. Activity resume and pause claim and release the reader, and destroy
 * closes the reader before the manager that created it.
 */
package com.miroro.barcodescanner;

import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScanner;
import com.wm.barcodescanner.BarcodeScannerType;
import com.wm.barcodescanner.ScannerAvailabilityListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.miroro.ActivityEventSubscriber;

import java.util.HashMap;
import java.util.Map;

public class HoneywellBarcodeScanner implements BarcodeScanner, ActivityEventSubscriber, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener
{
    private static final String TAG = "HoneywellBarcodeScanner";
    private AidcManager manager;
    private BarcodeReader barcodeReader;

    //Listener fields
    private BarcodeScanReceiver scanReceiver;
    private ScannerAvailabilityListener availabilityListener;

    /**
     * Stays false until the reader is claimed in init's callback; resume and pause never change
     * it.
     */
    private boolean available;
    /**
     * Maps the code letter of an AIM id, or a combined key built in getSymbologyName, to the label
     * sent to the scan receiver.
     */
    private static final Map<String, String> symbologies = new HashMap<>();

    //static block to map symbology keys to values
    static
    {
        symbologies.put("A", "LABEL-TYPE-CODE39");
        symbologies.put("C", "LABEL-TYPE-CODE128");
        symbologies.put("EE", "LABEL-TYPE-UPCE0");
        symbologies.put("Ed", "LABEL-TYPE-EAN13");
        symbologies.put("Ec", "LABEL-TYPE-UPCA");
        symbologies.put("E4", "LABEL-TYPE-EAN8");
        symbologies.put("d", "Datamatrix");
        symbologies.put("e", "GS1 DataBar");
        symbologies.put("L", "PDF417");
        symbologies.put("Q", "QR Code");

    }

    public HoneywellBarcodeScanner()
    {
        available = false;
    }

    @Override
    public boolean scanByVolumeButtons( KeyEvent event ) {
      // Volume keys never trigger this reader.
      return false;
    }

    @Override
    public void init(final Context ctx)
    {
        // Creation is asynchronous, so manager and barcodeReader stay null, and isAvailable
        // returns false, until onCreated runs; the lifecycle methods check for null for this
        // reason.
        AidcManager.create(ctx, new AidcManager.CreatedCallback() {
            @Override
            public void onCreated(AidcManager aidcManager) {
                manager = aidcManager;
                barcodeReader = manager.createBarcodeReader();
                setBarcodeReaderProperties();

                try
                {
                    barcodeReader.claim();
                    // If claim throws, this line and the listener call are skipped, so the scanner
                    // stays unavailable and the listener hears nothing.
                    available = true;
                    if(availabilityListener != null)
                    {
                        availabilityListener.scannerAvailabilityChanged(HoneywellBarcodeScanner.this, available);
                    }

                    try {
                        // The reader is already claimed here, so a not-claimed failure is only
                        // logged and does not undo availability.
                        barcodeReader.light(false);
                        Log.d(TAG, "barcodeReader light set to false");
                    } catch (ScannerNotClaimedException e) {
                        Log.d(TAG, "Couldn't turn off barcode reader light");
                    }
                }
                catch (ScannerUnavailableException e)
                {
                    Log.e(TAG, "Error trying to start honeywell scanner", e);
                }
            }
        });
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.TwoDimensionalBarcodeImager;
    }

    private void setBarcodeReaderProperties()
    {
        barcodeReader.addBarcodeListener(this);

        try {
            // A reader that rejects this property still gets the trigger listener and the
            // symbology settings; the error is only logged.
            barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");
        } catch (UnsupportedPropertyException e) {
            Log.e(TAG, "Error setting trigger control mode on barcode reader", e);
        }

        barcodeReader.addTriggerListener(this);

        // All decoder settings are collected in one map and applied together by setProperties.
        Map<String, Object> properties = new HashMap<>();
        // Set Symbologies On/Off
        properties.put("DEC_CODE128_ENABLED", true);
        properties.put("DEC_GS1_128_ENABLED", true);
        properties.put("DEC_QR_ENABLED", true);
        properties.put("DEC_CODE39_ENABLED", true);
        properties.put("DEC_DATAMATRIX_ENABLED", true);
        properties.put("DEC_UPCA_ENABLE", true);
        properties.put("DEC_UPCA_CHECK_DIGIT_TRANSMIT", true);
        properties.put("DEC_EAN8_ENABLED", true);
        properties.put("DEC_EAN8_CHECK_DIGIT_TRANSMIT", true);
        properties.put("DEC_EAN13_ENABLED", true);
        properties.put("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
        properties.put("DEC_AZTEC_ENABLED", false);
        properties.put("DEC_CODABAR_ENABLED", false);
        properties.put("DEC_I25_ENABLED", false);
        properties.put("DEC_PDF417_ENABLED", true);

        properties.put("DEC_CODE39_MAX_LENGTH", 10);
        properties.put("DEC_WINDOW_MODE", true);


        barcodeReader.setProperties(properties);
    }

    @Override
    public boolean isAvailable()
    {
        return available;
    }

    @Override
    public void setBarcodeScanReceiver(BarcodeScanReceiver receiver)
    {
        scanReceiver = receiver;
    }

    @Override
    public void setScannerAvailabilityListener(ScannerAvailabilityListener listener)
    {
        availabilityListener = listener;
    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean setGS1BarcodeToUnprocessed) {
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2)
    {

    }

    @Override
    public void onBarcodeEvent(BarcodeReadEvent event)
    {
        Log.d(TAG, "onBarcodeEvent called: " + event.getBarcodeData() + "|" + event.getAimId());
        if(scanReceiver != null)
        {
            // An AIM id has the form ']' plus code letter plus modifier, so substring(1, 2) yields
            // the code letter; for example ']C1' gives 'C', which maps to LABEL-TYPE-CODE128. The
            // full AIM id and the code id are passed as well, so the EAN and UPC variants that
            // share the letter E can be told apart.
            String symbology = getSymbologyName(event.getAimId().substring(1, 2), event.getAimId(), event.getCodeId());

            // Reads are dropped when no receiver is set; the timestamp is taken at delivery.
            scanReceiver.barcodeScanReceived(event.getBarcodeData(), symbology, System.currentTimeMillis());
        }
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent event)
    {
        Log.d(TAG, "onFailureEvent called.  " + event.toString());
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event)
    {
        Log.d(TAG, "onTriggerEvent called.  " + event.getState());

        // Only the press (state true) starts a scan; the release is logged and otherwise ignored.
        if(event.getState())
        {
            try {
                barcodeReader.light(false);
                barcodeReader.aim(true);

                barcodeReader.decode(true);
            }
            catch (ScannerNotClaimedException e) {
                Log.e(TAG, "error while trying to scan", e);
            }
            catch (ScannerUnavailableException e) {
                Log.e(TAG, "error while trying to scan", e);
            }
        }
    }

    @Override
    public void onActivityResume(Activity activity)
    {
        if(barcodeReader != null) {
            try {
                // Reclaims the reader released in onActivityPause; before init's callback has run
                // the reader is null and nothing happens.
                barcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                Log.e(TAG, "Error while trying to claim scanner", e);
            }
        }
    }

    @Override
    public void onActivityPause(Activity activity)
    {
        if(barcodeReader != null) {
            barcodeReader.release();
        }

    }

    @Override
    public void onActivityDestroy(Activity activity)
    {
        if(barcodeReader != null) {
            // Listeners are removed before close, and the reader is closed before the manager that
            // created it.
            barcodeReader.removeBarcodeListener(this);
            barcodeReader.removeTriggerListener(this);
            barcodeReader.close();
        }

        if(manager != null)
        {
            manager.close();
        }
    }

    @Override
    public void disableScanner() {
    }

    @Override
    public void enableScanner() {
    }

    /**
     * Builds a lookup key from the AIM code letter, then maps it through symbologies. ']E4'
     * becomes 'E4' (EAN-8); ']E0' is split by code id: 'd' gives 'Ed' (EAN-13), 'E' gives 'EE'
     * (UPC-E0), 'c' gives 'Ec' (UPC-A). Any key not in the table, such as 'E' from ']E0' with
     * another code id, yields 'UNKNOWN'.
     */
    public static String getSymbologyName(String aimId, String aimModifier, String codeType)
    {
        if(aimModifier.equals("]E4")) {
            aimId = "E4";
        }else if(aimModifier.equals("]E0")){
            if(codeType.equals("d")){
                aimId = "Ed";
                Log.d("BARCODE TYPE IS: ", "EAN-13");
            }else if (codeType.equals("E")){
                aimId = "EE";
                Log.d("BARCODE TYPE IS: ", "UPC-E0");
            }else if(codeType.equals("c")){
                aimId = "Ec";
                Log.d("BARCODE TYPE IS: ", "UPC-A");
            }
        }
        
        aimId = symbologies.get(aimId);
        if(aimId == null)
        {
            aimId = "UNKNOWN";
        }

        return aimId;
    }

    @Override
    public void setIsCurrentScanner(boolean isCurrentScanner) {
    }

}
