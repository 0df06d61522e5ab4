/*
 * Names the zoom-in and zoom-out icon images, plain and pressed, by string key.
 */
package com.wm.wmscanner.model

enum class IconImage(val type: String) {
    ZOOMED_IN_IMAGE("zoomedInImage"),
    ZOOMED_IN_PRESSED_IMAGE("zoomedInPressedImage"),
    ZOOMED_OUT_IMAGE("zoomedOutImage"),
    ZOOMED_OUT_PRESSED_IMAGE("zoomedOutPressedImage");
    companion object {
        /**
         * Matches type exactly; any other string, including a different casing, returns null.
         */
        fun fromString(type: String): IconImage? {
            return entries.find { it.type == type }
        }
    }
}
