/*
 * Static entry point that has a WmViewModule build a WmSparkScanView from the same inputs as the
 * single-scan view: a Context, a WmScannerCore and a WmLogHelper.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.sdk.WmScannerCore;
import com.wm.newArchitecture.view.view.WmSparkScanView;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideSparkScannerViewFactory implements Provider<WmSparkScanView> {
  public static WmSparkScanView provideSparkScannerView(WmViewModule instance, Context context,
      WmScannerCore scannerCore, WmLogHelper logHelper) {
    // A null view from the module throws here, so callers never get a null WmSparkScanView.
    return Preconditions.checkNotNullFromProvides(instance.provideSparkScannerView(context, scannerCore, logHelper));
  }
}
