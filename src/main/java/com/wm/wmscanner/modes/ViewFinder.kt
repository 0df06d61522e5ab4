/*
 * Viewfinder styles passed to setViewFinderType, including NONE, each with a public lowercase
 * string.
 */
package com.wm.wmscanner.modes

enum class ViewFinder(val type: String) {
    RECTANGLE("rectangle"),
    AIMER("aimer"),
    LASER_LINE("laserline"),
    NONE("none")
}
