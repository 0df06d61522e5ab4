/*
 * Combines element event listening with status icon element creation in one type, and declares
 * nothing else.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

public interface BarcodePickElementsCache extends BarcodePickElementsListener, StatusIconElementsFactory {
}
