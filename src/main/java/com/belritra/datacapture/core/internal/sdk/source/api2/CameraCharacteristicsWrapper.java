/*
 * Abstracts read access to camera characteristics: auto-exposure frame-rate ranges, preview and
 * YUV output sizes, and untyped lookup by any CameraCharacteristics key.
 */
package com.belritra.datacapture.core.internal.sdk.source.api2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

import java.util.List;

public interface CameraCharacteristicsWrapper {

   Range[] getAutoExposureAvailableFrameRateRanges();

   List<Size> getAvailablePreviewResolution();

   Size[] getAvailableHighResYuvResolutions();

   Size[] getAvailableYuvResolutions();

   Object get(CameraCharacteristics.Key key);
}
