/*
 * Describes a residence permit tied to one region, with its document type fixed to
 * RESIDENCE_PERMIT. Equality and hash use only region, and the type check comes first, so a
 * ResidencePermit never equals another document kind for the same region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

class ResidencePermit internal constructor(
    override val region: IdCaptureRegion
) : IdCaptureDocument {

    override val documentType: IdCaptureDocumentType =
        IdCaptureDocumentType.RESIDENCE_PERMIT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResidencePermit) return false

        return region == other.region
    }

    override fun hashCode(): Int {
        return region.hashCode()
    }

    override fun toString(): String {
        return "ResidencePermit(region=" + region + ")"
    }
}
