// Stand-in for the data capture SDK's geometry types (closed SDK, not served).
package com.belritra.datacapture.core.common.geometry

import org.json.JSONObject

data class Point(val x: Float, val y: Float)

data class Quadrilateral(val topLeft: Point, val topRight: Point, val bottomRight: Point, val bottomLeft: Point)

enum class MeasureUnit { PIXEL, DIP, FRACTION }

data class FloatWithUnit(val value: Float, val unit: MeasureUnit)

data class PointWithUnit(val x: FloatWithUnit, val y: FloatWithUnit)

data class SizeWithUnit(val width: FloatWithUnit, val height: FloatWithUnit)

data class MarginsWithUnit(val left: FloatWithUnit, val top: FloatWithUnit, val right: FloatWithUnit, val bottom: FloatWithUnit)

enum class Anchor {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}

fun Point.toJson(): String = JSONObject().put("x", x.toDouble()).put("y", y.toDouble()).toString()
