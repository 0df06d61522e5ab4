// Stand-in for the data capture SDK's viewfinders (closed SDK, not served).
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.SizeWithUnit

interface Viewfinder

enum class RectangularViewfinderStyle { ROUNDED, SQUARE }

enum class RectangularViewfinderLineStyle { LIGHT, BOLD }

class RectangularViewfinder(val style: RectangularViewfinderStyle, val lineStyle: RectangularViewfinderLineStyle) : Viewfinder {
    var size: SizeWithUnit = SizeWithUnit(FloatWithUnit(0.9f, MeasureUnit.FRACTION), FloatWithUnit(0.4f, MeasureUnit.FRACTION))
}
