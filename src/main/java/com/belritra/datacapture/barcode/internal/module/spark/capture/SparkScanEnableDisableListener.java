/*
 * Marker interface with no methods; it adds nothing but a type.
 */
package com.belritra.datacapture.barcode.internal.module.spark.capture;

public interface SparkScanEnableDisableListener {
}
