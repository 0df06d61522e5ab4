/*
 * Static helpers that write the RN scanner view and the scan logger straight into a
 * WmRNScannerViewManager's fields. The view component calls both after building those values.
 */
package com.wm.newArchitecture.bridge;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.view.base.WmRNScannerView;

import dagger.MembersInjector;

public abstract class WmRNScannerViewManager_MembersInjector implements MembersInjector<WmRNScannerViewManager> {

  public static void injectRNScannerView(
    WmRNScannerViewManager instance, WmRNScannerView rNScannerView) {
    instance.rNScannerView = rNScannerView;
  }

  public static void injectScanLogger(WmRNScannerViewManager instance, WmLogHelper scanLogger) {
    instance.scanLogger = scanLogger;
  }
}
