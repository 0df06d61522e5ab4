/*
 * Static entry point that builds the WmScannerCore through a WmViewModule from camera, overlay and
 * scanner configs. Both scanner view factories take that core as input.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.config.WmCameraConfig;
import com.wm.newArchitecture.config.WmOverlayConfig;
import com.wm.newArchitecture.config.WmScannerConfig;
import com.wm.newArchitecture.sdk.WmScannerCore;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideScannerCoreFactory implements Provider<WmScannerCore> {
  public static WmScannerCore provideScannerCore(WmViewModule instance,
      WmCameraConfig cameraConfig, WmOverlayConfig overlayConfig, WmScannerConfig scannerConfig) {
    // The three configs go to the module in this order, and a null core throws here through
    // Dagger's null check.
    return Preconditions.checkNotNullFromProvides(instance.provideScannerCore(cameraConfig, overlayConfig, scannerConfig));
  }
}
