/*
 * Exposes the personal and document fields of a captured result, such as names, numbers, dates and
 * issuing data, as a read-only view over a NativeVizResult. Instances come only from
 * forNativeImpl, and each property getter reads through to the native object on every access, so
 * nothing is cached here. Dates pass through toDateResult, and driving-license data is wrapped by
 * DrivingLicenseDetails.forNativeImpl, on each read. equals and hashCode work from the same set of
 * property values, so two wrappers over different native objects with matching values count as
 * equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * The constructor is private, so the companion's forNativeImpl is the only way to build one, and
 * the wrapper keeps that native object for its whole life.
 */
class VizResult private constructor(
    private val nativeImpl: NativeVizResult
) {

    /**
     * Like every property below, this getter delegates to nativeImpl at each call, so its value is
     * whatever the native object reports at that moment.
     */
    val capturedSides: CapturedSides
        get() = nativeImpl.capturedSides

    val isBackSideCaptureSupported: Boolean
        get() = nativeImpl.isBackSideCaptureSupported

    val firstName: String?
        get() = nativeImpl.firstName

    val lastName: String?
        get() = nativeImpl.lastName

    val secondaryLastName: String?
        get() = nativeImpl.secondaryLastName

    /**
     * fullName is the only name field typed non-null, which is why hashCode hashes it directly
     * without a null fallback.
     */
    val fullName: String
        get() = nativeImpl.fullName

    val additionalNameInformation: String?
        get() = nativeImpl.additionalNameInformation

    val additionalAddressInformation: String?
        get() = nativeImpl.additionalAddressInformation

    val placeOfBirth: String?
        get() = nativeImpl.placeOfBirth

    val race: String?
        get() = nativeImpl.race

    val religion: String?
        get() = nativeImpl.religion

    val profession: String?
        get() = nativeImpl.profession

    val maritalStatus: String?
        get() = nativeImpl.maritalStatus

    val residentialStatus: String?
        get() = nativeImpl.residentialStatus

    val employer: String?
        get() = nativeImpl.employer

    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    val documentAdditionalNumber: String?
        get() = nativeImpl.documentAdditionalNumber

    val issuingJurisdiction: String?
        get() = nativeImpl.issuingJurisdiction

    val issuingJurisdictionIso: String?
        get() = nativeImpl.issuingJurisdictionIso

    val issuingAuthority: String?
        get() = nativeImpl.issuingAuthority

    val bloodType: String?
        get() = nativeImpl.bloodType

    val sponsor: String?
        get() = nativeImpl.sponsor

    val mothersName: String?
        get() = nativeImpl.mothersName

    val fathersName: String?
        get() = nativeImpl.fathersName

    /**
     * A null native value yields null; otherwise each access builds a new DrivingLicenseDetails,
     * so comparing it in equals relies on that class's equals rather than on identity.
     */
    val drivingLicenseDetails: DrivingLicenseDetails?
        get() = nativeImpl.drivingLicenseDetails?.let {
            DrivingLicenseDetails.forNativeImpl(it)
        }

    val visaNumber: String?
        get() = nativeImpl.visaNumber

    val passportNumber: String?
        get() = nativeImpl.passportNumber

    val sex: String?
        get() = nativeImpl.sex

    /**
     * The same pattern applies to dateOfExpiry and dateOfIssue: null stays null, otherwise a new
     * DateResult is converted on every read.
     */
    val dateOfBirth: DateResult?
        get() = nativeImpl.dateOfBirth?.toDateResult()

    val nationality: String?
        get() = nativeImpl.nationality

    val address: String?
        get() = nativeImpl.address

    val documentNumber: String?
        get() = nativeImpl.documentNumber

    val dateOfExpiry: DateResult?
        get() = nativeImpl.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeImpl.dateOfIssue?.toDateResult()

    val vehicleOwner: String?
        get() = nativeImpl.vehicleOwner

    override fun equals(other: Any?): Boolean {
        // The same-instance shortcut skips reading about thirty-five native fields when an object
        // is compared with itself.
        if (this === other) return true
        // The is check also rejects null, so equals(null) returns false.
        if (other !is VizResult) return false

        // capturedSides is compared by reference while the remaining fields use ==, which treats
        // two nulls as equal; a field added to the class has to be added both here and in hashCode
        // to keep the two consistent.
        return capturedSides === other.capturedSides &&
                isBackSideCaptureSupported == other.isBackSideCaptureSupported &&
                additionalAddressInformation == other.additionalAddressInformation &&
                additionalNameInformation == other.additionalNameInformation &&
                placeOfBirth == other.placeOfBirth &&
                race == other.race &&
                religion == other.religion &&
                profession == other.profession &&
                maritalStatus == other.maritalStatus &&
                residentialStatus == other.residentialStatus &&
                employer == other.employer &&
                personalIdNumber == other.personalIdNumber &&
                documentAdditionalNumber == other.documentAdditionalNumber &&
                issuingJurisdiction == other.issuingJurisdiction &&
                issuingJurisdictionIso == other.issuingJurisdictionIso &&
                issuingAuthority == other.issuingAuthority &&
                bloodType == other.bloodType &&
                sponsor == other.sponsor &&
                mothersName == other.mothersName &&
                fathersName == other.fathersName &&
                drivingLicenseDetails == other.drivingLicenseDetails &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                secondaryLastName == other.secondaryLastName &&
                fullName == other.fullName &&
                visaNumber == other.visaNumber &&
                passportNumber == other.passportNumber &&
                sex == other.sex &&
                dateOfBirth == other.dateOfBirth &&
                nationality == other.nationality &&
                address == other.address &&
                documentNumber == other.documentNumber &&
                dateOfExpiry == other.dateOfExpiry &&
                dateOfIssue == other.dateOfIssue &&
                vehicleOwner == other.vehicleOwner
    }

    override fun hashCode(): Int {
        // Starting at 17, the capturedSides step gives 31 * 17 + h = 527 + h. Each later field
        // multiplies the running value by 31 before adding its own hash, so field order changes
        // the result, and Int overflow simply wraps.
        var result = 17
        result = 31 * result + capturedSides.hashCode()
        result = 31 * result + isBackSideCaptureSupported.hashCode()
        // Null fields contribute 0, matching equals, where two nulls compare equal.
        result = 31 * result + (additionalNameInformation?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (profession?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.hashCode() ?: 0)
        result = 31 * result + (employer?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (sponsor?.hashCode() ?: 0)
        result = 31 * result + (mothersName?.hashCode() ?: 0)
        result = 31 * result + (fathersName?.hashCode() ?: 0)
        result = 31 * result + (drivingLicenseDetails?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (secondaryLastName?.hashCode() ?: 0)
        result = 31 * result + fullName.hashCode()
        result = 31 * result + (visaNumber?.hashCode() ?: 0)
        result = 31 * result + (passportNumber?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (vehicleOwner?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Being internal, this can only be called from within the module. It hands nativeImpl
         * straight to the constructor without checking it.
         */
        internal fun forNativeImpl(nativeImpl: NativeVizResult) = VizResult(nativeImpl)
    }
}
