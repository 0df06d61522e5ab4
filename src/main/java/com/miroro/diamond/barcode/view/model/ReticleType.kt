/*
 * Names the aiming overlay drawn over the preview, or none.
 */
package com.miroro.diamond.barcode.view.model

enum class ReticleType {
    RECTANGLE,
    AIMER,
    NONE
}
