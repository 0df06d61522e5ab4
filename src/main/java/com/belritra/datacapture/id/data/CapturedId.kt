/*
 * Wraps a native captured-ID record and exposes its fields as Kotlin properties. The barcode, MRZ,
 * VIZ, image and verification wrappers are built from the native object on first access and then
 * cached for the life of this instance. Scalar fields are read from the native object on every
 * access, and dates are converted through toDateResult. Equality and hashing compare the exposed
 * values rather than the native reference, so two wrappers over different native objects holding
 * the same data are equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.capture.DriverLicense
import com.belritra.datacapture.id.capture.HealthInsuranceCard
import com.belritra.datacapture.id.capture.IdCaptureDocument
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.RegionSpecific
import com.belritra.datacapture.id.capture.ResidencePermit
import com.belritra.datacapture.id.capture.VisaIcao
import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.verification.VerificationResult

public class CapturedId(
    internal val nativeImpl: NativeCapturedId
) {

    /**
     * Computed once on first read and cached; this is null when the native record carries no
     * barcode result.
     */
    public val barcode: BarcodeResult? by lazy { nativeImpl.barcodeResult?.let { BarcodeResult.forNativeImpl(it) } }

    public val mrz: MrzResult? by lazy { nativeImpl.mrzResult?.let { MrzResult.forNativeImpl(it) } }

    public val viz: VizResult? by lazy { nativeImpl.vizResult?.let { VizResult.forNativeImpl(it) } }

    /**
     * Unlike the other lazy results, this one is never null, so a wrapper is always built from the
     * native images.
     */
    public val images: IdImages by lazy { IdImages.forNativeImpl(nativeImpl.images) }

    public val verificationResult: VerificationResult? by lazy {
        nativeImpl.verificationResult?.let { VerificationResult.forNativeImpl(it) }
    }

    public val firstName: String? get() = nativeImpl.firstName

    public val lastName: String? get() = nativeImpl.lastName

    public val secondaryLastName: String? get() = nativeImpl.secondaryLastName

    public val fullName: String get() = nativeImpl.fullName

    public val sexType: Sex get() = nativeImpl.sexType

    public val sex: String? get() = nativeImpl.sex

    /**
     * Converted on every read, so each access returns a new DateResult; comparisons therefore
     * depend on DateResult's value equality.
     */
    public val dateOfBirth: DateResult? get() = nativeImpl.dateOfBirth?.toDateResult()

    public val age: Int? get() = nativeImpl.age

    public val nationality: String? get() = nativeImpl.nationality

    public val address: String? get() = nativeImpl.address

    /**
     * Recomputed on every read and creates a new document object each time; any native type not
     * listed here yields null.
     */
    public val document: IdCaptureDocument?
        get() = when (nativeImpl.documentType) {
            IdCaptureDocumentType.ID_CARD -> IdCard(issuingCountry)
            IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(issuingCountry)
            IdCaptureDocumentType.PASSPORT -> Passport(issuingCountry)
            IdCaptureDocumentType.VISA_ICAO -> VisaIcao(issuingCountry)
            // Region-specific documents are keyed by the native subtype rather than by the issuing
            // country.
            IdCaptureDocumentType.REGION_SPECIFIC -> RegionSpecific(nativeImpl.documentSubtype)
            IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(issuingCountry)
            IdCaptureDocumentType.HEALTH_INSURANCE_CARD -> HealthInsuranceCard(issuingCountry)
            else -> null
        }

    public val issuingCountry: IdCaptureRegion
        get() = nativeImpl.issuingCountry

    public val issuingCountryIso: String? get() = nativeImpl.issuingCountryIso

    public val documentNumber: String? get() = nativeImpl.documentNumber

    public val dateOfExpiry: DateResult? get() = nativeImpl.dateOfExpiry?.toDateResult()

    public val isExpired: Boolean? get() = nativeImpl.isExpired

    public val dateOfIssue: DateResult? get() = nativeImpl.dateOfIssue?.toDateResult()

    /**
     * Returns false both for other document kinds and when document is null, because a null
     * compared with true is false.
     */
    public fun isDriverLicense(): Boolean = document?.isDriverLicense() == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedId) return false
        // Reading barcode, mrz, viz, images and verificationResult here forces their lazy
        // initialisation on both objects, so the first comparison can build those wrappers.
        return firstName == other.firstName &&
                lastName == other.lastName &&
                secondaryLastName == other.secondaryLastName &&
                fullName == other.fullName &&
                sexType == other.sexType &&
                sex == other.sex &&
                dateOfBirth == other.dateOfBirth &&
                age == other.age &&
                nationality == other.nationality &&
                address == other.address &&
                document == other.document &&
                issuingCountry == other.issuingCountry &&
                issuingCountryIso == other.issuingCountryIso &&
                documentNumber == other.documentNumber &&
                dateOfExpiry == other.dateOfExpiry &&
                isExpired == other.isExpired &&
                dateOfIssue == other.dateOfIssue &&
                barcode == other.barcode &&
                mrz == other.mrz &&
                viz == other.viz &&
                images == other.images &&
                verificationResult == other.verificationResult
    }

    override fun hashCode(): Int {
        // Starts from 17 and folds in the same fields that equals compares, which keeps equal
        // objects on equal hashes; a null field contributes 0 through Kotlin's nullable hashCode.
        var result = 17
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + secondaryLastName.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + sexType.hashCode()
        result = 31 * result + sex.hashCode()
        result = 31 * result + dateOfBirth.hashCode()
        result = 31 * result + age.hashCode()
        result = 31 * result + nationality.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + document.hashCode()
        result = 31 * result + issuingCountry.hashCode()
        result = 31 * result + issuingCountryIso.hashCode()
        result = 31 * result + documentNumber.hashCode()
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + isExpired.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        result = 31 * result + barcode.hashCode()
        result = 31 * result + mrz.hashCode()
        result = 31 * result + viz.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + verificationResult.hashCode()
        return result
    }

    public companion object {
        /**
         * Wraps the given native object as is, and every later property read goes through it.
         */
        internal fun forNativeImpl(nativeImpl: NativeCapturedId) = CapturedId(nativeImpl)
    }
}
