/*
 * Empty interface, so implementing it requires no methods at all.
 */
package com.belritra.datacapture.barcode.spark.capture;

public interface SparkScanViewUiListener {
  
}
