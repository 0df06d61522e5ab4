// Stand-in for the data capture SDK's BarcodeCaptureSettings (closed SDK, not served).
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.area.LocationSelection;
import com.belritra.datacapture.core.time.TimeInterval;

public final class BarcodeCaptureSettings extends BarcodeModeSettings {
    private TimeInterval codeDuplicateFilter = TimeInterval.millis(0);
    private LocationSelection locationSelection;

    public TimeInterval getCodeDuplicateFilter() { return codeDuplicateFilter; }
    public void setCodeDuplicateFilter(TimeInterval filter) { codeDuplicateFilter = filter; }
    public LocationSelection getLocationSelection() { return locationSelection; }
    public void setLocationSelection(LocationSelection selection) { locationSelection = selection; }
}
