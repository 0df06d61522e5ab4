/*
 * Declares the contract for a React Native native module registered under the name "Emm"; a
 * concrete subclass supplies every method body, and JavaScript reaches them through the bridge.
 * Methods that report a result asynchronously take a Promise to settle later, while
 * getManagedConfig returns its map directly.
 */
package com.prinonix.emm;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeEmmSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Emm";

  public NativeEmmSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void setAppGroupId(String value);

  @ReactMethod
  @DoNotStrip
  public abstract void exitApp();

  @ReactMethod
  @DoNotStrip
  public abstract void openSecuritySettings();

  @ReactMethod
  @DoNotStrip
  public abstract void deviceSecureWith(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void authenticate(ReadableMap options, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setBlurScreen(boolean blurOn);

  @ReactMethod
  @DoNotStrip
  public abstract void applyBlurEffect(double blurAmount);

  @ReactMethod
  @DoNotStrip
  public abstract void removeBlurEffect();

  /**
   * Because this method is blocking and synchronous, the JavaScript caller waits for the returned
   * map instead of receiving a Promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getManagedConfig();

  @ReactMethod
  @DoNotStrip
  public abstract void addListener(String eventName);

  /**
   * The count arrives as a double because JavaScript numbers cross the bridge as doubles.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);
}
