/*
 * Driver license document for one region; two instances are equal only when they hold the same
 * region instance, and the hash comes from the region, so equal documents hash alike.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/** Represents a driver license document. */
class DriverLicense(override val region: IdCaptureRegion) : IdCaptureDocument {
    override val documentType = IdCaptureDocumentType.DRIVER_LICENSE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherDoc = other as? DriverLicense ?: return false
        return region === otherDoc.region
    }

    override fun hashCode(): Int = region.hashCode()

    override fun toString(): String = "DriverLicense(region=$region)"
}
