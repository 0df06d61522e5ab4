/*
 * Builds a lookup table from CameraPosition ordinals to the case numbers 1 to 3, for user-facing,
 * world-facing and unspecified. A constant missing at run time raises a NoSuchFieldError, which is
 * caught, so its slot stays 0.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import com.belritra.datacapture.core.source.CameraPosition;

public abstract class CameraPositionMapping {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$source$CameraPosition;

    static {
        int[] mapping = new int[CameraPosition.values().length];
        try {
            mapping[CameraPosition.USER_FACING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CameraPosition.WORLD_FACING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CameraPosition.UNSPECIFIED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$belritra$datacapture$core$source$CameraPosition = mapping;
    }
}
