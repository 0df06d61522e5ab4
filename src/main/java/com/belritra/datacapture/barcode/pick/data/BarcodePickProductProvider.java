/*
 * Single-method interface exposing the NativeProductProvider behind a product provider
 * implementation.
 */
package com.belritra.datacapture.barcode.pick.data;

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeProductProvider;

public interface BarcodePickProductProvider {
  NativeProductProvider _productProviderImpl();
}
