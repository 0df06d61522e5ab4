/*
 * Exposes a machine-readable-zone reading as Kotlin properties backed by a native result. No value
 * is cached: every property read calls the native getter again, and date fields are converted with
 * toDateResult on each read, so two reads yield separate DateResult objects. Equality and hashing
 * are built from all 24 properties rather than from the native reference, so two wrappers around
 * different native objects with the same values compare equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeMrzResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Only forNativeImpl can build an instance, so every MrzResult has a native result behind it.
 */
class MrzResult private constructor(
    private val nativeImpl: NativeMrzResult
) {
    val documentCode: String
        get() = nativeImpl.getDocumentCode()

    val namesAreTruncated: Boolean
        get() = nativeImpl.getNamesAreTruncated()

    val optional: String?
        get() = nativeImpl.getOptional()

    val optional1: String?
        get() = nativeImpl.getOptional1()

    val capturedMrz: String
        get() = nativeImpl.getCapturedMrz()

    val passportIssuerIso: String?
        get() = nativeImpl.getPassportIssuerIso()

    val passportNumber: String?
        get() = nativeImpl.getPassportNumber()

    /**
     * The safe call skips conversion when the native side gives no expiry, so null passes through
     * unchanged.
     */
    val passportDateOfExpiry: DateResult?
        get() = nativeImpl.getPassportDateOfExpiry()?.toDateResult()

    val personalIdNumber: String?
        get() = nativeImpl.getPersonalIdNumber()

    val renewalTimes: Int?
        get() = nativeImpl.getRenewalTimes()

    val fullNameSimplifiedChinese: String?
        get() = nativeImpl.getFullNameSimplifiedChinese()

    val omittedCharacterCountInGbkName: Int?
        get() = nativeImpl.getOmittedCharacterCountInGbkName()

    val omittedNameCount: Int?
        get() = nativeImpl.getOmittedNameCount()

    val issuingAuthorityCode: String?
        get() = nativeImpl.getIssuingAuthorityCode()

    val firstName: String?
        get() = nativeImpl.getFirstName()

    val lastName: String?
        get() = nativeImpl.getLastName()

    /**
     * fullName is non-null here, unlike firstName and lastName, and is compared and hashed without
     * a null guard.
     */
    val fullName: String
        get() = nativeImpl.getFullName()

    val sex: String?
        get() = nativeImpl.getSex()

    val dateOfBirth: DateResult?
        get() = nativeImpl.getDateOfBirth()?.toDateResult()

    val nationality: String?
        get() = nativeImpl.getNationality()

    val address: String?
        get() = nativeImpl.getAddress()

    val documentNumber: String?
        get() = nativeImpl.getDocumentNumber()

    val dateOfExpiry: DateResult?
        get() = nativeImpl.getDateOfExpiry()?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeImpl.getDateOfIssue()?.toDateResult()

    companion object {

        internal fun forNativeImpl(nativeImpl: NativeMrzResult): MrzResult {
            return MrzResult(nativeImpl)
        }
    }

    /**
     * Compares property by property in declaration order and stops at the first mismatch, so one
     * comparison can make up to 48 native calls plus date conversions; date fields rely on
     * DateResult equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MrzResult) return false
        return documentCode == other.documentCode &&
                namesAreTruncated == other.namesAreTruncated &&
                optional == other.optional &&
                optional1 == other.optional1 &&
                capturedMrz == other.capturedMrz &&
                passportIssuerIso == other.passportIssuerIso &&
                passportNumber == other.passportNumber &&
                passportDateOfExpiry == other.passportDateOfExpiry &&
                personalIdNumber == other.personalIdNumber &&
                renewalTimes == other.renewalTimes &&
                fullNameSimplifiedChinese == other.fullNameSimplifiedChinese &&
                omittedCharacterCountInGbkName == other.omittedCharacterCountInGbkName &&
                omittedNameCount == other.omittedNameCount &&
                issuingAuthorityCode == other.issuingAuthorityCode &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                fullName == other.fullName &&
                sex == other.sex &&
                dateOfBirth == other.dateOfBirth &&
                nationality == other.nationality &&
                address == other.address &&
                documentNumber == other.documentNumber &&
                dateOfExpiry == other.dateOfExpiry &&
                dateOfIssue == other.dateOfIssue
    }

    /**
     * Starts from 17 and, for each of the same 24 properties, multiplies by 31 and adds that
     * value's hash, with 0 for null; for example, a documentCode hash of 5 gives 17 * 31 + 5 = 532
     * after the first step. Int arithmetic wraps on overflow. Any property added to equals must be
     * added here too, so that equal objects keep hashing alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + documentCode.hashCode()
        result = 31 * result + namesAreTruncated.hashCode()
        result = 31 * result + (optional?.hashCode() ?: 0)
        result = 31 * result + (optional1?.hashCode() ?: 0)
        result = 31 * result + capturedMrz.hashCode()
        result = 31 * result + (passportIssuerIso?.hashCode() ?: 0)
        result = 31 * result + (passportNumber?.hashCode() ?: 0)
        result = 31 * result + (passportDateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (renewalTimes?.hashCode() ?: 0)
        result = 31 * result + (fullNameSimplifiedChinese?.hashCode() ?: 0)
        result = 31 * result + (omittedCharacterCountInGbkName?.hashCode() ?: 0)
        result = 31 * result + (omittedNameCount?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthorityCode?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + fullName.hashCode()
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        return result
    }
}
