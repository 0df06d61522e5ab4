/*
 * Describes a visa document tied to one region, with its document type fixed to VISA_ICAO.
 * Equality and hash use only region, and the type check comes first, so a VisaIcao never equals
 * another document kind for the same region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

class VisaIcao internal constructor(
    override val region: IdCaptureRegion
) : IdCaptureDocument {
    override val documentType: IdCaptureDocumentType =
        IdCaptureDocumentType.VISA_ICAO

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisaIcao) return false

        return region == other.region
    }

    override fun hashCode(): Int {
        return region.hashCode()
    }

    override fun toString(): String {
        return "VisaIcao(region=" + region + ")"
    }
}
