/*
 * Static member injection that writes a WmLogHelper straight into the scanLogger field of a
 * WmRNScannerView.
 */
package com.wm.newArchitecture.view.base;

import com.wm.newArchitecture.config.WmLogHelper;

import dagger.MembersInjector;

public abstract class WmRNScannerView_MembersInjector implements MembersInjector<WmRNScannerView> {
    /**
     * This Class is used for members injections.
     */

    public static void injectScanLogger(WmRNScannerView instance, WmLogHelper scanLogger) {
        // Plain field assignment, so any value already in scanLogger is replaced.
        instance.scanLogger = scanLogger;
    }
}
