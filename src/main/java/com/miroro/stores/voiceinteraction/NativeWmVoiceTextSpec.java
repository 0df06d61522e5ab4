/*
 * Declares the script-facing contract of a React Native module for speech output and speech
 * recognition; a concrete subclass supplies every body. Each method marked @ReactMethod can be
 * called from JavaScript, and all but addListener and removeListeners report their outcome through
 * a Promise. @DoNotStrip keeps these methods through code shrinking so the bridge can still find
 * them by name.
 */
package com.miroro.stores.voiceinteraction;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeWmVoiceTextSpec extends ReactContextBaseJavaModule implements TurboModule{
  /**
   * The name getName returns, which script code uses to look this module up; renaming it breaks
   * that lookup.
   */
  public static final String NAME="WmVoiceText";
  public NativeWmVoiceTextSpec(ReactApplicationContext context){
    super(context);
  }

  @Override
public String getName(){
  return NAME;
}

  @ReactMethod
  @DoNotStrip
  public abstract void enableGoogleSpeechToText(String textValue,Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void speakText(String speechValue,Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void cancelSpeaking(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void pauseSpeaking(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void resumeSpeaking(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setVoice(String voiceValue,Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getVoices(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startSpeechRecognition(String locale,ReadableMap settings,Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopSpeechRecognition(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void cancelSpeechRecognition(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addListener(String eventType);

  /**
   * The bridge passes JavaScript numbers as double, so the listener count arrives as a double
   * rather than an int.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);
}
