// Stand-in for the data capture SDK's BarcodePickSettings (closed SDK, not served).
package com.belritra.datacapture.barcode.pick.capture;

import com.belritra.datacapture.barcode.capture.BarcodeModeSettings;

public final class BarcodePickSettings extends BarcodeModeSettings {
    private boolean soundEnabled = true;
    private boolean hapticsEnabled = true;

    public boolean isSoundEnabled() { return soundEnabled; }
    public void setSoundEnabled(boolean enabled) { soundEnabled = enabled; }
    public boolean isHapticsEnabled() { return hapticsEnabled; }
    public void setHapticsEnabled(boolean enabled) { hapticsEnabled = enabled; }
}
