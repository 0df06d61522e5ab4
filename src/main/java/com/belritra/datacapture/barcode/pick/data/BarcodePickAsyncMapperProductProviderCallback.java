/*
 * Single-method interface receiving an untyped item list together with a product provider
 * callback.
 */
package com.belritra.datacapture.barcode.pick.data;

import java.util.List;

public interface BarcodePickAsyncMapperProductProviderCallback {
  void productIdentifierForItems(List items,BarcodePickProductProviderCallback callback);
}
