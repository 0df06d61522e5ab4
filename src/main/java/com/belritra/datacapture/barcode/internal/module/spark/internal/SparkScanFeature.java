/*
 * Marker interface with no members; it adds nothing but a type.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal;

public interface SparkScanFeature {
}
