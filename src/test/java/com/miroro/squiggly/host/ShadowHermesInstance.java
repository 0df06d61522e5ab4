/*
 * ShadowHermesInstance replaces HermesInstance.initHybrid so that building a Hermes runtime
 * creates no native engine.
 */
package com.miroro.squiggly.host;

import com.facebook.jni.HybridData;
import com.facebook.react.runtime.hermes.HermesInstance;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric shadow: the Hermes JS engine can't load on a JVM; its runtime holds an empty native handle. */
@Implements(HermesInstance.class)
public class ShadowHermesInstance {
  @Implementation
  protected static HybridData initHybrid(Object reactNativeConfig, boolean allocInOldGenBeforeTTI) {
    // The handle is created here with no native object behind it.
    return new HybridData();
  }
}
