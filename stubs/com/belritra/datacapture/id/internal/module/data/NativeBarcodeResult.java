// Stand-in for the native core's AAMVA barcode result (no native engine): the values the ID
// barcode reader extracts, read by BarcodeResult; a result is handed in as a subclass.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class NativeBarcodeResult {
    public abstract Integer getAamvaVersion();

    public abstract String getAliasFamilyName();

    public abstract String getAliasGivenName();

    public abstract String getAliasSuffixName();

    public abstract String getBloodType();

    public abstract String getBranchOfService();

    public abstract String getCardInstanceIdentifier();

    public abstract NativeDate getCardRevisionDate();

    public abstract ArrayList<String> getCategories();

    public abstract NativeDate getChampusEffectiveDate();

    public abstract NativeDate getChampusExpiryDate();

    public abstract String getCitizenshipStatus();

    public abstract String getCivilianHealthCareFlagCode();

    public abstract String getCivilianHealthCareFlagDescription();

    public abstract String getCommissaryFlagCode();

    public abstract String getCommissaryFlagDescription();

    public abstract String getCountryOfBirth();

    public abstract String getCountryOfBirthIso();

    public abstract Integer getDeersDependentSuffixCode();

    public abstract String getDeersDependentSuffixDescription();

    public abstract String getDirectCareFlagCode();

    public abstract String getDirectCareFlagDescription();

    public abstract String getDocumentCopy();

    public abstract String getDocumentDiscriminatorNumber();

    public abstract String getDriverNamePrefix();

    public abstract String getDriverNameSuffix();

    public abstract ArrayList<String> getDriverRestrictionCodes();

    public abstract String getEdiPersonIdentifier();

    public abstract String getEndorsementsCode();

    public abstract String getExchangeFlagCode();

    public abstract String getExchangeFlagDescription();

    public abstract String getEyeColor();

    public abstract Integer getFamilySequenceNumber();

    public abstract String getFirstNameTruncation();

    public abstract String getFirstName();

    public abstract String getFirstNameWithoutMiddleName();

    public abstract String getFormNumber();

    public abstract String getGenevaConventionCategory();

    public abstract String getFullName();

    public abstract String getHairColor();

    public abstract Integer getHeightCm();

    public abstract Integer getHeightInch();

    public abstract String getIIN();

    public abstract String getIdentificationType();

    public abstract String getIssuingJurisdiction();

    public abstract String getIssuingJurisdictionIso();

    public abstract String getJpegData();

    public abstract Integer getJurisdictionVersion();

    public abstract String getLastNameTruncation();

    public abstract String getLastName();

    public abstract String getLicenseCountryOfIssue();

    public abstract String getMiddleName();

    public abstract String getMiddleNameTruncation();

    public abstract String getMwrFlagCode();

    public abstract String getMwrFlagDescription();

    public abstract String getPayGrade();

    public abstract String getPayPlanCode();

    public abstract String getPayPlanGradeCode();

    public abstract Integer getPersonDesignatorDocument();

    public abstract String getPersonDesignatorTypeCode();

    public abstract String getPersonMiddleInitial();

    public abstract String getPersonalIdNumber();

    public abstract String getPersonalIdNumberType();

    public abstract String getPersonnelCategoryCode();

    public abstract String getPersonnelEntitlementConditionType();

    public abstract String getPlaceOfBirth();

    public abstract NativeProfessionalDrivingPermit getProfessionalDrivingPermit();

    public abstract String getRace();

    public abstract String getRank();

    public abstract String getRawData();

    public abstract String getRelationshipCode();

    public abstract String getRelationshipDescription();

    public abstract String getRestrictionsCode();

    public abstract String getSecurityCode();

    public abstract String getServiceCode();

    public abstract String getSex();

    public abstract String getSponsorFlag();

    public abstract String getSponsorName();

    public abstract Integer getSponsorPersonDesignatorIdentifier();

    public abstract String getStatusCode();

    public abstract String getStatusCodeDescription();

    public abstract String getVehicleClass();

    public abstract ArrayList<NativeVehicleRestriction> getVehicleRestrictions();

    public abstract String getVersion();

    public abstract Integer getWeightKg();

    public abstract Integer getWeightLbs();

    public abstract Boolean isRealId();

    public abstract HashMap<String, String> getDictionary();

    public abstract String getAddress();

    public abstract NativeDate getDateOfBirth();

    public abstract NativeDate getDateOfExpiry();

    public abstract NativeDate getDateOfIssue();

    public abstract String getDocumentNumber();

    public abstract String getNationality();
}
