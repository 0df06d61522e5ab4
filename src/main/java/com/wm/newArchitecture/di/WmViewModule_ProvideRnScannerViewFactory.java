/*
 * Asks WmViewModule for a WmRNScannerView built from a context and a ScannerConfigMapper. Each
 * call reaches the module again, and a null view throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.config.ScannerConfigMapper;
import com.wm.newArchitecture.view.base.WmRNScannerView;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideRnScannerViewFactory implements Provider<WmRNScannerView> {
  public static WmRNScannerView provideRnScannerView(WmViewModule instance, Context context,
      ScannerConfigMapper configManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideRnScannerView(context, configManager));
  }
}
