// Stand-in for what the data capture SDK's barcode mode settings share (closed SDK, not served):
// per-symbology settings and named properties.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BarcodeModeSettings {
    private final Map<Symbology, SymbologySettings> symbologies = new EnumMap<>(Symbology.class);
    private final Map<String, Object> properties = new HashMap<>();

    public SymbologySettings getSymbologySettings(Symbology symbology) {
        return symbologies.computeIfAbsent(symbology, SymbologySettings::new);
    }

    public void enableSymbology(Symbology symbology, boolean enabled) {
        getSymbologySettings(symbology).setEnabled(enabled);
    }

    public void enableSymbologies(Collection<Symbology> symbologies) {
        for (Symbology symbology : symbologies) enableSymbology(symbology, true);
    }

    public Set<Symbology> getEnabledSymbologies() {
        Set<Symbology> enabled = EnumSet.noneOf(Symbology.class);
        for (SymbologySettings settings : symbologies.values()) if (settings.isEnabled()) enabled.add(settings.getSymbology());
        return enabled;
    }

    public void setProperty(String name, Object value) { properties.put(name, value); }

    public Object getProperty(String name) { return properties.get(name); }
}
