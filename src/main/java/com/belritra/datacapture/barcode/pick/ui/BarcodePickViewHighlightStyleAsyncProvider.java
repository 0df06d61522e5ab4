/*
 * Empty interface, so implementing it requires no methods at all.
 */
package com.belritra.datacapture.barcode.pick.ui;

public interface BarcodePickViewHighlightStyleAsyncProvider {
}
