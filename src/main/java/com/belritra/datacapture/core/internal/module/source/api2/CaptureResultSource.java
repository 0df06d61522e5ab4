/*
 * Declares an empty interface that CaptureParameterBuilder casts to CameraCaptureResult.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface CaptureResultSource {}
