/*
 * Adapts the Rhino scanner SDK to the app's BarcodeScanner interface. isAvailable creates the
 * RhinoScanner when the manufacturer is Rhino, so it has to run before any scan key event reaches
 * onScanKeyEvent. A key press starts scanning and its release stops it, and enableScanner and
 * disableScanner decide whether a press may start a scan. Results come back through onScanResult.
 * It maps the SDK's type name with formatBarcodeType, strips the '01' prefix of GS1 DataBar data
 * unless unprocessed output was requested, and passes both to the scan receiver. The activity
 * lifecycle callbacks only log.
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

import com.rhinomobility.scannersdk.RhinoScanResult;
import com.rhinomobility.scannersdk.RhinoScanner;
import com.rhinomobility.scannersdk.RhinoScannerInterface;
import com.miroro.ActivityEventSubscriber;

import java.util.HashMap;
import java.util.Map;

public class RhinoSocialMobileScanner
        implements BarcodeScanner, ActivityEventSubscriber, RhinoScannerInterface {

  private static final String    TAG = "RhinoSMScanner";
  private              Activity  currentActivity;
  private RhinoScanner rhinoScanner;
  private boolean available;
  /**
   * Must be true for a key press to start a scan. A starting scan or disableScanner clears it, and
   * a key release or enableScanner sets it again.
   */
  private boolean scanButtonReleased;
  private String barcodeData;
  private String barcodeType;
  private Boolean setGS1BarcodeToUnprocessed;
  /**
   * True from the press that started a scan until its release; further presses while it is true
   * are ignored.
   */
  Boolean keyPressed;

  //Listener fields
  private BarcodeScanReceiver       scanReceiver;
  private ScannerAvailabilityListener availabilityListener;
  private       Context             ctx;
  private static final  Map<String, String> symbologies = new HashMap<>();

  public RhinoSocialMobileScanner( Activity activity ) {
    available = false;
    scanButtonReleased = true;
    barcodeData = null;
    barcodeType = null;
    setGS1BarcodeToUnprocessed = false;
    keyPressed = false;
    currentActivity = activity;
  }

  @Override
  public void onScanKeyEvent( KeyEvent event ) {
    Log.i(TAG, "scanButtonReleased: " + scanButtonReleased + ":::keyPressed: " + keyPressed);
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && !keyPressed) {
      // A press that cannot start a scan, because one is running or the scanner is disabled, stops
      // scanning instead.
      if (!rhinoScanner.isScanning() && scanButtonReleased) {
        Log.i(TAG, "Start scanning");
        scanButtonReleased = false;
        rhinoScanner.startScanning();
        keyPressed = true;
      } else {
        rhinoScanner.stopScanning();
      }
    } else if ((event.getAction() == KeyEvent.ACTION_UP) && keyPressed) {
      Log.i(TAG, "Stop scanning");
      scanButtonReleased = true;
      rhinoScanner.stopScanning();
      keyPressed = false;
    }
  }

  @Override
  public BarcodeScannerType getScannerType() {
    return BarcodeScannerType.TwoDimensionalBarcodeImager;
  }

  @Override
  public boolean scanByVolumeButtons( KeyEvent keyEvent ) {
    return false;
  }

  @Override
  public void onScanResult( RhinoScanResult scanResult ) {
    Log.i(TAG, "onScanResult");
    // Results with no status or a nonzero result code are not forwarded.
    if (scanResult.status != null) {
      if (scanResult.status.getResultCode() == 0) {
        Log.i(TAG, "Data: " + scanResult.data + ":::Type: " + scanResult.type);
        barcodeType = scanResult.type;
        barcodeData = scanResult.data;
        barcodeType = formatBarcodeType(barcodeType);
        // contains also matches LABEL-TYPE-GS1-DATABAR-EXP.
        if (barcodeType.contains("GS1-DATABAR")) {
          if (!setGS1BarcodeToUnprocessed) {
            // With the '01' prefix, only the 14 characters after it are kept, so the data must be
            // at least 16 characters long; for example '0100614141999996' becomes
            // '00614141999996'.
            if (barcodeData.charAt(0) == '0' && barcodeData.charAt(1) == '1') {
              barcodeData = barcodeData.substring(2, 2 + 14);
            }
          }
        }
        // scanReceiver is not null-checked, so it must be set before results arrive.
        scanReceiver.barcodeScanReceived(barcodeData, barcodeType, System.currentTimeMillis());
      } else {
        Log.i(TAG, "Scan not received");
      }
    }
  }

  /**
   * Names in symbologies map mostly to themselves ('Datamatrix' becomes 'LABEL-TYPE-Datamatrix').
   * Other names containing DATABAR become LABEL-TYPE-GS1-DATABAR, and all the rest become UNKNOWN.
   */
  private String formatBarcodeType( String s ) {
    if (symbologies.containsKey(s)) {
      return symbologies.get(s);
    }
    if (s.contains("DATABAR")) {
      return "LABEL-TYPE-GS1-DATABAR";
    } else {
      return "UNKNOWN";
    }
  }

  @Override
  public void onActivityResume( Activity currentActivity ) {
    Log.i(TAG, "onActivityResume");

  }

  @Override
  public void onActivityPause( Activity currentActivity ) {
    Log.i(TAG, "onActivityPause");
  }

  @Override
  public void onActivityDestroy( Activity currentActivity ) {
    Log.i(TAG, "onActivityDestroy");

  }

  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    Log.i(TAG, "onActivityResult");

  }

  @Override
  public void init( Context ctx ) {
    this.ctx = ctx;

    Log.d(TAG, android.os.Build.MANUFACTURER);

    scanButtonReleased = true;

    // available is still false here unless isAvailable has already run on a Rhino device.
    if (availabilityListener != null) {
      availabilityListener.scannerAvailabilityChanged(RhinoSocialMobileScanner.this, available);
    }
  }

  @Override
  public boolean isAvailable() {
    if (android.os.Build.MANUFACTURER.equalsIgnoreCase("RHINO")) {
      available = true;
      // Each call creates a new RhinoScanner, bound to the activity given to the constructor.
      rhinoScanner = new RhinoScanner(this, currentActivity);
    }
    Log.d(TAG, "isAvailable: " + available);
    return available;
  }

  @Override
  public void setBarcodeScanReceiver( BarcodeScanReceiver receiver ) {
    scanReceiver = receiver;
  }

  @Override
  public void setScannerAvailabilityListener( ScannerAvailabilityListener listener ) {
    availabilityListener = listener;
  }

  @Override
  public void disableScanner() {
    scanButtonReleased = false;
    Log.d(TAG, "Disable scanner");
  }

  @Override
  public void enableScanner() {
    scanButtonReleased = true;
    Log.d(TAG, "Enable scanner");
  }

  @Override
  public void setGS1BarcodeToUnprocessed( Boolean setUnprocessed ) {
    this.setGS1BarcodeToUnprocessed = setUnprocessed;
  }

  @Override
  public void setIsCurrentScanner( boolean isCurrentScanner ) {

  }

  static {
    //rhino handling for each variable type
    symbologies.put("LABEL-TYPE-CODE39", "LABEL-TYPE-CODE39");
    symbologies.put("LABEL-TYPE-CODE128", "LABEL-TYPE-CODE128");
    symbologies.put("LABEL-TYPE-UPCE0", "LABEL-TYPE-UPCE0");
    symbologies.put("LABEL-TYPE-EAN13", "LABEL-TYPE-EAN13");
    symbologies.put("LABEL-TYPE-UPCA", "LABEL-TYPE-UPCA");
    symbologies.put("LABEL-TYPE-EAN8", "LABEL-TYPE-EAN8");
    symbologies.put("Datamatrix", "LABEL-TYPE-Datamatrix");
    symbologies.put("LABEL-TYPE-GS1-DATABAR", "LABEL-TYPE-GS1-DATABAR");
    symbologies.put("LABEL-TYPE-GS1-DATABAR-EXP", "LABEL-TYPE-GS1-DATABAR-EXP");
    symbologies.put("L", "PDF417");
    symbologies.put("QR Code", "QR Code");
    symbologies.put("ITF GTIN 14"    , "ITF");
    symbologies.put("Codabar"        , "LABEL-TYPE-CODABAR");
    symbologies.put("Code 93"        , "LABEL-TYPE-CODE93");
  }
}
