/*
 * Static entry point that has a WmViewModule build the single-scan WmScannerView from a Context, a
 * WmScannerCore and a WmLogHelper.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.sdk.WmScannerCore;
import com.wm.newArchitecture.view.base.WmScannerView;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideSingleScannerViewFactory implements Provider<WmScannerView> {
  public static WmScannerView provideSingleScannerView(WmViewModule instance, Context context,
      WmScannerCore scannerCore, WmLogHelper logHelper) {
    // Dagger's null check throws if the module returns no view, so callers always get a non-null
    // WmScannerView.
    return Preconditions.checkNotNullFromProvides(instance.provideSingleScannerView(context, scannerCore, logHelper));
  }
}
