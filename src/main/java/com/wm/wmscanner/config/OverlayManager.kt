/*
 * Holds session-wide overlay state for batch barcode tracking: fill and stroke colors per barcode
 * key, AR overlay data, cached overlay views by view id, and named overlay presets. addOverlayData
 * stores each tracked barcode with colors set earlier for its key, or with the default color.
 * updateOverlayData and updateAROverlayData change those colors and act only when a color really
 * changes: the first by setting a brush on the basic overlay, the second through a callback.
 * Preset descriptors, either one name or a comma-separated list, are turned into one merged
 * OverlayConfig. disableOverlay and clearOverlays both empty the caches, but only disableOverlay
 * also resets the default color.
 */
package com.wm.wmscanner.config

import android.graphics.Color
import android.view.View
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchAdvancedOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.wm.wmscanner.model.AROverlayData
import com.wm.wmscanner.model.Decoration
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.view.CustomOverlayView
import com.wm.wmscanner.view.MultiscannerOverlayView

// Maintaining a centralized configuration manager to handle overlay metadata
// and its state across the session
class OverlayManager {

    /**
     * Set and read only through its accessors here; nothing in this class acts on it.
     */
    private  var overlayDimension:PickViewDimension? = null
    // Holds tracked barcode data along with their fill and stroke colors
    private val overlayMap = LinkedHashMap<String, Triple<TrackedBarcode?, Int, Int>>(50)
    // Default fallback colors if none specified
    private var defaultOverlayColor: Int = Color.BLUE
    // Map of data identifiers to AR overlay display data
    private val arOverlayData = LinkedHashMap<String, AROverlayData>()
    /**
     * A data key maps to a preset descriptor string, which getCustomAROverlayData resolves through
     * getOverlayForDescriptor.
     */
    private val arCustomOverlayData = mutableMapOf<String, String>()
    // Cache for overlay views, allowing quick retrieval by ID
    private val overlayViewMap = LinkedHashMap<Int, MultiscannerOverlayView>(50)
    private val customOverlayViewMap = LinkedHashMap<Int, CustomOverlayView>(50)
    /**
     * Used by clearCurrentBarcodes and updateARView to clear or set per-barcode views.
     */
    private var barcodeTrackingAdvancedOverlay: BarcodeBatchAdvancedOverlay? = null
    /**
     * Gets brushes from updateOverlayData and has them cleared by clearCurrentBarcodes.
     */
    private var barcodeTrackingOverlay: BarcodeBatchBasicOverlay? = null
    /**
     * Preset names map to configs; the "default" entry is the base for multi-name descriptors.
     */
    private  var overlayPresets:Map<String , OverlayConfig> = emptyMap()
    fun getOverlayDimension():PickViewDimension?{
        return overlayDimension
    }

    /**
     * Returns the live map itself, so a caller that changes it changes this manager's state.
     */
    fun getOverlayMap(): LinkedHashMap<String, Triple<TrackedBarcode?, Int, Int>> {
        return overlayMap
    }

    /**
     * A null value gives 0, which is transparent; a string that Color.parseColor rejects gives the
     * current default color. For example, "#FF0000" gives 0xFFFF0000, while "red-ish" falls back
     * to defaultOverlayColor.
     */
    fun getColor(colorValue: String?): Int {
        try {
            return colorValue?.let { Color.parseColor(it) } ?: 0
        } catch (e: Exception) {
            return defaultOverlayColor
        }
    }

    fun setBarcodeTrackingOverlay(overlay: BarcodeBatchBasicOverlay) {
        this.barcodeTrackingOverlay = overlay
    }
    fun setBarcodeAdvancedTrackingOverlay(overlay: BarcodeBatchAdvancedOverlay) {
        this.barcodeTrackingAdvancedOverlay = overlay
    }

    fun updateDefaultOverlayColor(colorValue: String?) {
        // Passing null sets the default to 0, and passing an unparseable string leaves it
        // unchanged.
        this.defaultOverlayColor = getColor(colorValue)
    }

    // Fetches colors for a given barcode
    fun getOverlayData(key: String?): Pair<Int, Int>? {
        // A null key becomes the string "null", so it looks up an entry stored under that text.
        val keyString = key.toString()
        var result:Pair<Int, Int>? = null
        try {
            if (overlayMap.containsKey(keyString)) {
                val fillColor = overlayMap[keyString]?.second ?: defaultOverlayColor
                val strokeColor = overlayMap[keyString]?.third ?: fillColor
                result = Pair(fillColor, strokeColor)
            }
        } catch (e:Exception) {
        }
        // Null means no entry exists yet, which lets addOverlayData fall back to the default
        // colors.
        return result
    }

    // Returns the default fill and stroke for unknown barcodes
    private fun getDefaultColor(): Pair<Int, Int> {
        return Pair(defaultOverlayColor,defaultOverlayColor)
    }

    fun addOverlayData(data:  TrackedBarcode) {
        // The map key comes from the barcode's data through BarcodeUtils, not from the tracked
        // barcode's identity.
        val (key, extraData) = BarcodeUtils.getBarcodeData(data.barcode)

        // Retrieve any stored colors
        var overlayData = getOverlayData(key)

        // Fallback to default if no custom colors exist
        if(overlayData == null) {
            overlayData = getDefaultColor()
        }

        // Save these values into the map
        overlayMap[key.toString()] = Triple(data, overlayData.first, overlayData.second)
    }

    /**
     * If a key has no entry, the colors are stored with a null barcode. If the entry exists but
     * its barcode is null, nothing changes. The brush is applied only when the fill or stroke
     * color differs from the stored one, which avoids setting the same brush again each frame.
     */
    fun updateOverlayData(
        key: String?,
        overlayFillColor: Int,
        overlayStrokeColor: Int,
        brush: Brush
    ) {
        if(key == null) return

        val previous = overlayMap[key]
        if (previous != null) {
            previous.first?.let { trackedBarcode ->
                overlayMap[key] = Triple(trackedBarcode, overlayFillColor, overlayStrokeColor)
                if (overlayFillColor != previous.second ||
                    overlayStrokeColor != previous.third) {

                    barcodeTrackingOverlay?.setBrushForTrackedBarcode(trackedBarcode, brush)
                }
            }
        } else {
            overlayMap[key] = Triple(null, overlayFillColor, overlayStrokeColor)
        }
    }
    // Update overlay colors for a barcode
    fun updateAROverlayData(
        key: String?,
        overlayFillColor: Int,
        overlayStrokeColor: Int,
        successCallback: (Boolean, TrackedBarcode) -> Unit
    ) {
        // Uses the same rules as updateOverlayData, but instead of setting a brush it calls
        // successCallback with true, and only when a color has changed.
        if(key == null) return

        val previous = overlayMap[key]
        if (previous != null) {
            previous.first?.let { trackedBarcode ->
                overlayMap[key] = Triple(trackedBarcode, overlayFillColor, overlayStrokeColor)
                if (overlayFillColor != previous.second ||
                    overlayStrokeColor != previous.third) {
                    successCallback.invoke(true, trackedBarcode)
                }
            }
        } else {
            overlayMap[key] = Triple(null, overlayFillColor, overlayStrokeColor)
        }
    }

    // Disable overlays and clear cached data
    fun disableOverlay() {
        // Resets the default color to 0, unlike clearOverlays. Neither method clears presets,
        // dimensions or the overlay references.
        defaultOverlayColor = 0
        overlayMap.clear()
        arOverlayData.clear()
        arCustomOverlayData.clear()
        overlayViewMap.clear()
        customOverlayViewMap.clear() // Clears the custom overlay views.
    }

    // Clears all overlay data and cached views, keeping the default color
    fun clearOverlays() {
        arOverlayData.clear()
        arCustomOverlayData.clear()
        overlayMap.clear()
        overlayViewMap.clear()
        customOverlayViewMap.clear()
    }

    // Cleanup current on-screen barcodes
    fun clearCurrentBarcodes() {
        // Clears only what the SDK overlays draw; the color maps and view caches stay as they are.
        barcodeTrackingOverlay?.clearTrackedBarcodeBrushes()
        barcodeTrackingAdvancedOverlay?.clearTrackedBarcodeViews()

    }

    fun createAROverlayData(overlayData:Map<String, AROverlayData>){
       arOverlayData.putAll(overlayData)
    }
    fun getAROverlayData(key: String?):AROverlayData?{
        return arOverlayData[key]
    }

    fun setOverlayView(viewId: Int, view:MultiscannerOverlayView){
        overlayViewMap[viewId] = view
    }
    fun getOverlayView(viewId:Int):MultiscannerOverlayView?{
        return overlayViewMap[viewId]
    }
    fun createARCustomOverlayData(overlayData: Map<String,String>) {
        arCustomOverlayData.putAll(overlayData)
    }
    /**
     * A missing key, a missing descriptor or any error gives an empty OverlayConfig.
     */
    fun getCustomAROverlayData(key: String?): OverlayConfig{
        try {
            return arCustomOverlayData[key]?.let { getOverlayForDescriptor(it) }
                ?: OverlayConfig()

        }catch (e:Exception) {
            return OverlayConfig()
        }
    }
    fun setCustomOverlayView(viewId: Int, view:CustomOverlayView){
        customOverlayViewMap[viewId] = view
    }
    fun getCustomOverlayView(viewId:Int):CustomOverlayView?{
        return customOverlayViewMap[viewId]
    }
    /**
     * Removes the id from both caches, because a view id may be stored in either one.
     */
    fun removeOverlay(viewId:Int){
        overlayViewMap.remove(viewId)
        customOverlayViewMap.remove(viewId)
    }
    fun updateARView(trackedBarcode: TrackedBarcode, view: View) {
        barcodeTrackingAdvancedOverlay?.setViewForTrackedBarcode(
            trackedBarcode,
            view
        )
    }

    fun setOverlayDimension(overlayDimension: PickViewDimension) {
        this.overlayDimension = overlayDimension
    }
    fun getOverlayPresets(): Map<String, OverlayConfig> {
        return overlayPresets
    }

    fun setOverlayPresets(overlayPresets: Map<String, OverlayConfig>) {
        this.overlayPresets = overlayPresets
    }

    /**
     * With commas, the method starts from the "default" preset and applies each named preset in
     * order, so later non-null fields override earlier ones, and it joins all their decorations.
     * For example, "a,b", where a sets a red background and b sets a blue stroke with no
     * background, gives a red background, a blue stroke and the default's width and radius.
     * Unknown names are skipped, and names are not trimmed, so "a, b" looks up " b". A single name
     * returns that preset as stored, or an empty config.
     */
    fun getOverlayForDescriptor(identifier: String): OverlayConfig {
        try {
            if (identifier.contains(",")) {
                val baseConfig = overlayPresets["default"]
                var mergedConfig = OverlayConfig(
                    backgroundColor = baseConfig?.backgroundColor,
                    strokeColor = baseConfig?.strokeColor,
                    strokeWidth = baseConfig?.strokeWidth,
                    borderRadius = baseConfig?.borderRadius
                )

                val allDecorations = mutableListOf<Decoration>()

                val presetNames = identifier.split(",")
                for (name in presetNames) {
                    overlayPresets[name]?.let { descriptor ->
                        descriptor.decorations?.let { decorations ->
                            allDecorations.addAll(decorations.filterIsInstance<Decoration>())
                        }

                        mergedConfig = OverlayConfig(
                            backgroundColor = descriptor.backgroundColor ?: mergedConfig.backgroundColor,
                            strokeColor = descriptor.strokeColor ?: mergedConfig.strokeColor,
                            strokeWidth = descriptor.strokeWidth ?: mergedConfig.strokeWidth,
                            borderRadius = descriptor.borderRadius ?: mergedConfig.borderRadius
                        )
                    }
                }

                // The merged result takes the whole descriptor string as its id.
                return OverlayConfig(
                    id = identifier,
                    backgroundColor = mergedConfig.backgroundColor,
                    strokeColor = mergedConfig.strokeColor,
                    strokeWidth = mergedConfig.strokeWidth,
                    borderRadius = mergedConfig.borderRadius,
                    decorations = allDecorations
                )
            } else {
                return overlayPresets[identifier] ?: OverlayConfig()
            }
        } catch (e: Exception) {
            return OverlayConfig()
        }
    }
}
