/*
 * Label kinds for a UPC, each carrying a fixed integer code from 0 to 4.
 */
package com.velnevia.core.models

enum class UpcLabelType(val code: Int) {
    NONE(0),
    DOWNSTOCK_ELIGBLE(1),
    NON_DOWNSTOCK_ELIGBLE(2),
    SECTION_LABEL(3),
    DOWNSTOCKED_LABEL(4);

    companion object
}
