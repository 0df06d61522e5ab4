/*
 * Declares the JavaScript-facing contract of the DalvarioLiveAccessSdk native module as abstract
 * methods that a concrete subclass implements. Each method except the listener pair receives a
 * Promise and must resolve or reject it exactly once. JavaScript numbers arrive as double, so
 * integer-like arguments such as durations, scan modes and rates need converting by the
 * implementation.
 */
package com.dalvario.liveaccesssdk;

import androidx.annotation.NonNull;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Spec for the TurboModule named DalvarioLiveAccessSdk; each abstract method is callable from
 * JavaScript and settles its Promise with the result.
 */
public abstract class NativeDalvarioLiveAccessSdkSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * The runtime resolves the module under this string, so JavaScript code must use the same name.
   */
  public static final String NAME = "DalvarioLiveAccessSdk";

  public NativeDalvarioLiveAccessSdkSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Returning NAME ties the bridge registration to the constant above.
   */
  @Override
  public @NonNull String getName() {
    return NAME;
  }

  /**
   * The event emitter calls addListener and removeListeners as bookkeeping when JavaScript
   * subscribes or unsubscribes. They return nothing and take no Promise.
   */
  @ReactMethod 
  @DoNotStrip
  public abstract void addListener(String eventName);

  /**
   * The count is the number of listeners removed, passed as a double like every JavaScript number.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);

  /**
   * scanMode comes from JavaScript as a double. An implementation must narrow it to an int before
   * it can be used as a platform scan-mode constant.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void startScan(double scanMode, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopScan(Promise promise);

  /**
   * The add/remove observer pairs here and below register and unregister native callbacks. They
   * are meant to be called in matching pairs for the same device or manager.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void addDiscoveryManagerObserver(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void removeDiscoveryManagerObserver(Promise promise);

  /**
   * Lock lookups settle with the current cached discovery results rather than starting a new scan.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getLiveLockList(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getLiveLock(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addLockStatusObserver(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void removeLockStatusObserver(String device, Promise promise);

  /**
   * The four connect and unlock calls share a device identifier and an unlock duration sent as a
   * double. connect authorizes with a permission string, connectUsingCertificate with a
   * certificate.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void connect(String device, double unlockDuration, String permission, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void connectUsingCertificate(String device, double unlockDuration, String certificate, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void unlock(String device, double unlockDuration, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void disconnect(String device, Promise promise);

  /**
   * The certificate and enrollment calls work on a device or certificate passed as a string. Any
   * structured input must be serialized before it crosses the bridge.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void initializeCustCertificate(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getEnrollmentCode(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void authorizeCertificate(String certificate, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setEnrolmentFlag(String device, Promise promise);

  /**
   * parsePacket and the check-in/check-out builders take only strings, so binary packets must be
   * encoded as text by the caller.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void parsePacket(String packet, String validationTable, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getCheckInCmd(String certificate, String enrollmentCode, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getCheckOutCmd(String certificate, String enrollmentCode, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setAdvertisementRate(String device, double rate, Promise promise);

  @ReactMethod 
  @DoNotStrip
  public abstract void readProperties(String device, Promise promise);

  /**
   * Firmware work takes two steps: download the named file from the base URL, then start the
   * update on a device.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void startFirmwareDownload(String fileName, String baseUrl, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startFirmwareUpdate(String device, Promise promise);

  @ReactMethod 
  @DoNotStrip
  public abstract void setUnlockTimeout(String device, double timeout, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void test(String packet, Promise promise);

  /**
   * The OneKey calls take a device identifier. Uploads take their entries as a single serialized
   * string.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void connectOneKey(String device, String permission, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void sendOneKeyAuthorizedMsg(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void sendOneKeyAuditRecord(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setOneKeyDateTime(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getOneKeyStatus(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void uploadPermList(String entries, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void uploadDevList(String entries, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void identifyOneKey(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void exitOneKeyWithBuzz(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void exitOneKeyWithChirp(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void deleteOneKeyReq(String device, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void disconnectOneKey(String device, Promise promise);
}
