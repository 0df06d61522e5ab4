/*
 * Empty interface, so implementing it requires no methods at all.
 */
package com.belritra.datacapture.barcode.internal.sdk.ui;

public interface InternalPropertyManager {
}
