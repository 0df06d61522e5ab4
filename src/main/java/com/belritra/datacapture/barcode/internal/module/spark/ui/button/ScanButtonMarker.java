/*
 * Empty marker interface with no members, so implementing it adds no methods.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.button;

public interface ScanButtonMarker {}
