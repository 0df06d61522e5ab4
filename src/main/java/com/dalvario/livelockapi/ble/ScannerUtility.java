package com.dalvario.livelockapi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.Log;

import com.dalvario.livelockapi.iot.LiveLock;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScannerUtility {

    private static String TAG = LiveLockDiscoveryManager.class.getSimpleName();
    /**
     * scanMode goes straight to ScanSettings; a value it does not accept makes the builder throw.
     */
    public ScanSettings getScanSettings(int scanMode) {
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(scanMode).build();

        return scanSettings;
    }

    public void startScan(List<ScanFilter> scanFilters, ScanSettings scanSettings, ScanCallback callback)
    {
        // There is no null check here; callers must already have confirmed the adapter and LE
        // scanner exist.
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(scanFilters, scanSettings, callback);
    }



    /**
     * Returns true when stopping was impossible because no adapter or scanner exists, false once
     * stopScan was requested.
     */
    public boolean stopScan(final ScanCallback scanCallback)
    {
     BluetoothAdapter bluetoothAdapter =   BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
        {
            return true;
        }
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null)
        {
            return  true;
        }

        bluetoothLeScanner.stopScan(scanCallback);
      return false;
    }




    //Update the Lock List Here
    public void updateSmartLock(final ScanResult result, String sDeviceName, List<LiveLockDiscoveryManagerObserver> observers, Map mValuesMap, Map timerMap, long retentionPeriod) {


        //Step 1 :IF BLE device name has the "IL" prefix
        if (sDeviceName != null && sDeviceName.length() > 2 && sDeviceName.startsWith("IL")) {

            //Create New Object of SmartLock
            final LiveLock smartLock = new LiveLock(result);
            //Step 2: Add or update the Smart Lock in the HashMap

            boolean isNewAdded = addUpdateSmartLock(smartLock, result, mValuesMap, timerMap, retentionPeriod, observers);
            // Only the first sighting notifies; later sightings just refresh the stored lock and
            // its timer.
            if (isNewAdded) {
                for (LiveLockDiscoveryManagerObserver observer : observers) {
                    //Notify each observer
                    if (smartLock.getSerialNumber() != null) {
                        observer.onLiveLockFound(smartLock, result);
                    } else {
                        Log.w(TAG, "Ignoring BLE device with null serial number");

                    }
                }
            }
        }
        // IK devices are announced without the serial-number check applied to IL devices.
        if (sDeviceName != null && sDeviceName.length() > 2 && sDeviceName.startsWith("IK")) {

            //Create New Object of SmartLock
            final LiveLock smartLock = new LiveLock(result);
            //Step 2: Add or update the Smart Lock in the HashMap

            boolean isNewAdded = addUpdateSmartLock(smartLock, result, mValuesMap, timerMap, retentionPeriod, observers);
            if (isNewAdded) {
                for (LiveLockDiscoveryManagerObserver observer : observers) {
                    //Notify each observer
                        observer.onLiveLockFound(smartLock, result);
                   }
                }
            }


    }


/**
 * Returns true only when the MAC address was not yet in the map; every call restarts that lock's
 * expiry timer.
 */
private boolean addUpdateSmartLock(final LiveLock smartLock, final ScanResult result, Map mValuesMap, Map timerMap, long retentionPeriod, List<LiveLockDiscoveryManagerObserver> observers)
    {
        boolean isNewAdded = false;

        //S2-v1:If Hashmap is Already Contains ScanResult of above Smart Lock
        if (mValuesMap.containsKey(smartLock.getMacAddress())) {
            // The stored object is updated in place, so callers holding it see the new scan data.
            LiveLock existingSmartLock = (LiveLock) mValuesMap.get(smartLock.getMacAddress());
            //Updating ScanResult of the Smart Lock
            existingSmartLock.update(result);

        } else {
            //S2-v2: Add Smart Lock it to Hashmap
            mValuesMap.put(smartLock.getMacAddress(), smartLock);
            isNewAdded = true;
        }

        //Cancel current Lock Timer
        if (timerMap.containsKey(smartLock.getMacAddress())) {
            Timer timer = (Timer) timerMap.get(smartLock.getMacAddress());
            // Each sighting cancels the old timer, so a lock expires only after retentionPeriod
            // with no sightings, and each Timer's thread is ended.
            timer.cancel();
            timerMap.remove(smartLock.getMacAddress());
        }

        //Create Lock Timer
        Timer timer = new Timer();

        //Initialize TimerTask
        TimerTask timerTask = new TimerTask() {

            public void run() {
                // The entry is read before removal so observers still receive the expired lock
                // object.
                LiveLock liveLock = (LiveLock) mValuesMap.get(smartLock.getMacAddress());
                //Step 1: Remove Smart Live Lock from Hashmap
                mValuesMap.remove(smartLock.getMacAddress());
                //remove Lock Timer if any
                timerMap.remove(smartLock.getMacAddress());

                //Notify Observers
                for (LiveLockDiscoveryManagerObserver observer : observers) {
                    observer.onLiveLockExpired(liveLock, retentionPeriod);
                }
            }
        };
        // retentionPeriod must not be negative, or schedule throws; 0 expires the lock almost at
        // once.
        timer.schedule(timerTask, retentionPeriod);
        timerMap.put(smartLock.getMacAddress(), timer);

        return isNewAdded;
    }


}
