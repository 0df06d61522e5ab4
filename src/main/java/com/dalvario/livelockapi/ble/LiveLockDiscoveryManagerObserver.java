/*
 * Callbacks the discovery manager fires: scan started, failed or stopped, a lock first seen, and a
 * lock dropped after its retention period passes unrefreshed.
 */
package com.dalvario.livelockapi.ble;

import android.bluetooth.le.ScanResult;

import com.dalvario.livelockapi.iot.LiveLock;

public interface LiveLockDiscoveryManagerObserver  {


    public void onDiscoveryStarted();

    public void onDiscoveryFailed();

    public void onDiscoveryStopped();

    public void onLiveLockFound( LiveLock lock,  ScanResult scanResult);

    public void onLiveLockExpired( LiveLock lock, long retentionPeriod);

}
