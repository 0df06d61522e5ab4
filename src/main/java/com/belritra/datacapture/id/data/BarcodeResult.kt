package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.internal.module.data.NativeBarcodeResult

/**
 * Represents the data extracted from a barcode associated with an official ID document. It can contain information
 * like Personally Identifiable Information, security and control details, license based issuance, restrictions,
 * fees. The object may contain information encoded for specific jurisdictions or may be AAMVA compliant.
 */
class BarcodeResult private constructor(private val nativeImpl: NativeBarcodeResult) {

    /**
     * Nullable: null when the native result has no AAMVA version. This value is compared in equals
     * and hashed as a plain Int.
     */
    val aamvaVersion: Int?
        get() = nativeImpl.aamvaVersion

    /**
     * The alias family name as reported by the native result, or null when absent.
     */
    val aliasFamilyName: String?
        get() = nativeImpl.aliasFamilyName

    /**
     * The alias given name as reported by the native result, or null when absent.
     */
    val aliasGivenName: String?
        get() = nativeImpl.aliasGivenName

    /**
     * The alias suffix name as reported by the native result, or null when absent.
     */
    val aliasSuffixName: String?
        get() = nativeImpl.aliasSuffixName

    /**
     * The blood type encoded in the document. The value stored in this field is encoded as-is from the BCD file.
     */
    val bloodType: String?
        get() = nativeImpl.bloodType

    /**
     * Specifies the Branch of Service.
     *
     * Market(s): AAMVA.
     */
    val branchOfService: String?
        get() = nativeImpl.branchOfService

    /**
     * Specifies the card instance identifier.
     *
     * Market(s): AAMVA.
     */
    val cardInstanceIdentifier: String?
        get() = nativeImpl.cardInstanceIdentifier

    /**
     * The date when the Card revision occurred. The format for a card revision date is YYYYMMDD.
     *
     * Market(s): AAMVA.
     */
    val cardRevisionDate: DateResult?
        get() = nativeImpl.cardRevisionDate?.toDateResult()

    /**
     * Specifies the card type.
     */
    val categories: List<String>
        get() = nativeImpl.categories ?: emptyList()

    /**
     * Specifies the CHAMPUS effective date.
     *
     * Market(s): AAMVA.
     */
    val champusEffectiveDate: DateResult?
        get() = nativeImpl.champusEffectiveDate?.toDateResult()

    /**
     * Specifies the CHAMPUS expiration date.
     *
     * Market(s): AAMVA.
     */
    val champusExpiryDate: DateResult?
        get() = nativeImpl.champusExpiryDate?.toDateResult()

    /**
     * Specifies the citizenship status.
     *
     * Market(s): AAMVA.
     */
    val citizenshipStatus: String?
        get() = nativeImpl.citizenshipStatus

    /**
     * Specifies the Civilian Health and Medical Program of the Uniformed Services (CHAMPUS) status.
     *
     * Market(s): AAMVA.
     */
    val civilianHealthCareFlagCode: String?
        get() = nativeImpl.civilianHealthCareFlagCode

    /**
     * Specifies the Civilian Health and Medical Program of the Uniformed Services (CHAMPUS) status description.
     *
     * Market(s): AAMVA.
     */
    val civilianHealthCareFlagDescription: String?
        get() = nativeImpl.civilianHealthCareFlagDescription

    /**
     * Specifies the Commissary flag code.
     *
     * Market(s): AAMVA.
     */
    val commissaryFlagCode: String?
        get() = nativeImpl.commissaryFlagCode

    /**
     * Specifies the Commissary flag description.
     *
     * Market(s): AAMVA.
     */
    val commissaryFlagDescription: String?
        get() = nativeImpl.commissaryFlagDescription

    /**
     * Specifies the country of birth.
     *
     * Market(s): AAMVA.
     */
    val countryOfBirth: String?
        get() = nativeImpl.countryOfBirth

    /**
     * Specifies the ISO 3166-1 alpha-3 encoded 3 character string uniquely identifying the state, country, or
     * province of birth.
     *
     * Market(s): AAMVA.
     */
    val countryOfBirthIso: String?
        get() = nativeImpl.countryOfBirthIso

    /**
     * Specifies the Defense Enrollment Eligibility Reporting System (DEERS) dependent suffix code.
     *
     * Market(s): AAMVA.
     */
    val deersDependentSuffixCode: Int?
        get() = nativeImpl.deersDependentSuffixCode

    /**
     * Specifies the Defense Enrollment Eligibility Reporting System (DEERS) dependent suffix description.
     *
     * Market(s): AAMVA.
     */
    val deersDependentSuffixDescription: String?
        get() = nativeImpl.deersDependentSuffixDescription

    /**
     * Specifies the Direct Care flag code.
     *
     * Market(s): AAMVA.
     */
    val directCareFlagCode: String?
        get() = nativeImpl.directCareFlagCode

    /**
     * Specifies the Direct Care flag description.
     *
     * Market(s): AAMVA.
     */
    val directCareFlagDescription: String?
        get() = nativeImpl.directCareFlagDescription

    /**
     * Specifies the Document copy.
     *
     * Market(s): AAMVA.
     */
    val documentCopy: String?
        get() = nativeImpl.documentCopy

    /**
     * Specifies the Document Discriminator Number. If available, it is used as the Document Number if the Document
     * Number is absent or contains spaces.
     */
    val documentDiscriminatorNumber: String?
        get() = nativeImpl.documentDiscriminatorNumber

    /**
     * Specifies the driver name prefix.
     */
    val driverNamePrefix: String?
        get() = nativeImpl.driverNamePrefix

    /**
     * Specifies the driver name suffix.
     */
    val driverNameSuffix: String?
        get() = nativeImpl.driverNameSuffix

    /**
     * Specifies the driver restriction codes.
     */
    val driverRestrictionCodes: List<String>
        get() = nativeImpl.driverRestrictionCodes ?: emptyList()

    /**
     * The EDI person identifier as a string, or null when the native result has none.
     */
    val ediPersonIdentifier: String?
        get() = nativeImpl.ediPersonIdentifier

    /**
     * Specifies the driver endorsement codes.
     */
    val endorsementsCode: String?
        get() = nativeImpl.endorsementsCode

    /**
     * Specifies the Exchange flag code.
     *
     * Market(s): AAMVA.
     */
    val exchangeFlagCode: String?
        get() = nativeImpl.exchangeFlagCode

    /**
     * Specifies the Exchange flag description.
     *
     * Market(s): AAMVA.
     */
    val exchangeFlagDescription: String?
        get() = nativeImpl.exchangeFlagDescription

    /**
     * The eye color encoded in the document. The value stored in this field is encoded as-is from the BCD file.
     */
    val eyeColor: String?
        get() = nativeImpl.eyeColor

    /**
     * Nullable Int read straight from the native result. In hashCode a null value counts as 0, the
     * same as a real 0.
     */
    val familySequenceNumber: Int?
        get() = nativeImpl.familySequenceNumber

    /**
     * Specifies the first name truncation status.
     */
    val firstNameTruncation: String?
        get() = nativeImpl.firstNameTruncation

    /**
     * Returns the first name of the person.
     */
    val firstName: String?
        get() = nativeImpl.firstName

    /**
     * Returns the first name of the person excluding the middle name.
     */
    val firstNameWithoutMiddleName: String?
        get() = nativeImpl.firstNameWithoutMiddleName

    /**
     * Specifies the Form number.
     *
     * Market(s): AAMVA.
     */
    val formNumber: String?
        get() = nativeImpl.formNumber

    /**
     * Specifies the Geneva Convention category.
     *
     * Market(s): AAMVA.
     */
    val genevaConventionCategory: String?
        get() = nativeImpl.genevaConventionCategory

    /**
     * Returns the full name of the person - in the MRZ, it's the combination of the last and first names.
     */
    val fullName: String
        get() = nativeImpl.fullName

    /**
     * The hair color encoded in the document. The value stored in this field is encoded as-is from the BCD file.
     */
    val hairColor: String?
        get() = nativeImpl.hairColor

    /**
     * The height of the bearer, in centimeters. If the height is provided in inches then it is converted to
     * centimeters.
     */
    val heightCm: Int?
        get() = nativeImpl.heightCm

    /**
     * The height of the bearer, in inches. If the height is provided in centimeters then it is converted to inches.
     */
    val heightInch: Int?
        get() = nativeImpl.heightInch

    /**
     * Returns the Issuer Identification Number - first characters of a payment card defining the card issuer.
     */
    val iin: String?
        get() = nativeImpl.getIIN()

    /**
     * If the document is an identification card, this field contains the identification category.
     */
    val identificationType: String?
        get() = nativeImpl.identificationType

    /**
     * Returns the name of the jurisdiction that issued the document if available. The value of this field will be
     * parsed as is from the barcode DL element. The fallback is the IIN in case the DL element is absent.
     */
    val issuingJurisdiction: String?
        get() = nativeImpl.issuingJurisdiction

    /**
     * Returns the ISO 3166-1 alpha-3 encoded string that uniquely identifies the state, country, or province of
     * issuance from the barcode parsed for the document.
     */
    val issuingJurisdictionIso: String?
        get() = nativeImpl.issuingJurisdictionIso

    /**
     * Returns the JPEG data from the barcode. In case of US PDF417 barcodes this field returns the JPEG2000 data.
     */
    val jpegData: String?
        get() = nativeImpl.jpegData

    /**
     * Nullable Int read straight from the native result. In hashCode a null value counts as 0, the
     * same as a real 0.
     */
    val jurisdictionVersion: Int?
        get() = nativeImpl.jurisdictionVersion

    /**
     * Specifies the last name truncation status.
     */
    val lastNameTruncation: String?
        get() = nativeImpl.lastNameTruncation

    /**
     * Returns the last name of the person.
     */
    val lastName: String?
        get() = nativeImpl.lastName

    /**
     * The license country of issue as reported by the native result, or null when absent.
     */
    val licenseCountryOfIssue: String?
        get() = nativeImpl.licenseCountryOfIssue

    /**
     * Specifies the middle name of the document bearer.
     */
    val middleName: String?
        get() = nativeImpl.middleName

    /**
     * Specifies the middle name truncation status.
     */
    val middleNameTruncation: String?
        get() = nativeImpl.middleNameTruncation

    /**
     * Specifies the MWR flag code.
     *
     * Market(s): AAMVA.
     */
    val mwrFlagCode: String?
        get() = nativeImpl.mwrFlagCode

    /**
     * Specifies the MWR flag description.
     *
     * Market(s): AAMVA.
     */
    val mwrFlagDescription: String?
        get() = nativeImpl.mwrFlagDescription

    /**
     * Specifies the 2 character string indicating the document bearer's current pay grade.
     *
     * Market(s): AAMVA.
     */
    val payGrade: String?
        get() = nativeImpl.payGrade

    /**
     * Specifies the pay plan code.
     *
     * Market(s): AAMVA.
     */
    val payPlanCode: String?
        get() = nativeImpl.payPlanCode

    /**
     * The Blank Code Account Classification. Is the document bearer uniformed services? Is the document active duty
     * or reserve? US residents should typically respond as civilian by exiting the application.
     *
     * Market(s): AAMVA.
     */
    val payPlanGradeCode: String?
        get() = nativeImpl.payPlanGradeCode

    /**
     * Specifies the Person Designator Document.
     *
     * Market(s): AAMVA.
     */
    val personDesignatorDocument: Int?
        get() = nativeImpl.personDesignatorDocument

    /**
     * Specifies the Person Designator Type code.
     *
     * Market(s): AAMVA.
     */
    val personDesignatorTypeCode: String?
        get() = nativeImpl.personDesignatorTypeCode

    /**
     * Specifies the Person Middle Initial.
     *
     * Market(s): AAMVA.
     */
    val personMiddleInitial: String?
        get() = nativeImpl.personMiddleInitial

    /**
     * Specifies the PersonalIdNumber.
     *
     * Market(s): AAMVA.
     */
    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    /**
     * Specifies the PersonalIdNumber type.
     *
     * Market(s): AAMVA.
     */
    val personalIdNumberType: String?
        get() = nativeImpl.personalIdNumberType

    /**
     * Specifies the personnel category code.
     *
     * Market(s): AAMVA.
     */
    val personnelCategoryCode: String?
        get() = nativeImpl.personnelCategoryCode

    /**
     * Specifies the Personnel Entitlement Condition Type. The four 8-bit binary flags identified within this data
     * element z Flag Byte One Less Volume III and Volume II eligibles Flag Byte Two More Volume III and Volume II
     * eligibles Flag Byte Three More Volume III and Volume II eligibles Flag Byte Four More Volume III and Volume II
     * eligibles Either All values shall be binary 0 or At least one value shall be binary 0 The Personnel
     * Entitlement Condition Types field is encoded as 32 bits with each bit indicating a unique characteristic or
     * condition of the cardholder. Bit 1 is the Least-Significant Bit (LSB).
     *
     * Market(s): AAMVA.
     */
    val personnelEntitlementConditionType: String?
        get() = nativeImpl.personnelEntitlementConditionType

    /**
     * Specifies the place of birth.
     *
     * Market(s): AAMVA.
     */
    val placeOfBirth: String?
        get() = nativeImpl.placeOfBirth

    /**
     * Information about the professional driving permit.
     */
    val professionalDrivingPermit: ProfessionalDrivingPermit?
        get() = nativeImpl.professionalDrivingPermit?.let { ProfessionalDrivingPermit.forNativeImpl(it) }

    /**
     * The race encoded in the document. The value stored in this field is encoded as-is from the BCD file.
     */
    val race: String?
        get() = nativeImpl.race

    /**
     * Specifies the Rank.
     */
    val rank: String?
        get() = nativeImpl.rank

    /**
     * Returns the raw data read if successful, null otherwise.
     */
    val rawData: String?
        get() = nativeImpl.getRawData()

    /**
     * PersonDesignator Relationship Code:
     * - C Child
     * - P Parent
     * - S Spouse
     * - SP Stepparent
     * - O Other
     * - Z PERSONDESIGNATOR - Information Not Provided.
     *
     * Market(s): AAMVA.
     */
    val relationshipCode: String?
        get() = nativeImpl.relationshipCode

    /**
     * PersonDesignator Relationship Code Description.
     *
     * Market(s): AAMVA.
     */
    val relationshipDescription: String?
        get() = nativeImpl.relationshipDescription

    /**
     * Specifies the Restrictions code.
     *
     * Market(s): AAMVA.
     */
    val restrictionsCode: String?
        get() = nativeImpl.restrictionsCode

    /**
     * The security code of the document. The value stored in this field is encoded as-is from the BCD file.
     */
    val securityCode: String?
        get() = nativeImpl.securityCode

    /**
     * Specifies the Service code.
     *
     * Market(s): AAMVA.
     */
    val serviceCode: String?
        get() = nativeImpl.serviceCode

    /**
     * The sex encoded in the document. The master reference is the ISO/IEC 7501-1 specification.
     */
    val sex: String?
        get() = nativeImpl.sex

    /**
     * Specifies the Sponsor Flag.
     *
     * Market(s): AAMVA.
     */
    val sponsorFlag: String?
        get() = nativeImpl.sponsorFlag

    /**
     * Specifies the Sponsor Name.
     *
     * Market(s): AAMVA.
     */
    val sponsorName: String?
        get() = nativeImpl.sponsorName

    /**
     * Specifies the Sponsor Person Designator Identifier.
     *
     * Market(s): AAMVA.
     */
    val sponsorPersonDesignatorIdentifier: Int?
        get() = nativeImpl.sponsorPersonDesignatorIdentifier

    /**
     * Specifies the Status code.
     *
     * Market(s): AAMVA.
     */
    val statusCode: String?
        get() = nativeImpl.statusCode

    /**
     * Specifies the Status code description.
     *
     * Market(s): AAMVA.
     */
    val statusCodeDescription: String?
        get() = nativeImpl.statusCodeDescription

    /**
     * The vehicle class as reported by the native result, or null when absent.
     */
    val vehicleClass: String?
        get() = nativeImpl.vehicleClass

    /**
     * This is never null: a missing native list becomes an empty list. Each element is wrapped
     * again on every access, so repeated reads return new lists with new wrapper objects.
     */
    val vehicleRestrictions: List<VehicleRestriction>
        get() = (nativeImpl.vehicleRestrictions ?: emptyList()).map { VehicleRestriction.forNativeImpl(it) }

    /**
     * ANSI AAMVA version.
     */
    val version: String?
        get() = nativeImpl.version

    /**
     * The weight of the bearer, in kilograms. If the weight is provided in pounds then it is converted to kilograms.
     */
    val weightKg: Int?
        get() = nativeImpl.weightKg

    /**
     * The weight of the bearer, in pounds. If the weight is provided in kilograms then it is converted to pounds.
     */
    val weightLbs: Int?
        get() = nativeImpl.weightLbs

    /**
     * Returns true, if the "realid" flag is set in the parsed barcode data.
     */
    val isRealId: Boolean?
        get() = nativeImpl.isRealId()

    /**
     * Returns the barcode data elements parsed from the barcode. The keys corresponds to the data element codes from
     * the specification and the values contain the data element values parsed from the barcode.
     */
    val barcodeDataElements: Map<String, String>
        get() = (nativeImpl.dictionary ?: emptyMap()).toMap()

    /**
     * Returns the address of the person.
     */
    val address: String?
        get() = nativeImpl.address

    /**
     * Returns the date of birth of the person.
     */
    val dateOfBirth: DateResult?
        get() = nativeImpl.dateOfBirth?.toDateResult()

    /**
     * Returns the date of expiry of the document if available.
     */
    val dateOfExpiry: DateResult?
        get() = nativeImpl.dateOfExpiry?.toDateResult()

    /**
     * Returns the date of issue of the document if available.
     */
    val dateOfIssue: DateResult?
        get() = nativeImpl.dateOfIssue?.toDateResult()

    /**
     * Returns the document number from the barcode A.K.A. DLN.
     */
    val documentNumber: String?
        get() = nativeImpl.documentNumber

    /**
     * Returns the nationality of the document bearer if available.
     */
    val nationality: String?
        get() = nativeImpl.nationality

    /**
     * Equality holds only when the wrapped native objects are equal and every public property also
     * matches. Each property is read again through its getter, so a comparison calls into the
     * native result once per property on both sides, and no value is cached.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeResult) return false

        // This runs first, so results wrapping unequal native objects are rejected before any
        // property is read. hashCode also starts from nativeImpl.hashCode(), which keeps equal
        // objects hashing equally.
        if (nativeImpl != other.nativeImpl) return false
        if (aamvaVersion != other.aamvaVersion) return false
        if (aliasFamilyName != other.aliasFamilyName) return false
        if (aliasGivenName != other.aliasGivenName) return false
        if (aliasSuffixName != other.aliasSuffixName) return false
        if (bloodType != other.bloodType) return false
        if (branchOfService != other.branchOfService) return false
        if (cardInstanceIdentifier != other.cardInstanceIdentifier) return false
        if (cardRevisionDate != other.cardRevisionDate) return false
        // The getter maps a null native list to an empty list, so a missing list and an empty list
        // compare equal here.
        if (categories != other.categories) return false
        if (champusEffectiveDate != other.champusEffectiveDate) return false
        if (champusExpiryDate != other.champusExpiryDate) return false
        if (citizenshipStatus != other.citizenshipStatus) return false
        if (civilianHealthCareFlagCode != other.civilianHealthCareFlagCode) return false
        if (civilianHealthCareFlagDescription != other.civilianHealthCareFlagDescription) return false
        if (commissaryFlagCode != other.commissaryFlagCode) return false
        if (commissaryFlagDescription != other.commissaryFlagDescription) return false
        if (countryOfBirth != other.countryOfBirth) return false
        if (countryOfBirthIso != other.countryOfBirthIso) return false
        if (deersDependentSuffixCode != other.deersDependentSuffixCode) return false
        if (deersDependentSuffixDescription != other.deersDependentSuffixDescription) return false
        if (directCareFlagCode != other.directCareFlagCode) return false
        if (directCareFlagDescription != other.directCareFlagDescription) return false
        if (documentCopy != other.documentCopy) return false
        if (documentDiscriminatorNumber != other.documentDiscriminatorNumber) return false
        if (driverNamePrefix != other.driverNamePrefix) return false
        if (driverNameSuffix != other.driverNameSuffix) return false
        if (driverRestrictionCodes != other.driverRestrictionCodes) return false
        if (ediPersonIdentifier != other.ediPersonIdentifier) return false
        if (endorsementsCode != other.endorsementsCode) return false
        if (exchangeFlagCode != other.exchangeFlagCode) return false
        if (exchangeFlagDescription != other.exchangeFlagDescription) return false
        if (eyeColor != other.eyeColor) return false
        if (familySequenceNumber != other.familySequenceNumber) return false
        if (firstNameTruncation != other.firstNameTruncation) return false
        if (firstNameWithoutMiddleName != other.firstNameWithoutMiddleName) return false
        if (formNumber != other.formNumber) return false
        if (genevaConventionCategory != other.genevaConventionCategory) return false
        if (hairColor != other.hairColor) return false
        if (heightCm != other.heightCm) return false
        if (heightInch != other.heightInch) return false
        if (iin != other.iin) return false
        if (identificationType != other.identificationType) return false
        if (issuingJurisdiction != other.issuingJurisdiction) return false
        if (issuingJurisdictionIso != other.issuingJurisdictionIso) return false
        if (jpegData != other.jpegData) return false
        if (jurisdictionVersion != other.jurisdictionVersion) return false
        if (lastNameTruncation != other.lastNameTruncation) return false
        if (licenseCountryOfIssue != other.licenseCountryOfIssue) return false
        if (middleName != other.middleName) return false
        if (middleNameTruncation != other.middleNameTruncation) return false
        if (mwrFlagCode != other.mwrFlagCode) return false
        if (mwrFlagDescription != other.mwrFlagDescription) return false
        if (payGrade != other.payGrade) return false
        if (payPlanCode != other.payPlanCode) return false
        if (payPlanGradeCode != other.payPlanGradeCode) return false
        if (personDesignatorDocument != other.personDesignatorDocument) return false
        if (personDesignatorTypeCode != other.personDesignatorTypeCode) return false
        if (personMiddleInitial != other.personMiddleInitial) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (personalIdNumberType != other.personalIdNumberType) return false
        if (personnelCategoryCode != other.personnelCategoryCode) return false
        if (personnelEntitlementConditionType != other.personnelEntitlementConditionType) return false
        if (placeOfBirth != other.placeOfBirth) return false
        // The permit is rebuilt through ProfessionalDrivingPermit.forNativeImpl on every read, so
        // this check depends on that type's own equals.
        if (professionalDrivingPermit != other.professionalDrivingPermit) return false
        if (race != other.race) return false
        if (rank != other.rank) return false
        if (rawData != other.rawData) return false
        if (relationshipCode != other.relationshipCode) return false
        if (relationshipDescription != other.relationshipDescription) return false
        if (restrictionsCode != other.restrictionsCode) return false
        if (securityCode != other.securityCode) return false
        if (serviceCode != other.serviceCode) return false
        if (sponsorFlag != other.sponsorFlag) return false
        if (sponsorName != other.sponsorName) return false
        if (sponsorPersonDesignatorIdentifier != other.sponsorPersonDesignatorIdentifier) return false
        if (statusCode != other.statusCode) return false
        if (statusCodeDescription != other.statusCodeDescription) return false
        if (vehicleClass != other.vehicleClass) return false
        // A new list of VehicleRestriction wrappers is built on every read, so this check compares
        // element by element, in order, using VehicleRestriction.equals.
        if (vehicleRestrictions != other.vehicleRestrictions) return false
        if (version != other.version) return false
        if (weightKg != other.weightKg) return false
        if (weightLbs != other.weightLbs) return false
        if (isRealId != other.isRealId) return false
        // The getter returns a fresh copy of the native dictionary, with null turned into an empty
        // map. Maps compare by their entries, not by identity.
        if (barcodeDataElements != other.barcodeDataElements) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (fullName != other.fullName) return false
        if (sex != other.sex) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (nationality != other.nationality) return false
        if (address != other.address) return false
        if (documentNumber != other.documentNumber) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        if (dateOfIssue != other.dateOfIssue) return false

        return true
    }

    /**
     * This is the usual 31-multiplier hash over the same fields equals compares, with null counted
     * as 0. For example, with nativeImpl hash h and aamvaVersion 3, the first two steps give 31 *
     * h + 3. Int arithmetic wraps silently on overflow. Any field added to equals should also be
     * added here.
     */
    override fun hashCode(): Int {
        var result = nativeImpl.hashCode()
        // Nullable Int fields add their value directly instead of calling hashCode(). For an Int
        // these give the same number, so the result matches the other fields' pattern.
        result = 31 * result + (aamvaVersion ?: 0)
        result = 31 * result + (aliasFamilyName?.hashCode() ?: 0)
        result = 31 * result + (aliasGivenName?.hashCode() ?: 0)
        result = 31 * result + (aliasSuffixName?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (branchOfService?.hashCode() ?: 0)
        result = 31 * result + (cardInstanceIdentifier?.hashCode() ?: 0)
        result = 31 * result + (cardRevisionDate?.hashCode() ?: 0)
        // categories is never null because its getter falls back to an empty list, so no null
        // check is needed here.
        result = 31 * result + categories.hashCode()
        result = 31 * result + (champusEffectiveDate?.hashCode() ?: 0)
        result = 31 * result + (champusExpiryDate?.hashCode() ?: 0)
        result = 31 * result + (citizenshipStatus?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (civilianHealthCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagCode?.hashCode() ?: 0)
        result = 31 * result + (commissaryFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirth?.hashCode() ?: 0)
        result = 31 * result + (countryOfBirthIso?.hashCode() ?: 0)
        result = 31 * result + (deersDependentSuffixCode ?: 0)
        result = 31 * result + (deersDependentSuffixDescription?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagCode?.hashCode() ?: 0)
        result = 31 * result + (directCareFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (documentCopy?.hashCode() ?: 0)
        result = 31 * result + (documentDiscriminatorNumber?.hashCode() ?: 0)
        result = 31 * result + (driverNamePrefix?.hashCode() ?: 0)
        result = 31 * result + (driverNameSuffix?.hashCode() ?: 0)
        // Like categories, this list is never null, so an empty list and a missing value hash the
        // same.
        result = 31 * result + driverRestrictionCodes.hashCode()
        result = 31 * result + (ediPersonIdentifier?.hashCode() ?: 0)
        result = 31 * result + (endorsementsCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagCode?.hashCode() ?: 0)
        result = 31 * result + (exchangeFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (eyeColor?.hashCode() ?: 0)
        result = 31 * result + (familySequenceNumber ?: 0)
        result = 31 * result + (firstNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (firstNameWithoutMiddleName?.hashCode() ?: 0)
        result = 31 * result + (formNumber?.hashCode() ?: 0)
        result = 31 * result + (genevaConventionCategory?.hashCode() ?: 0)
        result = 31 * result + (hairColor?.hashCode() ?: 0)
        result = 31 * result + (heightCm ?: 0)
        result = 31 * result + (heightInch ?: 0)
        result = 31 * result + (iin?.hashCode() ?: 0)
        result = 31 * result + (identificationType?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (jpegData?.hashCode() ?: 0)
        result = 31 * result + (jurisdictionVersion ?: 0)
        result = 31 * result + (lastNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (licenseCountryOfIssue?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (middleNameTruncation?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagCode?.hashCode() ?: 0)
        result = 31 * result + (mwrFlagDescription?.hashCode() ?: 0)
        result = 31 * result + (payGrade?.hashCode() ?: 0)
        result = 31 * result + (payPlanCode?.hashCode() ?: 0)
        result = 31 * result + (payPlanGradeCode?.hashCode() ?: 0)
        result = 31 * result + (personDesignatorDocument ?: 0)
        result = 31 * result + (personDesignatorTypeCode?.hashCode() ?: 0)
        result = 31 * result + (personMiddleInitial?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumberType?.hashCode() ?: 0)
        result = 31 * result + (personnelCategoryCode?.hashCode() ?: 0)
        result = 31 * result + (personnelEntitlementConditionType?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (professionalDrivingPermit?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (rank?.hashCode() ?: 0)
        result = 31 * result + (rawData?.hashCode() ?: 0)
        result = 31 * result + (relationshipCode?.hashCode() ?: 0)
        result = 31 * result + (relationshipDescription?.hashCode() ?: 0)
        result = 31 * result + (restrictionsCode?.hashCode() ?: 0)
        result = 31 * result + (securityCode?.hashCode() ?: 0)
        result = 31 * result + (serviceCode?.hashCode() ?: 0)
        result = 31 * result + (sponsorFlag?.hashCode() ?: 0)
        result = 31 * result + (sponsorName?.hashCode() ?: 0)
        result = 31 * result + (sponsorPersonDesignatorIdentifier ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (statusCodeDescription?.hashCode() ?: 0)
        result = 31 * result + (vehicleClass?.hashCode() ?: 0)
        // This hashes the freshly mapped wrapper list, so it relies on VehicleRestriction.hashCode
        // agreeing with its equals.
        result = 31 * result + vehicleRestrictions.hashCode()
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (weightKg ?: 0)
        result = 31 * result + (weightLbs ?: 0)
        result = 31 * result + (isRealId?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        // fullName is non-null in this class, so it is hashed directly without a fallback.
        result = 31 * result + fullName.hashCode()
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        // The data elements are hashed last here but compared near the end of equals. Since the
        // hash is order-dependent, moving this line changes the hash values produced, though equal
        // objects still hash equally.
        result = 31 * result + barcodeDataElements.hashCode()
        return result
    }

    /**
     * The constructor is private, so results are created only through forNativeImpl. This keeps
     * every instance backed by a native result.
     */
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeBarcodeResult): BarcodeResult {
            return BarcodeResult(nativeImpl)
        }
    }
}
