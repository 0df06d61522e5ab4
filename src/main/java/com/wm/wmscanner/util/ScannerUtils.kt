/*
 * Gathers helpers for the scanner: a camera idle check, tables of names and states, and readers
 * that turn React Native config maps into overlay, icon and dimension settings. It also holds
 * snake and camel case converters, rectangle geometry, the battery level and zoom-control
 * placement. The only shared state is the idle timeout. It stays 0 until setCameraIdleTimeout is
 * called, so until then isCameraIdle reports idle as soon as any time has passed.
 */
package com.wm.wmscanner.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.BatteryManager

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ReadableMap
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.Icons
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.modes.ArucoPickStates

import java.util.concurrent.TimeUnit

object ScannerUtils {

	private var cameraIdleTimeoutInMs: Long = 0

	/**
	 * Idle means that strictly more milliseconds have passed than the timeout. With a 30 s
	 * timeout, a start 30001 ms ago counts as idle and one 30000 ms ago does not.
	 */
	fun isCameraIdle(startTime: Long): Boolean {
		return getCurrentTime().minus(startTime) > cameraIdleTimeoutInMs
	}

	fun setCameraIdleTimeout(idleTimeoutInSeconds: Int) {
		cameraIdleTimeoutInMs = getTimeInMS(idleTimeoutInSeconds)
	}

	fun getCurrentTime(): Long {
		return System.currentTimeMillis()
	}

	private fun getTimeInMS(idleTimeoutInSeconds: Int): Long {
		return TimeUnit.SECONDS.toMillis(idleTimeoutInSeconds.toLong())
	}

	/**
	 * Each pair links the string name used in config to a library pick state.
	 */
	fun getPickStates() = arrayListOf(
		Pair("toPick", BarcodePickState.TO_PICK),
		Pair("ignore", BarcodePickState.IGNORE),
		Pair("picked", BarcodePickState.PICKED),
		Pair("unknown", BarcodePickState.UNKNOWN)
	)

	/**
	 * Gives the same pairing of names and states for the two ArucoPickStates values.
	 */
	fun getIntermediateStates() = arrayListOf(
		Pair("attentionNeeded", ArucoPickStates.ATTENTION_NEEDED),
		Pair("annualInventory", ArucoPickStates.ANNUAL_INVENTORY)
	)

	fun getIconList(): ArrayList<String> {
		return arrayListOf("statusIcon")
	}

	/**
	 * Reads the nested map stored under keyPickIcon and copies five string entries from it into an
	 * ArucoOverlayConfig.
	 */
	fun createArucoOverlayConfig(
		config: ReadableMap,
		keyPickIcon: String
	): ArucoOverlayConfig {
		val configMapReadable =
			ConfigUtils.getMapFromReadableMap(config, keyPickIcon)

		return ArucoOverlayConfig(
			colorValue = ConfigUtils.getStringKeyFromReadableMap(configMapReadable, "color"),
			strokeValue = ConfigUtils.getStringKeyFromReadableMap(
				configMapReadable,
				"strokeColor"
			),
			imgIconPath = ConfigUtils.getStringKeyFromReadableMap(
				configMapReadable,
				"imgIconUri"
			),
			imgIconBase64 = ConfigUtils.getStringKeyFromReadableMap(
				configMapReadable,
				"imgIconBase64"
			),
			progressBarColor = ConfigUtils.getStringKeyFromReadableMap(
				configMapReadable,
				"progressBarColor"
			)
		)
	}

	fun hasCameraPermission(context: Context): Boolean {
		val cameraPermission = Manifest.permission.CAMERA
		val cameraPermissionStatus = ContextCompat.checkSelfPermission(context, cameraPermission)
		return cameraPermissionStatus == PackageManager.PERMISSION_GRANTED
	}

	/**
	 * Turns snake case into camel case, so ATTENTION_NEEDED becomes attentionNeeded. Empty parts
	 * from doubled underscores add nothing.
	 */
	fun convertToLowerCase(input: String?): String? {
		if (input == null) {
			return null
		}
		try {
			val words = input.split("_")
			val result = StringBuilder(words[0].lowercase())

			for (i in 1 until words.size) {
				var word = words[i].lowercase()

				if (word.isNotEmpty()) {
					word = word[0].toString().uppercase() + word.substring(1)
				}

				result.append(word)
			}

			return result.toString()
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * Puts an underscore before each capital and uppercases the whole string, so attentionNeeded
	 * becomes ATTENTION_NEEDED. A leading capital gives a leading underscore, so Abc becomes _ABC.
	 */
	fun convertToUpperCase(input: String?): String? {
		if (input == null) {
			return null
		}
		try {
			val pattern = "([A-Z])".toRegex()
			val replacement = "_$1"
			val snakeCase = input.replace(pattern, replacement).uppercase()
			return snakeCase
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * For each key, reads the array stored under that key. Its entries at index 0 and 1 fill an
	 * IconConfig, which is stored under the same key.
	 */
	fun createIconConfig(
		config: ReadableMap,
		keyPickIcon: ArrayList<String>
	): HashMap<String, IconConfig> {
		val iconConfig = hashMapOf<String, IconConfig>()
		keyPickIcon.forEach { key ->
			val configMapReadable =
				ConfigUtils.getArrayFromReadableMap(config, key)

			val configListReadable = ConfigUtils.getListFromReadableArray(configMapReadable)
			iconConfig[key] = IconConfig(
				BarcodeUtils.getObjectValueList(configListReadable, 0),
				BarcodeUtils.getObjectValueList(
					configListReadable,
					1
				)
			)
		}
		return iconConfig
	}

	/**
	 * Each dimension takes its number from config when present and falls back to the matching
	 * default otherwise.
	 */
	fun createOverlayDimens(
		config: ReadableMap,
		defMinHeight: Int,
		defMinWidth: Int,
		defPickStatusMinSize: Int,
		defPickStatusMaxSize: Int
	): PickViewDimension {
		return PickViewDimension.Builder()
			.overlayHeight(
				ConfigUtils.getNumberKeyFromReadableMapWithDefault(
					config,
					"overlay_min_height",
					defMinHeight
				)
			)
			.overlayWidth(
				ConfigUtils.getNumberKeyFromReadableMapWithDefault(
					config,
					"overlay_min_width",
					defMinWidth
				)
			)
			.pickStatusMinSize(
				ConfigUtils.getNumberKeyFromReadableMapWithDefault(
					config,
					"pick_icon_min_size",
					defPickStatusMinSize
				)
			).pickStatusMaxSize(
				ConfigUtils.getNumberKeyFromReadableMapWithDefault(
					config,
					"pick_icon_max_size",
					defPickStatusMaxSize
				)
			)
			.build()
	}

	/**
	 * The pair holds the minimum first and the maximum second, as in getDefaultPickStatusDimens.
	 */
	fun getDefaultPickOverlayDimens(): Pair<Int, Int> {
		val minDimen = 40
		val maxDimen = 88
		return Pair(minDimen, maxDimen)
	}

	fun getDefaultPickStatusDimens(): Pair<Int, Int> {
		val minDimen = 20
		val maxDimen = 300
		return Pair(minDimen, maxDimen)
	}

	/**
	 * The exception's simple class name becomes the code and its localized message becomes the
	 * description. An exception without a message therefore gives a null description.
	 */
	fun getScannerError(errorCode: Int, exception: Exception): ScannerError {
		return ScannerError(
			id = errorCode,
			code = exception.javaClass.simpleName,
			description = exception.localizedMessage
		)
	}

	/**
	 * Corners are added clockwise on screen, where y grows downward. Example: x 10, y 20, width
	 * 100 and height 50 span 10..110 by 20..70.
	 */
	fun getImageDetectionRegion(
		positionX: Float,
		positionY: Float,
		imageWidth: Float,
		imageHeight: Float,
	): Path {
		val topLeftPoint = PointF(positionX, positionY)
		val topRightPoint = PointF(positionX + imageWidth, positionY)
		val bottomRightPoint = PointF(positionX + imageWidth, positionY + imageHeight)
		val bottomLeftPoint = PointF(positionX, positionY + imageHeight)

		val points = arrayListOf(topLeftPoint, topRightPoint, bottomRightPoint, bottomLeftPoint)

		return convertRegionPointsToPath(points)
	}

	private fun convertRegionPointsToPath(points: List<PointF>): Path {
		val path = Path()
		points.forEachIndexed { index, point ->
			if (index == 0) {
				path.moveTo(point.x, point.y) // Start from the first point
			} else {
				path.lineTo(point.x, point.y) // Draw a line to the next point
			}
		}
		path.close() // Close the path to connect the last point to the first
		return path
	}

	/**
	 * Bounds are computed exactly, then rounded to whole pixels, so 10.4..110.6 becomes 10..111.
	 */
	fun getAreaFromPath(sourcePath: Path): Rect {
		val pathBounds = RectF()
		sourcePath.computeBounds(pathBounds, true)

		val pathRect = Rect()
		pathBounds.round(pathRect)

		return pathRect
	}

	/**
	 * A failure returns 0, the same value as an empty battery.
	 */
	fun getBatteryPercentage(context: Context): Int {
		return try {
			val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
			batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
		} catch (e: Exception) {
			0
		}
	}

	fun getScanType(isMultipleBarcode: Boolean): String {
		return if (isMultipleBarcode) "multiple_scan" else "single_scan"
	}

	fun updateZoomControl(
		context: Context,
		dataCaptureView: DataCaptureView?,
		zoomControl: ZoomSwitchControl,
		scannerTypeConfig: Map<String, Any>?,
		belritraConfig: BelritraConfig
	) {
		// By default the control sits at the center of the right edge with no offset. A missing or
		// unrecognised placement keeps this default.
		var placement = Anchor.CENTER_RIGHT
		var yMargin = 0f
		var xMargin = 0f
		var currentIcon = scannerTypeConfig?.get("zoomIcons") as Icons?

		currentIcon?.placement?.let {
			when (it) {
				"top" -> {
					placement = Anchor.TOP_CENTER
					yMargin = 20f
				}

				"bottom" -> {
					placement = Anchor.BOTTOM_CENTER
					yMargin = 20f
				}

				"right" -> {
					// "right" keeps the CENTER_RIGHT anchor and only adds a 40 dip margin.
					xMargin = 40f
				}

				"left" -> {
					placement = Anchor.CENTER_LEFT
					xMargin = 40f
				}
			}
		}
		// The icons are updated even when dataCaptureView is null. In that case the control is
		// simply not added.
		val zoomSwitchControl = belritraConfig.updateZoomControlIcons(
			context,
			zoomControl,
			scannerTypeConfig
		)

		// Both margins are given in density-independent pixels.
		dataCaptureView?.addControl(
			control = zoomSwitchControl,
			anchor = placement,
			offset = PointWithUnit(
				FloatWithUnit(xMargin, MeasureUnit.DIP),
				FloatWithUnit(
					yMargin, MeasureUnit.DIP
				)
			)
		)
	}

}
