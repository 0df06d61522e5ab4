/*
 * Drives an Innowi scanner through two objects: a GPIO Scanner for power and UART mode, and an
 * Innowi BarcodeScanner for the connection and the trigger. init powers the module on only when
 * the device manufacturer is Innowi, and connects one second later. The volume keys then act as
 * the trigger, pulling it on press and releasing it on release. Decoded data reaches
 * onReceivingData, which maps the reported symbology name to a label and forwards both to the scan
 * receiver. Pause releases the trigger, resume pulls it again if a key is still held, and destroy
 * releases, disconnects and powers off.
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

import com.innowi.gpiocontrol.Scanner;
import com.innowi.scanner.ScannerResponse;
import com.miroro.ActivityEventSubscriber;

public class InnowiBarcodeScanner implements ScannerResponse, BarcodeScanner, ActivityEventSubscriber {

    private static final String TAG = "InnowiBarcodeScanner";
    Scanner scanner;
    com.innowi.scanner.BarcodeScanner barcodeScanner;

    /**
     * True from a volume key press until its release, so key auto-repeat does not pull the trigger
     * again.
     */
    Boolean keyPressed = false;

    //Listener fields
    private BarcodeScanReceiver scanReceiver;
    private ScannerAvailabilityListener availabilityListener;
    private Context ctx;

    /**
     * Set true only by isAvailable on an Innowi device, and never reset to false afterwards.
     */
    private boolean available = false;


    public InnowiBarcodeScanner() {
    }

    @Override
    public BarcodeScannerType getScannerType() {
        return BarcodeScannerType.TwoDimensionalBarcodeImager;
    }

    @Override
    public boolean scanByVolumeButtons(KeyEvent keyEvent) {
        // Returns true for every key event, volume or not. A press pulls the trigger only when no
        // key is already held, and a release ends the hold and releases the trigger.
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();

        if (((keyCode == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN))) {
            if(!keyPressed ){
                enableScanner();
                keyPressed = true;
                return true;
            }
        } else if (((keyCode == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_UP))) {
            if(keyPressed ){
                keyPressed = false;
                disableScanner();
            }
            return true;
        } else if (
            ((keyCode == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN))
        ) {
            if(keyPressed ){
                return true;
            }
        }
        return true;
    }

    @Override
    public void setIsCurrentScanner(boolean isCurrentScanner) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setGS1BarcodeToUnprocessed(Boolean setGS1BarcodeToUnprocessed) {
    }

    @Override
    public void init(final Context ctx)
    {
        this.ctx = ctx;

        // The listener gets the current value, which is false unless isAvailable has already run
        // on an Innowi device.
        if(availabilityListener != null)
        {
            availabilityListener.scannerAvailabilityChanged(InnowiBarcodeScanner.this, available);
        }
        scanner = new Scanner(ctx);
        // This object receives the scanner's callbacks, including onReceivingData.
        barcodeScanner = new com.innowi.scanner.BarcodeScanner(this);

        Log.d(TAG, android.os.Build.MANUFACTURER);

        if (android.os.Build.MANUFACTURER.equals("Innowi")){
            Log.d(TAG, "Connect to scanner");
            // UART mode and power are set before connecting. The connect is posted one second
            // later on the calling thread's Looper, so init must run on a thread that has a
            // Looper, such as the main thread.
            scanner.modeUart();
            scanner.powerOn();

            new android.os.Handler().postDelayed(
                new Runnable() {
                  public void run() {
                      try {
                          if (barcodeScanner != null) {
                              barcodeScanner.ConnectScanner(ctx);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
                },
                1000);
        }


    }

    @Override
    public boolean isAvailable()
    {
        if (android.os.Build.MANUFACTURER.equals("Innowi"))
            available = true;
        Log.d(TAG, "isAvailable: "+available);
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

    public void enableScanner()
    {
        // Does nothing before init has created barcodeScanner.
        if(barcodeScanner != null){
            barcodeScanner.PullTrigger();
        }
    }

    public void disableScanner()
    {
        try {
            if(barcodeScanner != null){
                barcodeScanner.ReleaseTrigger();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResume(Activity currentActivity) {
        // Resumes scanning only if a volume key was still held when the activity paused.
        if (keyPressed) {
            enableScanner();
        }
    }

    @Override
    public void onActivityPause(Activity currentActivity) {
        disableScanner();
    }

    @Override
    public void onActivityDestroy(Activity currentActivity) {
        disableScanner();
        try
        {
            if(barcodeScanner != null){
                barcodeScanner.DisconnectScanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // scanner is used without a null check, so destroy expects init to have run.
        scanner.powerOff();
    }

    @Override
    public void onReceivingData(String data,String b) {
        Log.d(TAG, "Data: " + data + "Symbology: " + b);
        String symbology = getSymbologyName(b);
        // scanReceiver is not null-checked, so a receiver must be set before the first read
        // arrives.
        scanReceiver.barcodeScanReceived(data, symbology, System.currentTimeMillis());
    }

    /**
     * Order matters: "EAN 13" is tested before the bare "EAN" that maps to EAN8, and the
     * single-letter checks come last; "d" and "e" must be the whole symbology, so names such as
     * "QR Code" or "Codabar" are not taken as Datamatrix or GS1 DataBar.
     */
    private static String getSymbologyName(String symbology)
    {
        if(symbology.contains("UPC-A")) {
            return "LABEL-TYPE-UPCA";
        }else if(symbology.contains("UPC-E")) {
            return "LABEL-TYPE-UPCE0";
        }else if(symbology.contains("Code 39")) {
            return "LABEL-TYPE-CODE39";
        }else if(symbology.contains("Code 128")) {
            return "LABEL-TYPE-CODE128";
        }else if(symbology.contains("EAN 13")) {
            return "LABEL-TYPE-EAN13";
        }else if(symbology.contains("EAN")) {
            return "LABEL-TYPE-EAN8";
        }else if(symbology.contains("ITF")) {
            return "LABEL-TYPE-GTIN";
        }else if(symbology.equals("d")) {
            return "Datamatrix";
        }else if(symbology.equals("e")) {
            return "GS1 DataBar";
        }else if(symbology.contains("Q")) {
            return "QR Code";
        }else if(symbology.contains("L")) {
            return "PDF417";
        }else {
            return "UNKNOWN";
        }
    }
}
