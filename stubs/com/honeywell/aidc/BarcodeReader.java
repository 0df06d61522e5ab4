// Stand-in for Honeywell's AIDC SDK BarcodeReader (closed device SDK, not served): the imager of a
// Honeywell device; it holds its claim, properties and listeners, and has no imager behind it.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private boolean claimed;

    BarcodeReader() {
    }

    public void claim() throws ScannerUnavailableException {
        // Always succeeds here; the SDK throws ScannerUnavailableException when the imager can't
        // be claimed.
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public void close() {
        release();
    }

    private void requireClaim() throws ScannerNotClaimedException {
        if (!claimed) throw new ScannerNotClaimedException("The scanner is not claimed");
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        requireClaim();
    }

    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        requireClaim();
    }

    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        requireClaim();
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        // Any name is accepted here, while the SDK rejects an unsupported property.
        properties.put(name, value);
    }

    public void setProperties(Map<String, Object> values) {
        properties.putAll(values);
    }

    /**
     * Listeners are only stored; this stub never fires a barcode or trigger event.
     */
    public void addBarcodeListener(BarcodeListener listener) { barcodeListeners.add(listener); }
    public void removeBarcodeListener(BarcodeListener listener) { barcodeListeners.remove(listener); }
    public void addTriggerListener(TriggerListener listener) { triggerListeners.add(listener); }
    public void removeTriggerListener(TriggerListener listener) { triggerListeners.remove(listener); }
}
