package com.belritra.datacapture.id.capture

/**
 * Equality covers all three zone flags, so scanners with the same flags are interchangeable.
 */
class SingleSideScanner internal constructor(
    val barcode: Boolean,
    val machineReadableZone: Boolean,
    val visualInspectionZone: Boolean
) : IdCaptureScanner {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleSideScanner) return false

        if (barcode != other.barcode) return false
        if (machineReadableZone != other.machineReadableZone) return false
        if (visualInspectionZone != other.visualInspectionZone) return false

        return true
    }

    override fun hashCode(): Int {
        // Flags map to 1 or 0, so for example barcode and visual inspection zone alone give
        // 1*31*31 + 0*31 + 1 = 962.
        var result = if (barcode) 1 else 0
        result = 31 * result + (if (machineReadableZone) 1 else 0)
        result = 31 * result + (if (visualInspectionZone) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SingleSideScanner(" +
            "barcode=$barcode, " +
            "machineReadableZone=$machineReadableZone, " +
            "visualInspectionZone=$visualInspectionZone)"
    }
}
