/*
 * Declares three calls: present a BaseToast, show, and release.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast;

public interface SparkScanViewToastPresenter {
    void present(BaseToast toast);

    void show();

    void release();
}
