/*
 * Writes a tone mapping choice into request settings only when it differs from the last one
 * recorded. NONE selects the fast tonemap mode. LINEAR, GAMMA22 and SRGB select a contrast curve
 * built from one point table, which is shared by all three channels. Any other value only updates
 * the recorded choice. Exceptions while writing settings are logged and rethrown.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.TonemapCurve
import com.belritra.datacapture.core.internal.module.source.NativeTonemapCurve
import com.belritra.datacapture.core.internal.module.utils.ExceptionLogger

internal class TonemapController {
    var currentCurve = NativeTonemapCurve.NONE

    fun applyCurve(requestSettings: RequestSettings, toneMappingCurve: NativeTonemapCurve) {
        // Repeated calls with the current curve write nothing.
        if (currentCurve != toneMappingCurve) {
            // The choice is recorded before the settings are written. If a write throws, a later
            // call with the same curve does nothing.
            currentCurve = toneMappingCurve
            if (toneMappingCurve == NativeTonemapCurve.NONE) {
                try {
                    requestSettings[CaptureRequest.TONEMAP_MODE] = CaptureRequest.TONEMAP_MODE_FAST
                } catch (e: Exception) {
                    ExceptionLogger.log("Exception caught in listener method. Rethrowing...", e)
                    throw e
                }
            } else {
                // A value outside the three listed curves yields null, so no settings are written.
                val curve = when (toneMappingCurve) {
                    NativeTonemapCurve.LINEAR -> linearCurve
                    NativeTonemapCurve.GAMMA22 -> gamma22Curve
                    NativeTonemapCurve.SRGB -> srgbCurve
                    else -> null
                }?.let { TonemapCurve(it, it, it) }

                curve?.let {
                    try {
                        requestSettings[CaptureRequest.TONEMAP_MODE] =
                            CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE
                        requestSettings[CaptureRequest.TONEMAP_CURVE] = it
                    } catch (e: Exception) {
                        ExceptionLogger.log("Exception caught in listener method. Rethrowing...", e)
                        throw e
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Each table is a flat list of (input, output) pairs in the range 0 to 1. The linear table
         * maps 0 to 0 and 1 to 1.
         */
        val linearCurve = floatArrayOf(0.0f, 0.0f, 1.0f, 1.0f)
        /**
         * There are 16 points, with inputs stepping by about 1/15 from 0 to 1.
         */
        val gamma22Curve = floatArrayOf(
            0.0000f, 0.0000f,
            0.0667f, 0.2920f,
            0.1333f, 0.4002f,
            0.2000f, 0.4812f,
            0.2667f, 0.5484f,
            0.3333f, 0.6069f,
            0.4000f, 0.6594f,
            0.4667f, 0.7072f,
            0.5333f, 0.7515f,
            0.6000f, 0.7928f,
            0.6667f, 0.8317f,
            0.7333f, 0.8685f,
            0.8000f, 0.9035f,
            0.8667f, 0.9370f,
            0.9333f, 0.9691f,
            1.0000f, 1.0000f,
        )
        /**
         * These points equal those of gamma22Curve, so SRGB and GAMMA22 produce the same curve.
         */
        val srgbCurve = floatArrayOf(
            0.0000f, 0.0000f,
            0.0667f, 0.2920f,
            0.1333f, 0.4002f,
            0.2000f, 0.4812f,
            0.2667f, 0.5484f,
            0.3333f, 0.6069f,
            0.4000f, 0.6594f,
            0.4667f, 0.7072f,
            0.5333f, 0.7515f,
            0.6000f, 0.7928f,
            0.6667f, 0.8317f,
            0.7333f, 0.8685f,
            0.8000f, 0.9035f,
            0.8667f, 0.9370f,
            0.9333f, 0.9691f,
            1.0000f, 1.0000f,
        )
    }
}
