/*
 * Describes a document known by a region-specific subtype rather than by region. Its region is
 * always ANY and its type REGION_SPECIFIC. Equality and hash use only subtype, so two instances
 * with the same subtype are interchangeable in lists and sets.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype

class RegionSpecific internal constructor(
    val subtype: RegionSpecificSubtype
) : IdCaptureDocument {
    override val region: IdCaptureRegion = IdCaptureRegion.ANY

    override val documentType: IdCaptureDocumentType =
        IdCaptureDocumentType.REGION_SPECIFIC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegionSpecific) return false

        return subtype == other.subtype
    }

    override fun hashCode(): Int {
        return subtype.hashCode()
    }

    override fun toString(): String {
        return "RegionSpecific(subtype=" + subtype + ")"
    }
}
