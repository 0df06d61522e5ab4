/*
 * Picks which scanners an app can use and wires them to one scan receiver. getBarcodeScanners
 * builds fresh candidate lists, initialises each candidate with the context, keeps the first
 * laser-type candidate that reports available and the first available camera scanner, and returns
 * them in a shared list. Laser candidates found unavailable register this manager as their
 * availability listener. A candidate that comes up later can then be adopted through
 * scannerAvailabilityChanged, which reports the grown list to the list-changed listener.
 */
package com.miroro.barcodescanner;

import com.wm.barcodescanner.BarcodeScanReceiver;
import com.wm.barcodescanner.BarcodeScanner;
import com.wm.barcodescanner.CameraBarcodeScanner;
import com.wm.barcodescanner.ScannerAvailabilityListener;
import com.wm.barcodescanner.ScannerListChangedListener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScannerManager implements ScannerAvailabilityListener {

    private BarcodeScanReceiver scanReceiver;
    /**
     * Shared result list that is returned to callers and passed to the list-changed listener;
     * scanners are only ever appended to it.
     */
    private List<BarcodeScanner> scanners;
    private ScannerListChangedListener listChangedListener;
    private BarcodeScanner laserScanner;
    private CameraBarcodeScanner cameraScanner;

    public List<BarcodeScanner> getBarcodeScanners(Activity activity, Context ctx, BarcodeScanReceiver scanReceiver, ScannerListChangedListener listChangedListener){
        // The list is created on first use only and is never cleared, so each call appends
        // whatever that call finds to the entries from earlier calls.
        if(this.scanners == null){
            this.scanners = new ArrayList<>();
        }
        initScannerList(activity, ctx, scanReceiver, listChangedListener);
        return scanners;
    }

    private void initScannerList(Activity activity, Context ctx, BarcodeScanReceiver scanReceiver, ScannerListChangedListener listChangedListener) {


        this.listChangedListener = listChangedListener;
        this.scanReceiver = scanReceiver;
        //Laser or physical laser triggered imager scanners here
        List<BarcodeScanner> scanners = new ArrayList<>();
        // Order sets priority: the loop below stops at the first available candidate, so later
        // candidates are never initialised and get no availability listener.
        scanners.add(new HoneywellBarcodeScanner());
        scanners.add(new SeuicBarcodeScanner());
        scanners.add(new InnowiBarcodeScanner());
        scanners.add(new UrovoBarcodeScanner());
        scanners.add(new ZebraBarcodeScanner());

        // The activity-bound candidate is tried only when an Activity is supplied.
        if(activity != null){
            scanners.add(new RhinoSocialMobileScanner(activity));
        }


        //Camera scanners here
        List<CameraBarcodeScanner> cameraBarcodeScanners = new ArrayList<>();
        cameraBarcodeScanners.add(new TalbemexBarcodeScanner());

        //Loop through all laser scanner options and take the first one available. Unavailable ones get an
        //availability listener so they can be used if the hardware initializes later
        for(BarcodeScanner barcodeScanner: scanners) {
            barcodeScanner.init(ctx);
            if (barcodeScanner.isAvailable()){
                Log.d("ScannerManager", barcodeScanner.getClass().getSimpleName() + " is available");
                this.scanners.add(barcodeScanner);
                laserScanner = barcodeScanner;
                barcodeScanner.setBarcodeScanReceiver(scanReceiver);
                barcodeScanner.setGS1BarcodeToUnprocessed(false);
                break;
            } else {
                // Only candidates checked before a match reach this branch; they can report back
                // later through scannerAvailabilityChanged.
                barcodeScanner.setScannerAvailabilityListener(this);
            }
        }

        //Loop through all camera scanner options
        for(CameraBarcodeScanner barcodeScanner: cameraBarcodeScanners){
            barcodeScanner.init(ctx);
            // Unavailable camera candidates are dropped without a listener, so they are never
            // reconsidered.
            if(!barcodeScanner.isAvailable()){
                continue;
            }
            this.scanners.add(barcodeScanner);
            cameraScanner = barcodeScanner;
            barcodeScanner.setBarcodeScanReceiver(scanReceiver);
            barcodeScanner.setUPCEValueToUnProcessed(false);
            break;
        }

    }


    public BarcodeScanner getLaserScanner() {
        return laserScanner;
    }

    public CameraBarcodeScanner getCameraScanner() {
        return cameraScanner;
    }

    @Override
    public void scannerAvailabilityChanged(BarcodeScanner barcodeScanner, boolean available) {
        // Camera scanners are ignored, and once a laser scanner is held every later report is
        // ignored, so the first candidate to report available wins. A report of false changes
        // nothing, and no scanner is ever removed from the list.
        if(barcodeScanner instanceof CameraBarcodeScanner || laserScanner != null)
            return;

        if(available){
            laserScanner = barcodeScanner;
            this.scanners.add(barcodeScanner);
            barcodeScanner.setBarcodeScanReceiver(scanReceiver);
            //If a scanner has changed to available then we notify the listener of the new scanner list
            if(listChangedListener != null) {
                listChangedListener.scannerListChanged(this.scanners);
            }
        }
    }

    /**
     * Sends a synthetic scan straight to the receiver, passing 0 where the camera scanner passes
     * the current time in milliseconds.
     */
    public void mockScan(String barcode, String symbology){
        if(this.scanReceiver != null){
            this.scanReceiver.barcodeScanReceived(barcode, symbology, 0);
        }else{
            Log.e("BarcodeScannerManager", "Null scan receiver in mockScan.");
        }
    }
    /**
     * Replaces only the manager's own reference; scanners already wired keep the receiver they
     * were given.
     */
    public void setBarcodeScanReceiver(BarcodeScanReceiver barcodeScanReceiver){
        this.scanReceiver = barcodeScanReceiver;
    }
}
