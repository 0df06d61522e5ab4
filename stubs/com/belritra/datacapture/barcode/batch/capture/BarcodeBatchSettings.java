// Stand-in for the data capture SDK's BarcodeBatchSettings (closed SDK, not served).
package com.belritra.datacapture.barcode.batch.capture;

import com.belritra.datacapture.barcode.capture.BarcodeModeSettings;
import com.belritra.datacapture.barcode.data.ArucoDictionary;

public final class BarcodeBatchSettings extends BarcodeModeSettings {
    private ArucoDictionary arucoDictionary;

    public ArucoDictionary getArucoDictionary() { return arucoDictionary; }
    public void setArucoDictionary(ArucoDictionary dictionary) { arucoDictionary = dictionary; }
}
