/*
 * Declares the methods a React Native module named Logger must implement: subclasses supply each
 * abstract method, @ReactMethod exposes it to JavaScript, and @DoNotStrip keeps it through code
 * shrinking. Every method returns void, so JavaScript gets no result back; most take a tag first,
 * with ReadableMap arguments carrying JavaScript objects.
 */
package com.miroro.ssui.logger;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeLoggerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName() returns this constant, so JavaScript must look up the module as Logger; renaming it
   * breaks those lookups.
   */
  public static final String NAME = "Logger";

  public NativeLoggerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * create() takes only a tag, unlike the logging methods, which also take a message and a
   * metadata map.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void create(String tag);

  @ReactMethod
  @DoNotStrip
  public abstract void debug(String tag, String message, ReadableMap metaData);

  @ReactMethod
  @DoNotStrip
  public abstract void warn(String tag, String message, ReadableMap metaData);

  @ReactMethod
  @DoNotStrip
  public abstract void info(String tag, String message, ReadableMap metaData);

  @ReactMethod
  @DoNotStrip
  public abstract void error(String tag, String error, ReadableMap metaData);

  @ReactMethod
  @DoNotStrip
  public abstract void setUserInfo(String tag, ReadableMap data);

  @ReactMethod
  @DoNotStrip
  public abstract void setConfig(String tag, ReadableMap config);

  @ReactMethod
  @DoNotStrip
  public abstract void setLogLevel(String tag, ReadableMap levelData);

  @ReactMethod
  @DoNotStrip
  public abstract void setSessionInfo(String key, String value);

  @ReactMethod
  @DoNotStrip
  public abstract void copy(
      String source,
      String destination,
      ReadableMap destinationData,
      ReadableMap messageData
  );

}
