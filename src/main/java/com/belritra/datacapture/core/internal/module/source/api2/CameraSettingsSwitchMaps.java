/*
 * Builds five lookup tables, each mapping an enum's ordinals to small case numbers starting at 1.
 * They cover focus strategy, edge enhancement, noise reduction, macro autofocus mode and torch
 * state. Each table is sized to its enum's values() count, so any constant not listed here reads
 * 0. Every assignment sits in its own try block: a constant that no longer exists at run time
 * raises NoSuchFieldError, which is ignored, and the other entries are still filled.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import com.belritra.datacapture.core.internal.module.source.NativeEdgeEnhancement;
import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;
import com.belritra.datacapture.core.internal.module.source.NativeMacroAfMode;
import com.belritra.datacapture.core.internal.module.source.NativeNoiseReduction;
import com.belritra.datacapture.core.source.TorchState;

public abstract class CameraSettingsSwitchMaps {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeFocusStrategy;
    public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeEdgeEnhancement;
    public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeNoiseReduction;
    public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeMacroAfMode;
    public static final int[] $SwitchMap$com$belritra$datacapture$core$source$TorchState;

    static {
        // FORCE_RETRIGGER maps to 1 and RETRIGGER_UNTIL_SCAN to 2; any other focus strategy reads
        // as 0.
        int[] focusStrategies = new int[NativeFocusStrategy.values().length];
        try {
            focusStrategies[NativeFocusStrategy.FORCE_RETRIGGER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusStrategies[NativeFocusStrategy.RETRIGGER_UNTIL_SCAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeFocusStrategy = focusStrategies;
        // OFF, FAST and HIGH_QUALITY edge enhancement map to 1, 2 and 3 in that order.
        int[] edgeEnhancements = new int[NativeEdgeEnhancement.values().length];
        try {
            edgeEnhancements[NativeEdgeEnhancement.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            edgeEnhancements[NativeEdgeEnhancement.FAST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            edgeEnhancements[NativeEdgeEnhancement.HIGH_QUALITY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeEdgeEnhancement = edgeEnhancements;
        // Noise reduction uses the same order as edge enhancement: OFF is 1, FAST is 2 and
        // HIGH_QUALITY is 3.
        int[] noiseReductions = new int[NativeNoiseReduction.values().length];
        try {
            noiseReductions[NativeNoiseReduction.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            noiseReductions[NativeNoiseReduction.FAST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            noiseReductions[NativeNoiseReduction.HIGH_QUALITY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeNoiseReduction = noiseReductions;
        // Only MACRO (1) and MANUAL_THEN_CONTINUOUS (2) get entries; any other macro autofocus
        // mode stays 0.
        int[] macroAfModes = new int[NativeMacroAfMode.values().length];
        try {
            macroAfModes[NativeMacroAfMode.MACRO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            macroAfModes[NativeMacroAfMode.MANUAL_THEN_CONTINUOUS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeMacroAfMode = macroAfModes;
        // Torch OFF, ON and AUTO map to 1, 2 and 3; the static field is assigned only after all
        // three writes.
        int[] torchStates = new int[TorchState.values().length];
        try {
            torchStates[TorchState.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            torchStates[TorchState.ON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            torchStates[TorchState.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$source$TorchState = torchStates;
    }
}
