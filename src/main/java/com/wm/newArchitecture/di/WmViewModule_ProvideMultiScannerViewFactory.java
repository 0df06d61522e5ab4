/*
 * Asks WmViewModule for the multi-scan WmScannerView, built from a context, a scanner core and a
 * log helper. Every call reaches the module, and a null view throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.sdk.WmScannerCore;
import com.wm.newArchitecture.view.base.WmScannerView;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideMultiScannerViewFactory implements Provider<WmScannerView> {
  public static WmScannerView provideMultiScannerView(WmViewModule instance, Context context,
      WmScannerCore scannerCore, WmLogHelper logHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideMultiScannerView(context, scannerCore, logHelper));
  }
}
