// Stand-in for the data capture SDK's viewfinders (closed SDK, not served).
package com.belritra.datacapture.core.ui.viewfinder

interface Viewfinder

enum class RectangularViewfinderStyle { ROUNDED, SQUARE }

enum class RectangularViewfinderLineStyle { LIGHT, BOLD }
