/*
 * Holds a Kotlin Lazy that builds its value from ShutterButtonDefaultsProvider.INSTANCE the first
 * time the value is read.
 */
package com.belritra.datacapture.barcode.internal.module.ui.shutterbutton;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ShutterButtonDefaults {
    public static final Lazy instance = LazyKt.lazy(ShutterButtonDefaultsProvider.INSTANCE);
}
