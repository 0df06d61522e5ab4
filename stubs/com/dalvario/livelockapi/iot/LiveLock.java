// Stand-in for the Dalvario LiveLock SDK's LiveLock (the closed lock SDK core, not served): a lock seen in
// a BLE scan. Its identity and advertised state come from the ScanResult (name = serial number, MAC,
// RSSI; the manufacturer data 0xB10A, when present, gives lock status, battery and security mode).
// There is no lock hardware: the GATT session is not rebuilt, commands act on this object's state and
// report to the observer as the lock would.
package com.dalvario.livelockapi.iot;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.util.HashMap;
import java.util.Map;

public class LiveLock {
    private static final int MANUFACTURER_ID = 0xB10A;
    private static final int MTU_SIZE = 247;

    private final String name;
    private final String macAddress;
    private final MutableLiveData<Integer> rssi = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> batteryStatus = new MutableLiveData<>(0);
    private final MutableLiveData<String> fwVersion = new MutableLiveData<>("");
    private final MutableLiveData<LiveLockStatus> lockStatus = new MutableLiveData<>(LiveLockStatus.UnknownState);
    private final MutableLiveData<LiveLockSecurityMode> securityMode = new MutableLiveData<>(LiveLockSecurityMode.PlainText);
    private final MutableLiveData<Integer> ccc = new MutableLiveData<>(0);
    private LiveLockObserver observer;
    private boolean enrolled;
    private int unlockTimeout;
    private int advertisementRate;
    OneKeyObserver oneKeyObserver;

    public LiveLock(ScanResult result) {
        name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        macAddress = result.getDevice().getAddress();
        update(result);
    }

    public void update(ScanResult result) {
        set(rssi, result.getRssi());
        byte[] data = result.getScanRecord() == null ? null
                : result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
        if (data != null && data.length >= 3) {
            set(lockStatus, LiveLockStatus.fromId(data[0] & 0xff));
            set(batteryStatus, data[1] & 0xff);
            set(securityMode, LiveLockSecurityMode.fromId(data[2]));
        }
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value); else data.postValue(value);
    }

    public String getName() { return name; }
    public String getSerialNumber() { return name; }
    public String getMacAddress() { return macAddress; }
    public LiveData<Integer> getRSSI() { return rssi; }
    public LiveData<Integer> getBatteryStatus() { return batteryStatus; }
    public LiveData<String> getFWVersion() { return fwVersion; }
    public LiveData<LiveLockStatus> getLockStatus() { return lockStatus; }
    public LiveData<LiveLockSecurityMode> getSecurityMode() { return securityMode; }
    public LiveData<Integer> getCCC() { return ccc; }
    public LiveLockType getLockType() { return LiveLockType.Unknown; }
    public int getMTUSize() { return MTU_SIZE; }
    public boolean getEnrolled() { return enrolled; }

    public void connect(Context context, LiveLockObserver observer, int authenticationMode, String password) {
        this.observer = observer;
        observer.onConnected(this);
    }

    public Map<String, String> connectUsingCertificate(Context context, LiveLockObserver observer, int authenticationMode, String certificate) {
        Map<String, String> result = new HashMap<>();
        boolean ok = certificate != null && !certificate.isEmpty();
        if (ok) connect(context, observer, authenticationMode, certificate); else observer.onConnectionFailure(this);
        result.put("success", String.valueOf(ok));
        result.put("error", ok ? "" : "No certificate");
        return result;
    }

    public void disconnect() {
        LiveLockObserver o = observer;
        observer = null;
        if (o != null) o.onDisconnected(this);
    }

    public boolean unlock(int timeout) {
        if (observer == null) return false;
        set(lockStatus, LiveLockStatus.UnLockedAndLatched);
        observer.onUnlockComplete(this, true);
        return true;
    }

    public boolean setUnlockTimeout(int timeout) {
        if (observer == null) return false;
        unlockTimeout = timeout;
        observer.onSetUnlockTimeoutComplete(this, true);
        return true;
    }

    public boolean setAdvertisementRate(int rate) {
        if (observer == null) return false;
        advertisementRate = rate;
        observer.onSetAdvertisementRateComplete(this, true);
        return true;
    }

    public boolean setEnrolmentFlag(boolean flag) {
        if (observer == null) return false;
        enrolled = flag;
        observer.onSetEnrolmentFlagComplete(this, true);
        return true;
    }

    public boolean readEnrollmentCode() {
        if (observer == null) return false;
        observer.onEnrollmentDataReadComplete(this, true,
                "{\"serialNumber\":\"" + name + "\",\"enrolled\":\"" + enrolled + "\"}");
        return true;
    }

    public boolean readProperties() {
        if (observer == null) return false;
        observer.onPropertyReadComplete(this, true, getLockType(), unlockTimeout, advertisementRate);
        return true;
    }

    public void startFirmwareUpdate(byte[] firmware) {
        if (observer == null) return;
        LiveLockOTAManager ota = new LiveLockOTAManager(firmware, MTU_SIZE);
        observer.onOTAStarted(this, ota.getMaxPacketSize(), ota.getPacketCount(), ota.getFWTotalSize());
        while (ota.hasMorePackets()) {
            ota.getNextPacket();
            observer.onOTAProgress(this, ota.getCurrentIndex(), ota.getPacketCount());
        }
        observer.onOTAComplete(this, true);
    }
}
