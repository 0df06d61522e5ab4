/*
 * Wraps a native licence category record and exposes its code plus optional issue and expiry
 * dates, read from the native object on each access. Equality and hashing use these values and
 * rely on DateResult's value equality for the dates, so wrappers over distinct native objects with
 * the same data compare equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseCategory

public class DrivingLicenseCategory private constructor(
    private val nativeImpl: NativeDrivingLicenseCategory
) {

    public val code: String get() = nativeImpl.code

    /**
     * Each read builds a new DateResult, and it is null when the native record has no issue date.
     */
    public val dateOfIssue: DateResult? get() = nativeImpl.dateOfIssue?.toDateResult()

    public val dateOfExpiry: DateResult? get() = nativeImpl.dateOfExpiry?.toDateResult()

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrivingLicenseCategory) return false
        return code == other.code &&
            dateOfIssue == other.dateOfIssue &&
            dateOfExpiry == other.dateOfExpiry
    }

    public override fun hashCode(): Int {
        // Hashes the same three values that equals compares, and a null date contributes 0.
        var result = 17
        result = 31 * result + code.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        result = 31 * result + dateOfExpiry.hashCode()
        return result
    }

    public companion object {
        /**
         * Because the constructor is private, this internal factory is the only way instances are
         * created.
         */
        internal fun forNativeImpl(nativeImpl: NativeDrivingLicenseCategory) =
            DrivingLicenseCategory(nativeImpl)
    }
}
