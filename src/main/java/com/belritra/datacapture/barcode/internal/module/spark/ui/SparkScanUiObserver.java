package com.belritra.datacapture.barcode.internal.module.spark.ui;

public interface SparkScanUiObserver {
}
