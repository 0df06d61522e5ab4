// Stand-in for the data capture SDK's Camera (closed SDK, not served): a frame source that keeps
// its desired and current state and torch, and tells its listeners when its state changes. No
// device camera is opened and no frames are produced.
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.core.extensions.Callback;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Camera implements FrameSource {
    private static final Map<CameraPosition, Camera> cameras = new EnumMap<>(CameraPosition.class);

    private final CopyOnWriteArraySet<FrameSourceListener> listeners = new CopyOnWriteArraySet<>();
    private final CameraPosition position;
    private CameraSettings settings = new CameraSettings();
    private FrameSourceState currentState = FrameSourceState.OFF;
    private FrameSourceState desiredState = FrameSourceState.OFF;
    private TorchState desiredTorchState = TorchState.OFF;

    private Camera(CameraPosition position) {
        this.position = position;
    }

    public static Camera getDefaultCamera() {
        return getCamera(CameraPosition.WORLD_FACING);
    }

    public static Camera getDefaultCamera(CameraSettings settings) {
        Camera camera = getDefaultCamera();
        camera.applySettings(settings, null);
        return camera;
    }

    public static synchronized Camera getCamera(CameraPosition position) {
        if (position == CameraPosition.UNSPECIFIED) return null;
        return cameras.computeIfAbsent(position, Camera::new);
    }

    public static Camera getCamera(CameraPosition position, CameraSettings settings) {
        Camera camera = getCamera(position);
        if (camera != null) camera.applySettings(settings, null);
        return camera;
    }

    public CameraPosition getPosition() { return position; }
    public CameraSettings getSettings() { return settings; }
    @Override public FrameSourceState getCurrentState() { return currentState; }
    @Override public FrameSourceState getDesiredState() { return desiredState; }
    public TorchState getDesiredTorchState() { return desiredTorchState; }
    public void setDesiredTorchState(TorchState state) { desiredTorchState = state; }
    public boolean isTorchAvailable() { return position == CameraPosition.WORLD_FACING; }

    public void addListener(FrameSourceListener listener) { listeners.add(listener); }
    public void removeListener(FrameSourceListener listener) { listeners.remove(listener); }

    public void applySettings(CameraSettings settings) { applySettings(settings, null); }

    public void applySettings(CameraSettings settings, Runnable whenDone) {
        this.settings = new CameraSettings(settings);
        if (whenDone != null) whenDone.run();
    }

    public void switchToDesiredState(FrameSourceState state) { switchToDesiredState(state, null); }

    @Override
    public void switchToDesiredState(FrameSourceState state, Callback<Boolean> whenDone) {
        desiredState = state;
        if (currentState != state) {
            currentState = state;
            for (FrameSourceListener listener : listeners) listener.onStateChanged(this, state);
        }
        if (whenDone != null) whenDone.run(true);
    }
}
