/*
 * Fetches a WmIdCaptureResult from WmViewModule through a static helper; a null result from the
 * module throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureResult;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideIdCaptureResultFactory implements Provider<WmIdCaptureResult> {
  public static WmIdCaptureResult provideIdCaptureResult(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIdCaptureResult());
  }
}
