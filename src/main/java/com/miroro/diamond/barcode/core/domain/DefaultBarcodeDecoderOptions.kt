package com.miroro.diamond.barcode.core.domain

import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions

/**
 * Barcode Decoder Default Options
 *
 * @property defaultBarcodeFormatsUI List of barcode formats visible to users in Scanner UI
 * @property defaultBarcodeFormats List of all supported (enabled) barcode formats
 * @property defaultCLAHEFormat Default CLAHE Options (Default - Applies ClaheOnFail)
 * @property defaultSmallAngleRotationFormat Default SAR Options (Default - No SAR)
 * @property defaultHints Default Hints options
 *
 * @property isSingleScanModeEnabled Flag for Single Scan Mode
 * @property isCenterCropEnabled Flag to perform Center Crop
 * @property boundingBoxShape Bounding Box shape Option
 * @property boundingBoxType Bounding Box type Option
 *
 * @property defaultScanThresholdInMs Minimum threshold time between decodes
 * @property defaultVpnPingIntervalInMs Interval between VPN pings
 */
data class DefaultBarcodeDecoderOptions(
    val defaultBarcodeFormatsUI: Set<BarcodeFormat> = setOf(
        BarcodeFormat.UPCA,
        BarcodeFormat.UPCE,
        BarcodeFormat.ITF14,
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE39,
        BarcodeFormat.CODE93,
        BarcodeFormat.CODE128,
        BarcodeFormat.DATAMATRIX,
        BarcodeFormat.EAN13,
        BarcodeFormat.EAN8,
        BarcodeFormat.QRCODE,
        BarcodeFormat.GS1DATABAR,
        BarcodeFormat.GS1DATABAREXPANDED,
        BarcodeFormat.PDF417,
        BarcodeFormat.MAXICODE,
        BarcodeFormat.MICROQR,
        ),
    val defaultBarcodeFormats : Set<BarcodeFormat> = emptySet(),
    val defaultCLAHEFormat : CLAHEFormat = CLAHEFormat.CLAHE_ON_FAIL,
    val defaultSmallAngleRotationFormat : SmallAngleRotationFormat = SmallAngleRotationFormat.NO_SMALL_ANGLE_ROTATION,
    val defaultHints : Set<ZXingScannerHints> = setOf(
        ZXingScannerHints.TRY_HARDER,
        ZXingScannerHints.TRY_DOWNSCALE,
        ZXingScannerHints.TRY_ROTATE,
        ZXingScannerHints.TRY_INVERT,
        ZXingScannerHints.TRY_DIAGONAL_SEARCH,
        ZXingScannerHints.TRY_LAPLACIAN_VARIANCE,
        ZXingScannerHints.TRY_ADAPTIVE_THRESHOLDING
    ),

    val isCenterCropEnabled : Boolean = false,
    val isSingleScanModeEnabled : Boolean = false,
    val scanArea : ScanArea = ScanArea.CENTER,
    val boundingBoxShape : BoundingBoxShapeOption = BoundingBoxShapeOption.RECTANGLE,
    val boundingBoxType : BoundingBoxType = BoundingBoxType.BOUNDING_BOX,
    val useODModel : Boolean = true,
    val boundingBoxColor: BoundingBoxColorOptions = BoundingBoxColorOptions.WHITE,
    val boundingBoxIconStyle: BoundingBoxIconOptions = BoundingBoxIconOptions.PLUS_ICON,
    val boundingBoxSelectedMarkerStyle: BoundingBoxSelectedMarkerOptions = BoundingBoxSelectedMarkerOptions.GREEN,
    val boundingBoxTitle: BoundingBoxTitleOptions = BoundingBoxTitleOptions.CLEARANCE,

    val defaultScanThresholdInMs: Long = 1L,
    val defaultVpnPingIntervalInMs: Long = 5000L,
)
