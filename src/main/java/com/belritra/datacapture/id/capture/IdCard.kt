/*
 * Describes an ID card document tied to one region, with its document type fixed to ID_CARD.
 * Equality and hash depend only on region, and the type check comes first, so an IdCard never
 * equals a Passport for the same region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

class IdCard internal constructor(
    override val region: IdCaptureRegion,
) : IdCaptureDocument {

    override val documentType: IdCaptureDocumentType =
        IdCaptureDocumentType.ID_CARD

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdCard) return false

        return region == other.region
    }

    override fun hashCode(): Int {
        return region.hashCode()
    }

    override fun toString(): String {
        return "IdCard(region=" + region + ")"
    }

}
