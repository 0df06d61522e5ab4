/*
 * Maps FrameSourceState ordinals to case numbers: ON to 1 and STANDBY to 2. Every other state
 * stays 0, and a constant missing at run time is skipped through the caught NoSuchFieldError.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import com.belritra.datacapture.core.source.FrameSourceState;

public abstract class FrameSourceStateMapping {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$source$FrameSourceState;

    static {
        int[] mapping = new int[FrameSourceState.values().length];
        try {
            mapping[FrameSourceState.ON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[FrameSourceState.STANDBY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$source$FrameSourceState = mapping;
    }
}
