/*
 * Supplies an iterable of camera descriptions whose element type is left untyped.
 */
package com.belritra.datacapture.core.internal.sdk.source.api2;

public interface CameraApi2InfoProvider {
   Iterable cameraInfos();
}
