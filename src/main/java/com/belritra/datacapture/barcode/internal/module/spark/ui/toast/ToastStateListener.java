/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast;

public interface ToastStateListener  {
}
