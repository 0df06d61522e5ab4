/*
 * Holds one overlay decoration's nullable style and content; borderRadius, offsetX and offsetY are
 * private, so other classes cannot read them.
 */
package com.wm.wmscanner.model

data class Decoration(
    val backgroundColor: Int?,
    val strokeColor: Int?,
    val strokeWidth: Int?,
    private val borderRadius: Float?,
    val type: DecorationType?,
    val content: String?,
    val textSize: Float?,
    val color: Int?,
    val anchor: String?,
    private val offsetX: Int?,
    private val offsetY: Int?
)
