/*
 * Exposes spark scan settings by forwarding to a proxy adapter around a native settings object,
 * which is either supplied or freshly created. Location selection is mirrored in a local field.
 * The duplicate filter, properties and symbology state are read from and written to the native
 * side on each call. TimeInterval values are converted to and from integer milliseconds.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal

import com.belritra.datacapture.barcode.SparkScanSettingsProxyAdapter
import com.belritra.datacapture.barcode.capture.SymbologySettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanSettings
import com.belritra.datacapture.core.area.LocationSelection
import com.belritra.datacapture.core.area.RadiusLocationSelection
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.internal.sdk.utils.TypeConverter
import com.belritra.datacapture.core.time.TimeInterval
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

public class SparkScanSettingsInternal {

    private val nativeSettings: SparkScanSettingsProxyAdapter

    private companion object {
        private val DEFAULT_LOCATION_SELECTION =
            RadiusLocationSelection(FloatWithUnit(0.2f, MeasureUnit.FRACTION))
    }

    /**
     * Starts as a radius selection of 0.2 in fraction units. The initializer does not call the
     * setter, so this default reaches the native settings only when the property is assigned.
     * Assigning null passes null to the native side.
     */
    public var locationSelection: LocationSelection? = DEFAULT_LOCATION_SELECTION
        set(value) {
            field = value
            nativeSettings.impl().setLocationSelection(value?._locationSelectionImpl())
        }

    public constructor(impl: NativeSparkScanSettings) {
        nativeSettings = SparkScanSettingsProxyAdapter(impl)
    }

    public constructor() : this(NativeSparkScanSettings.create())

    /**
     * The native side stores the filter as Int milliseconds, which is widened to Long here.
     */
    public fun getCodeDuplicateFilter(): TimeInterval =
        TimeInterval.millis(nativeSettings.impl().codeDuplicateFilterMilliseconds.toLong())

    public fun setCodeDuplicateFilter(value: TimeInterval) {
        // Stored as Int milliseconds, so the interval must fit in the Int range.
        nativeSettings.impl().codeDuplicateFilterMilliseconds = value.asMillis().toInt()
    }

    public fun getProperty(key: String): Any =
        nativeSettings.impl().getProperty(key)

    public fun setProperty(name: String, value: Any) {
        // Only values that TypeConverter.intFromAny turns into a number are written, as an Int.
        // When it returns null, the call has no effect.
        TypeConverter.intFromAny(value)?.let {
            nativeSettings.impl().setProperty(name, it.toInt())
        }
    }

    @ProxyFunction
    public fun getSymbologySettings(symbology: Symbology): SymbologySettings =
        nativeSettings.symbologySettings(symbology)

    @NativeImpl
    public fun impl(): NativeSparkScanSettings = nativeSettings.impl()

    @ProxyFunction(nativeName = "setSymbologyEnabled")
    public fun enableSymbology(symbology: Symbology, enabled: Boolean) {
        nativeSettings.enableSymbology(symbology, enabled)
    }

    @ProxyFunction
    public fun enableSymbologies(symbologies: Set<Symbology>) {
        nativeSettings.enableSymbologies(symbologies)
    }

    @ProxyFunction(property = "enabledSymbologies")
    public fun getEnabledSymbologies(): Set<Symbology> =
        nativeSettings.enabledSymbologies()
}
