package com.belritra.datacapture.barcode.internal.module.spark.ui.toast;

/**
 * The colors are passed as int values, and dismissToast takes no arguments, so it cannot target one
 * particular toast.
 */
public interface ToastDisplay {
    void dismissToast();

    void showToast(String message, int color, int textColor);
}
