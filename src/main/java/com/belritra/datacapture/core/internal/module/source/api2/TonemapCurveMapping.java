/*
 * Maps NativeTonemapCurve ordinals to case numbers: LINEAR to 1, GAMMA22 to 2 and SRGB to 3. The
 * table has one slot per constant, so unlisted curves read 0. Each write sits in its own try
 * block, so a NoSuchFieldError for a missing constant skips only that entry.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import com.belritra.datacapture.core.internal.module.source.NativeTonemapCurve;

public abstract class TonemapCurveMapping {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeTonemapCurve;

    static {
        int[] mapping = new int[NativeTonemapCurve.values().length];
        try {
            mapping[NativeTonemapCurve.LINEAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[NativeTonemapCurve.GAMMA22.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[NativeTonemapCurve.SRGB.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$internal$module$source$NativeTonemapCurve = mapping;
    }
}
