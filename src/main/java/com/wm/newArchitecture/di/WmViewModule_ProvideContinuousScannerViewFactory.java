/*
 * Asks WmViewModule for a continuous-mode WmScannerView built from a context, a scanner core and a
 * log helper. Each call goes to the module again, and a null view throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.sdk.WmScannerCore;
import com.wm.newArchitecture.view.base.WmScannerView;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideContinuousScannerViewFactory implements Provider<WmScannerView> {
  public static WmScannerView provideContinuousScannerView(WmViewModule instance, Context context,
      WmScannerCore scannerCore, WmLogHelper logHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideContinuousScannerView(context, scannerCore, logHelper));
  }
}
