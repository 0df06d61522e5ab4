/*
 * Exposes the shared CaptureDefaults instance as the interface constant DEFAULT.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface CaptureConstants {
    CaptureDefaults DEFAULT = CaptureDefaults.INSTANCE;
}
