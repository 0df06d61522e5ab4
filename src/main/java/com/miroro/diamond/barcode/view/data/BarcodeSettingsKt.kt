@file:JvmName("BarcodeSettingsKt")

package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import com.miroro.diamond.barcode.core.domain.DefaultBarcodeDecoderOptions
import com.miroro.diamond.barcode.core.domain.toBarcodeFormat
import com.miroro.diamond.barcode.core.domain.toZXingScannerHints
import com.miroro.diamond.barcode.core.domain.toCLAHEFormat
import com.miroro.diamond.barcode.core.domain.toScanArea
import com.miroro.diamond.barcode.core.domain.toBoundingBoxShape
import com.miroro.diamond.barcode.core.domain.toBoundingBoxColor
import com.miroro.diamond.barcode.core.domain.toBoundingBoxMarkerIconStyle
import com.miroro.diamond.barcode.core.domain.toBoundingBoxSelectedMarkerStyle
import com.miroro.diamond.barcode.core.domain.toBoundingBoxTitleOptions
import com.miroro.diamond.barcode.core.domain.toSmallAngleRotationFormat
import com.miroro.diamond.barcode.core.domain.boundingbox.MapSerializer
import com.miroro.diamond.barcode.view.model.config.toBoundingBoxType
import com.miroro.diamond.barcode.view.model.feedback.toVibrationIntensity
import com.miroro.diamond.barcode.view.model.feedback.VibrationIntensity

/**
 * One shared instance supplies every non-literal fallback below, so a setting with no stored value
 * follows these decoder options.
 */
internal val defaultDecoderSettings = DefaultBarcodeDecoderOptions()

/**
 * PreferenceKey of barcode format selection
 */
internal val KEY_BARCODE_FORMAT_SELECTION = stringSetPreferencesKey("barcode_format_selection")
/**
 * Used only when no format set has been stored; a stored empty set still maps to an empty
 * selection rather than this default.
 */
private val defaultBarcodeFormats = defaultDecoderSettings.defaultBarcodeFormatsUI

/**
 * PreferenceKey of barcode decoder hint
 */
internal val KEY_BARCODE_DECODER_HINT = stringSetPreferencesKey("barcode_decoder_hint")
/**
 * As with formats, an absent key falls back to these hints, while a stored empty set yields no
 * hints at all.
 */
private val defaultHints = defaultDecoderSettings.defaultHints

/**
 * PreferenceKey of barcode decoder hint's CLAHE format
 */
internal val KEY_DECODER_CLAHE_HINT_FORMAT = stringPreferencesKey("decoder_clahe_hint_format")
private val defaultClaheFormat = defaultDecoderSettings.defaultCLAHEFormat

/**
 * PreferenceKey of barcode decoder's Small Angle Rotation format
 */
internal val KEY_DECODER_SMALL_ANGLE_ROTATION_HINT_FORMAT = stringPreferencesKey("decoder_small_angle_rotation_format")
private val defaultSmallAngleRotationFormat = defaultDecoderSettings.defaultSmallAngleRotationFormat

/**
 * PreferenceKey of scan area
 */
internal val KEY_SCAN_AREA = stringPreferencesKey("scan_area")
private val defaultScanArea = defaultDecoderSettings.scanArea

/**
 * PreferenceKey of the Bounding Box shape for barcode objects
 */
internal val KEY_BOUNDING_BOX_SHAPE = stringPreferencesKey("bounding_box_shape")
private val defaultBoundingBoxShape = defaultDecoderSettings.boundingBoxShape

/**
 * PreferenceKey of the Bounding Box type for barcode objects
 */
internal val KEY_BOUNDING_BOX_TYPE = stringPreferencesKey("bounding_box_type")
private val defaultBoundingBoxType = defaultDecoderSettings.boundingBoxType

/**
 * PreferenceKey of the bounding box color for barcode objects
 */
internal val KEY_BOUNDING_BOX_COLOR = stringPreferencesKey("bounding_box_color")
private val defaultBoundingBoxColor = defaultDecoderSettings.boundingBoxColor

/**
 * PreferenceKey of the bounding box Icons
 */
internal val KEY_BOUNDING_BOX_MARKER_ICON_STYLE = stringPreferencesKey("bounding_box_Marker_Icon_Style")
private val defaultBoundingBoxIconStyle = defaultDecoderSettings.boundingBoxIconStyle

/**
 * PreferenceKey of the bounding box Selected marker Styles
 */
internal val KEY_BOUNDING_BOX_SELECTED_MARKER_STYLE = stringPreferencesKey("bounding_box_Selected_Marker_Style")
private val defaultBoundingBoxSelectedMarkerStyle = defaultDecoderSettings.boundingBoxSelectedMarkerStyle

/**
 * PreferenceKey of the bounding box Title Styles
 */
internal val KEY_BOUNDING_BOX_TITLE = stringPreferencesKey("bounding_box_title")
private val defaultBoundingBoxTitle = defaultDecoderSettings.boundingBoxTitle

/**
 * PreferenceKey of the barcode session capture
 * In the current settings, barcode session capture is set to false by default
 */
internal val KEY_ENABLE_SESSION_CAPTURE = booleanPreferencesKey("enable_session_capture")

/**
 * PreferenceKey of the barcode object detection model
 */
internal val KEY_USE_BARCODE_OBJECT_DETECTION_MODEL = booleanPreferencesKey("use_barcode_object_detection_model")
private val defaultUseObjectDetectionModel = defaultDecoderSettings.useODModel

/**
 * PreferenceKey of the barcode multi scan
 * In the current settings, barcode multi scan model is set to false by default
 */
internal val KEY_USE_MULTI_SCAN = booleanPreferencesKey("use_multi_scan")

/**
 * PreferenceKey of the barcode deblur
 * In the current settings, barcode deblur is set to false by default
 */
internal val KEY_USE_DEBLUR = booleanPreferencesKey("use_deblur")

/**
 * PreferenceKey of the barcode single scan
 * In the current settings, barcode single scan is set to false by default
 */
internal val KEY_ENABLE_SINGLE_SCAN = booleanPreferencesKey("enable_single_scan")

/**
 * PreferenceKey of the Feedback(Sound, Vibration & placeholder for Audio/Visual) feature
 * In the current settings, Feedback(Sound, Vibration & placeholder for Audio/Visual) feature is set to true by default
 */
internal val KEY_USE_FEEDBACK = booleanPreferencesKey("use_feedback")

/**
 * PreferenceKey of the vibration duration for the Feedback(Sound, Vibration & placeholder for Audio/Visual) feature
 * In the current settings, Vibration duration for the Feedback is set to 320 milliseconds by default
 */
private const val defaultVibrationDurationInMs = 320L
/**
 * Read with the 320 ms constant above as fallback, so a device that never stored a duration
 * vibrates for 320 ms.
 */
internal val KEY_VIBRATION_DURATION_IN_MS = longPreferencesKey("vibration_duration_in_ms")

/**
 * PreferenceKey of Vibration intensity for the Feedback(Sound, Vibration & placeholder for Audio/Visual) feature
 * In the current settings, Vibration intensity for the Feedback is set to heavy by default
 */
private val defaultVibrationIntensity = VibrationIntensity.HEAVY
/**
 * Stored as a string and parsed with toVibrationIntensity; a parse result of null falls back to
 * HEAVY.
 */
internal val KEY_VIBRATION_INTENSITY = stringPreferencesKey("vibration_intensity")

/**
 * Preference key of data capture
 * In the current settings, data capture settings is set to false by default
 */
internal val KEY_USE_DATA_CAPTURE = booleanPreferencesKey("use_data_capture")

/**
 * PreferenceKey of the debug DrawReticleCropRect
 * In the current settings, barcode DrawReticleCropRect is set to false by default
 */
internal val KEY_ENABLE_DEBUG_DRAW_RETICLE_CROP_RECT = booleanPreferencesKey("enable_debug_draw_reticle_crop_rect")

/**
 * PreferenceKey of the BoundingboxBarcodeOverLayMap
 */
internal val KEY_BOUNDING_BOX_BARCODE_OVERLAY_MAP = stringPreferencesKey("boundingbox_barcode_overlaymap")
/**
 * An absent key hands this empty string to MapSerializer.deserialize, so the overlay map always
 * passes through the deserializer.
 */
private val defaultBoundingBoxOverlayMap: String = ""

/**
 * PreferenceKey of scan threshold to indicate the interval between scans
 */
internal val KEY_SCAN_THRESHOLD_IN_MS = longPreferencesKey("scan_threshold_in_ms")
/**
 * Long value read from the shared decoder options when the user has never set a threshold.
 */
private val defaultScanThresholdInMs = defaultDecoderSettings.defaultScanThresholdInMs

/**
 * PreferenceKey of VPN Ping Interval timeout
 */
internal val KEY_VPN_PING_INTERVAL_IN_MS = longPreferencesKey("vpn_ping_interval_in_ms")
private val defaultVpnPingIntervalInMs: Long = defaultDecoderSettings.defaultVpnPingIntervalInMs

/**
 * PreferenceKey of the debug Fps Debug View
 * In the current settings, barcode Fps Debug View is set to false by default
 */
internal val KEY_ENABLE_FPS_DEBUG_VIEW = booleanPreferencesKey("enable_fps_debug_view")

/**
 * Extract barcode settings from preferences.
 */
internal fun Preferences.toBarcodeSettings(): BarcodeSettings {
    // Each stored string is converted one by one and collected into a set, so two strings that
    // convert to the same format collapse into one entry.
    val barcodeFormats = this[KEY_BARCODE_FORMAT_SELECTION]?.map { toBarcodeFormat(it) }?.toSet() ?: defaultBarcodeFormats
    val barcodeDecoderHints = this[KEY_BARCODE_DECODER_HINT]?.map { toZXingScannerHints(it) }?.toSet() ?: defaultHints
    // For the single-value keys below, the default applies both when the key is absent and when
    // the converter returns null.
    val claheFormat = this[KEY_DECODER_CLAHE_HINT_FORMAT]?.let(::toCLAHEFormat) ?: defaultClaheFormat
    val scanArea = this[KEY_SCAN_AREA]?.let(::toScanArea) ?: defaultScanArea
    val boundingBoxShape = this[KEY_BOUNDING_BOX_SHAPE]?.let(::toBoundingBoxShape) ?: defaultBoundingBoxShape
    val boundingBoxType = this[KEY_BOUNDING_BOX_TYPE]?.let(::toBoundingBoxType) ?: defaultBoundingBoxType
    val boundingBoxColor = this[KEY_BOUNDING_BOX_COLOR]?.let(::toBoundingBoxColor) ?: defaultBoundingBoxColor
    val boundingBoxMarkerIconStyleKey = this[KEY_BOUNDING_BOX_MARKER_ICON_STYLE]?.let(::toBoundingBoxMarkerIconStyle) ?: defaultBoundingBoxIconStyle
    val boundingBoxSelectedMarkerStyleKey = this[KEY_BOUNDING_BOX_SELECTED_MARKER_STYLE]?.let(::toBoundingBoxSelectedMarkerStyle) ?: defaultBoundingBoxSelectedMarkerStyle
    val boundingBoxTitleKey = this[KEY_BOUNDING_BOX_TITLE]?.let(::toBoundingBoxTitleOptions) ?: defaultBoundingBoxTitle
    // Boolean flags without a field in the decoder options use literal fallbacks here; changing a
    // default means editing this line, not the key's comment.
    val enableCapture = this[KEY_ENABLE_SESSION_CAPTURE] ?: false
    // Unlike the other flags, this fallback comes from the decoder options rather than a literal.
    val useOD = this[KEY_USE_BARCODE_OBJECT_DETECTION_MODEL] ?: defaultUseObjectDetectionModel
    val useMS = this[KEY_USE_MULTI_SCAN] ?: false
    val useDeblur = this[KEY_USE_DEBLUR] ?: false
    // Feedback is the only flag that is on when nothing has been stored.
    val enableFeedback = this[KEY_USE_FEEDBACK] ?: true
    // Stored as a Long key, so any value written elsewhere must be a Long, or the typed read will
    // not match.
    val vibrationDuration = this[KEY_VIBRATION_DURATION_IN_MS] ?: defaultVibrationDurationInMs
    val vibrationIntensity = this[KEY_VIBRATION_INTENSITY]?.let(::toVibrationIntensity) ?: defaultVibrationIntensity
    val useDataCapture = this[KEY_USE_DATA_CAPTURE] ?: false
    val enableScanSingle = this[KEY_ENABLE_SINGLE_SCAN] ?: false
    val debugDrawReticleCropRect = this[KEY_ENABLE_DEBUG_DRAW_RETICLE_CROP_RECT] ?: false
    val decoderSmallAngleRotationFormatKey =
        this[KEY_DECODER_SMALL_ANGLE_ROTATION_HINT_FORMAT]?.let(::toSmallAngleRotationFormat) ?: defaultSmallAngleRotationFormat
    // Runs on every read of the settings, including when nothing has been stored and the empty
    // default is passed in.
    val boundingBoxOverlayMap =
        MapSerializer.deserialize(this[KEY_BOUNDING_BOX_BARCODE_OVERLAY_MAP] ?: defaultBoundingBoxOverlayMap)
    val scanThresholdInMsKey = this[KEY_SCAN_THRESHOLD_IN_MS] ?: defaultScanThresholdInMs
    // Named with a Key suffix, but it holds the resolved interval in milliseconds, not a
    // preference key.
    val vpnPingIntervalInMsKey = this[KEY_VPN_PING_INTERVAL_IN_MS] ?: defaultVpnPingIntervalInMs
    val enableFpsDebugViewKey = this[KEY_ENABLE_FPS_DEBUG_VIEW] ?: false

    // Named arguments keep each value bound to its field even though several share the Long or
    // Boolean type.
    return BarcodeSettings(
        barcodeFormatsSet = barcodeFormats,
        barcodeDecoderHints = barcodeDecoderHints,
        claheFormat = claheFormat,
        scanArea = scanArea,
        boundingBoxShape = boundingBoxShape,
        boundingBoxType = boundingBoxType,
        boundingBoxColorOptions = boundingBoxColor,
        boundingBoxIconOptions = boundingBoxMarkerIconStyleKey,
        boundingBoxSelectedMarkerOptions = boundingBoxSelectedMarkerStyleKey,
        boundingBoxTitleOptions = boundingBoxTitleKey,
        isSingleScanModeEnabled = enableScanSingle,
        enableSessionCapture = enableCapture,
        useBarcodeObjectDetectionModel = useOD,
        useMultiScan = useMS,
        useDeblur = useDeblur,
        useFeedback = enableFeedback,
        vibrationDurationInMs = vibrationDuration,
        vibrationIntensity = vibrationIntensity,
        useDataCapture = useDataCapture,
        showDebugReticleCropRect = debugDrawReticleCropRect,
        enableSmallAngleRotationFormat = decoderSmallAngleRotationFormatKey,
        bbBarcodeOverlayMap = boundingBoxOverlayMap,
        scanThresholdInMs = scanThresholdInMsKey,
        vpnPingIntervalInMs = vpnPingIntervalInMsKey,
        enableFpsDebugView = enableFpsDebugViewKey
    )
}
