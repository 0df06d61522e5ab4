/*
 * Wraps native driving licence details, namely a list of categories plus optional restriction and
 * endorsement strings. Categories are re-wrapped as DrivingLicenseCategory objects whenever the
 * list is read. Equality and hashing build on the categories' own value-based equality, so two
 * details objects with matching data compare equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails

public class DrivingLicenseDetails private constructor(
    private val nativeImpl: NativeDrivingLicenseDetails
) {

    public val drivingLicenseCategories: List<DrivingLicenseCategory>
        get() = nativeImpl.drivingLicenseCategories.map { DrivingLicenseCategory.forNativeImpl(it) }

    public val restrictions: String? get() = nativeImpl.restrictions

    public val endorsements: String? get() = nativeImpl.endorsements

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrivingLicenseDetails) return false
        // List equality is order-sensitive, so the same categories in a different order make two
        // details objects unequal.
        return drivingLicenseCategories == other.drivingLicenseCategories &&
            restrictions == other.restrictions &&
            endorsements == other.endorsements
    }

    public override fun hashCode(): Int {
        var result = 17
        // The list hash combines its elements' value-based hashes in order, which stays consistent
        // with the list comparison in equals.
        result = 31 * result + drivingLicenseCategories.hashCode()
        result = 31 * result + restrictions.hashCode()
        result = 31 * result + endorsements.hashCode()
        return result
    }

    public companion object {
        /**
         * Because the constructor is private, this internal factory is the only way to create
         * instances.
         */
        internal fun forNativeImpl(nativeImpl: NativeDrivingLicenseDetails) =
            DrivingLicenseDetails(nativeImpl)
    }
}
