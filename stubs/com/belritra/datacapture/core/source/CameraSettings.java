// Stand-in for the data capture SDK's CameraSettings (closed SDK, not served): named properties
// plus the typed settings the callers set.
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraSettings {
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private VideoResolution preferredResolution = VideoResolution.AUTO;
    private float zoomFactor = 1f;
    private float zoomGestureZoomFactor = 2f;
    private FocusGestureStrategy focusGestureStrategy = FocusGestureStrategy.MANUAL_UNTIL_CAPTURE;

    public CameraSettings() {}

    public CameraSettings(CameraSettings settings) {
        properties.putAll(settings.properties);
        preferredResolution = settings.preferredResolution;
        zoomFactor = settings.zoomFactor;
        zoomGestureZoomFactor = settings.zoomGestureZoomFactor;
        focusGestureStrategy = settings.focusGestureStrategy;
    }

    public VideoResolution getPreferredResolution() { return preferredResolution; }
    public void setPreferredResolution(VideoResolution resolution) { preferredResolution = resolution; }
    public float getZoomFactor() { return zoomFactor; }
    public void setZoomFactor(float factor) { zoomFactor = factor; }
    public float getZoomGestureZoomFactor() { return zoomGestureZoomFactor; }
    public void setZoomGestureZoomFactor(float factor) { zoomGestureZoomFactor = factor; }
    public FocusGestureStrategy getFocusGestureStrategy() { return focusGestureStrategy; }
    public void setFocusGestureStrategy(FocusGestureStrategy strategy) { focusGestureStrategy = strategy; }

    public void setProperty(String name, Object value) { properties.put(name, value); }
    public Object getProperty(String name) { return properties.get(name); }

    public NativeCameraSettings _impl() {
        Map<String, Object> all = new LinkedHashMap<>(properties);
        all.put("preferredResolution", preferredResolution);
        all.put("zoomFactor", zoomFactor);
        all.put("zoomGestureZoomFactor", zoomGestureZoomFactor);
        all.put("focusGestureStrategy", focusGestureStrategy);
        return new NativeCameraSettings(all);
    }
}
