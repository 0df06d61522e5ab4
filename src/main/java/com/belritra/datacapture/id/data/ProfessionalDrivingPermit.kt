/*
 * Presents a professional driving permit from native data: the expiry date is converted to a
 * DateResult on every read, and the code list is returned as the native side gives it. Equality
 * and hashing use these two values, not the native reference.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeProfessionalDrivingPermit
import com.belritra.datacapture.id.internal.module.toDateResult

class ProfessionalDrivingPermit private constructor(
    private val nativeImpl: NativeProfessionalDrivingPermit
) {

    val dateOfExpiry: DateResult
        get() = nativeImpl.dateOfExpiry.toDateResult()

    val codes: List<String>
        get() = nativeImpl.codes

    companion object {

        internal fun forNativeImpl(
            nativeImpl: NativeProfessionalDrivingPermit
        ): ProfessionalDrivingPermit {
            return ProfessionalDrivingPermit(nativeImpl)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfessionalDrivingPermit) return false
        return dateOfExpiry == other.dateOfExpiry && codes == other.codes
    }

    /**
     * Starts at 17 and mixes in the date, then the codes, each with a multiplier of 31, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + codes.hashCode()
        return result
    }
}
