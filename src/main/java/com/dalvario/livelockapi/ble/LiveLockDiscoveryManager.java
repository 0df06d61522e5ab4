/*
 * Keeps one shared BLE discovery session that finds locks advertising a specific manufacturer id
 * and caches them by MAC address. startScan records the retention period and starts the platform
 * scanner with a static callback. Each result goes to ScannerUtility.updateSmartLock, which adds
 * or refreshes the cached lock, restarts its expiry timer and tells observers. getLiveLock and
 * getLiveLockList read that cache through LockUtility. Observers are held in a list that every
 * notification loop walks in insertion order.
 */
package com.dalvario.livelockapi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.Log;

import com.dalvario.livelockapi.iot.LiveLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveLockDiscoveryManager {

    /**
     * Maps a lock's MAC address to its LiveLock. It is a synchronized map because expiry timers
     * remove entries on their own threads while scan results add them.
     */
    private Map mValuesMap;
    private ScannerUtility scannerUtility;
    private ObserverUtility observerUtility ;
    private LockUtility lockUtility ;
    /**
     * Time in milliseconds before an unrefreshed lock expires. It is read on each scan result, so
     * it only affects timers started after it changes.
     */
    private long retentionPeriod;
    /**
     * Holds one Timer per MAC address so that a fresh advertisement can cancel the pending expiry
     * before scheduling a new one.
     */
    private Map  timerMap;

    /**
     * Shared by the static scanCallback, which has no reference of its own. It is set before any
     * scan can start, because the constructor is private and startScan is an instance method.
     */
    private static LiveLockDiscoveryManager instance;
    private List<LiveLockDiscoveryManagerObserver> observers;

    private Comparator rssiComparator= new Comparator(){
        public int compare(Object lock1, Object lock2) {
            int rssi1 = (int) ((LiveLock) lock1).getRSSI().getValue();
            int rssi2 = (int) ((LiveLock) lock2).getRSSI().getValue();
            return Integer.valueOf(rssi2).compareTo(Integer.valueOf(rssi1));
        }
    };


    /**
     * A single static callback, so stopScan can pass the same object the scanner was started with.
     * The platform only stops a scan for the callback it was registered with.
     */
    private static ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String sDeviceAddress = result.getDevice().getAddress();
            String sDeviceName = null;
            if (result.getScanRecord() != null) {
                sDeviceName = result.getScanRecord().getDeviceName();
            }
            Log.d(LiveLockDiscoveryManager.class.getSimpleName(), "scanCallback:onScanResult called... ScanRecord DeviceName : " + sDeviceName + " ,DeviceAddress: " + sDeviceAddress);
            // Device name and MAC filtering, caching and observer notification all happen in
            // ScannerUtility. This callback only pulls the name from the scan record, which may be
            // absent.
            instance.scannerUtility.updateSmartLock( result, sDeviceName, instance.observers, instance.mValuesMap, instance.timerMap, instance.retentionPeriod);

        }

        // Batch results are not handled, so only per-result delivery updates the cache.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            super.onBatchScanResults(results);
        }

        // Every registered observer is told about the failure. The cache and the timers are left
        // untouched.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            for (LiveLockDiscoveryManagerObserver observer : instance.observers) {
                observer.onDiscoveryFailed();
            }
        }
    };

    /**
     * Starts with an empty cache and no observers. Nothing is scanned until startScan is called.
     */
    private LiveLockDiscoveryManager() {
        mValuesMap = Collections.synchronizedMap(new HashMap());
        timerMap = new HashMap();
        observers = new ArrayList<>();
        this.scannerUtility         = new ScannerUtility ();
        this.lockUtility            = new LockUtility() ;
        this.observerUtility        = new ObserverUtility();
    }

    /**
     * Lazily creates the singleton. The check and the assignment are not synchronized, so the
     * first call should come from a single thread.
     */
    public static LiveLockDiscoveryManager getInstance() {
        if (instance == null) {
                instance = new LiveLockDiscoveryManager();
            }
        return instance;
        }


    public void addObserver(LiveLockDiscoveryManagerObserver observer) {
        instance.observerUtility.addObserver(instance.observers, observer);
    }


    public void removeObserver(LiveLockDiscoveryManagerObserver observer) {
        instance.observerUtility.removeObserver(instance.observers, observer);
    }


    /**
     * Uses SCAN_MODE_BALANCED when the caller does not choose a mode.
     */
    public void startScan(long retentionPeriod) {
        startScan( retentionPeriod, ScanSettings.SCAN_MODE_BALANCED);

    }

    public void startScan(long retentionPeriod,int scanMode) {
        Log.d(LiveLockDiscoveryManager.class.getSimpleName(), "startScan called...with retentionPeriod for lock: " + retentionPeriod);
        // Stored before the adapter check, so even a failed start updates the period used for
        // later timers.
        this.retentionPeriod = retentionPeriod;
        //Check BluetoothAdapter
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter or a null LE scanner, for example when Bluetooth is off, ends in
        // onDiscoveryFailed without starting a scan or firing onDiscoveryStarted.
        BluetoothLeScanner bleScanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (bleScanner == null) {
            for (LiveLockDiscoveryManagerObserver observer : observers) {
                observer.onDiscoveryFailed();
            }
            return;
        }

        //create ScanFilter on the locks' manufacturer id
        byte[] manufacturerData = {(byte) 0X00};
        byte[] mask = {(byte) 0X00};

        // The zero mask leaves the single data byte uncompared, so a result passes the filter on
        // the manufacturer id alone.
        List<ScanFilter> scanFilters = Collections.singletonList(
                new ScanFilter.Builder()
                        .setManufacturerData(0xB10A, manufacturerData, mask)
                        .build()
        );

        // scanMode must be a ScanSettings mode constant, since it is passed straight to the
        // builder.
        ScanSettings scanSettings = scannerUtility.getScanSettings(scanMode);
        //start a scanner
        scannerUtility.startScan(scanFilters, scanSettings, scanCallback);
        // Observers hear onDiscoveryStarted only after the start call returns. Scan failures
        // reported later come through onScanFailed.
        for (LiveLockDiscoveryManagerObserver observer : observers) {
            //call onDiscoveryStarted notifier
            observer.onDiscoveryStarted();
        }

    }


    /**
     * Cached locks and their expiry timers are kept, so locks still expire on schedule after the
     * scan stops.
     */
    public void stopScan() {
        // ScannerUtility returns true when no adapter or LE scanner is present. In that case
        // observers get no onDiscoveryStopped.
        boolean isAlreadyStopped = scannerUtility.stopScan(scanCallback);
        if (isAlreadyStopped)
        {
            return;
        }

        for (LiveLockDiscoveryManagerObserver observer : observers) {
            //call onDiscoveryStopped notifier
            observer.onDiscoveryStopped();
        }
    }


    /**
     * Searches the cached locks for one whose serial number equals the argument, ignoring case.
     * Returns null when nothing matches or the argument is null. The MAC keys themselves are not
     * compared.
     */
    public LiveLock getLiveLock(String macAddressOrSerialNumber) {
        LiveLock lLock = null;

        lLock= instance.lockUtility.getLock(macAddressOrSerialNumber,instance.mValuesMap);

        if (lLock != null) {
            return lLock;
        } else {
            return null;
        }
    }

    /**
     * Returns a new list of the cached locks, strongest RSSI first. Changing the list does not
     * change the cache.
     */
    public List<LiveLock> getLiveLockList() {
        List<LiveLock> list = null;
        list= instance.lockUtility.getLockList( instance.mValuesMap);
        return list;
    }



}
