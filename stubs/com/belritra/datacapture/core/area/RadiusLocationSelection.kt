// Stand-in for the data capture SDK's RadiusLocationSelection (closed SDK, not served).
package com.belritra.datacapture.core.area

import com.belritra.datacapture.core.common.geometry.FloatWithUnit

interface LocationSelection

data class RadiusLocationSelection(val radius: FloatWithUnit) : LocationSelection
