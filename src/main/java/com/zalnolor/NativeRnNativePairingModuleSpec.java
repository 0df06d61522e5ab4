/*
 * Abstract React Native bridge module exposing NFC operations to JavaScript under the name in
 * NAME. Subclasses implement four methods, and each method reports its outcome through the Promise
 * it receives, not a return value.
 */
package com.zalnolor;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeRnNativePairingModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this string, and React Native uses it to look up the module from JavaScript.
   */
  public static final String NAME = "RnNativePairingModule";

  public NativeRnNativePairingModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void isNFCEnabled(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void readNFCSerialNumber(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void androidDisableNFC(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void isNFCSupported(Promise promise);
}
