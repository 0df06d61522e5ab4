/*
 * A camera2 capture callback that overrides nothing, so every event reaches the base class
 * handlers, which do nothing.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.hardware.camera2.CameraCaptureSession;

public final class EmptyCaptureCallback extends CameraCaptureSession.CaptureCallback {}
