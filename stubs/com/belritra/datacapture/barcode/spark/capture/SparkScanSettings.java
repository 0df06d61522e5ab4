// Stand-in for the data capture SDK's SparkScanSettings (closed SDK, not served).
package com.belritra.datacapture.barcode.spark.capture;

import com.belritra.datacapture.barcode.capture.BarcodeModeSettings;
import com.belritra.datacapture.core.time.TimeInterval;

public final class SparkScanSettings extends BarcodeModeSettings {
    private TimeInterval codeDuplicateFilter = TimeInterval.millis(0);

    public TimeInterval getCodeDuplicateFilter() { return codeDuplicateFilter; }
    public void setCodeDuplicateFilter(TimeInterval filter) { codeDuplicateFilter = filter; }
}
