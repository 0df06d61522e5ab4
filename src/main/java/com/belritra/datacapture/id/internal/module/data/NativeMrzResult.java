/*
 * Java handle for a native record of fields read from a document's MRZ: names, sex, dates as
 * NativeDate, nationality, address, document type and number, issuing country, and passport and
 * simplified Chinese name fields. The abstract class lists a getter and a setter for each field,
 * create builds the native record, and CppProxy forwards every call to a private native method
 * along with its stored reference. No field value lives in Java, so the effect of a setter is seen
 * only through the native call of the matching getter.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.id.data.Sex;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

@DjinniGenerated
public abstract class NativeMrzResult {
    /**
     * The document code retrieved from the MRZ.
     */
    public abstract String getDocumentCode();
    /**
     * Pairs with getDocumentCode; the string goes to native code as given, and this class adds no
     * check for null or length.
     */
    public abstract void setDocumentCode(String documentCode);

    /**
     * True when the names of the owner are truncated in the MRZ.
     */
    public abstract boolean getNamesAreTruncated();
    /**
     * The truncation flag is a primitive boolean, so unlike the Integer fields it cannot be null.
     */
    public abstract void setNamesAreTruncated(boolean namesAreTruncated);

    /**
     * Optional and Optional1 are two separate string slots, each with its own native getter and
     * setter; in this class, writing one does not touch the other.
     */
    public abstract String getOptional();
    public abstract void setOptional(String optional);

    public abstract String getOptional1();
    public abstract void setOptional1(String optional1);

    /**
     * The raw lines that were captured in the MRZ of the document.
     */
    public abstract String getCapturedMrz();
    /**
     * The raw MRZ lines are held as one String, and this class does not split or parse them.
     */
    public abstract void setCapturedMrz(String capturedMrz);

    /**
     * First, last and full name each have their own native slot; this class does not build the
     * full name from the other two.
     */
    public abstract String getFirstName();
    public abstract void setFirstName(String firstName);

    public abstract String getLastName();
    public abstract void setLastName(String lastName);

    public abstract String getFullName();
    public abstract void setFullName(String fullName);

    /**
     * Sex is kept twice, as the Sex enum here and as a plain String below, through separate native
     * calls; this class does not keep the two in step.
     */
    public abstract Sex getSexType();
    public abstract void setSexType(Sex sexType);

    public abstract String getSex();
    public abstract void setSex(String sex);

    /**
     * Dates of birth, expiry and issue use the NativeDate type rather than a string.
     */
    public abstract NativeDate getDateOfBirth();
    public abstract void setDateOfBirth(NativeDate dateOfBirth);

    /**
     * Nationality and address are plain strings, with one native slot each.
     */
    public abstract String getNationality();
    public abstract void setNationality(String nationality);

    public abstract String getAddress();
    public abstract void setAddress(String address);

    /**
     * The document type is an IdCaptureDocumentType enum, separate from the document code string
     * at the top.
     */
    public abstract IdCaptureDocumentType getDocumentType();
    public abstract void setDocumentType(IdCaptureDocumentType documentType);

    /**
     * The region to which the document belongs.
     */
    public abstract IdCaptureRegion getIssuingCountry();
    /**
     * Issuing country is held as an IdCaptureRegion here and as an ISO string in
     * getIssuingCountryIso; each has its own setter, so the two are set independently.
     */
    public abstract void setIssuingCountry(IdCaptureRegion issuingCountry);

    /**
     * The ISO code of the issuing country of the document.
     */
    public abstract String getIssuingCountryIso();
    public abstract void setIssuingCountryIso(String issuingCountryIso);

    /**
     * Generic document number; the passport number further down is a distinct field with its own
     * native slot.
     */
    public abstract String getDocumentNumber();
    public abstract void setDocumentNumber(String documentNumber);

    public abstract NativeDate getDateOfExpiry();
    public abstract void setDateOfExpiry(NativeDate dateOfExpiry);

    public abstract NativeDate getDateOfIssue();
    public abstract void setDateOfIssue(NativeDate dateOfIssue);

    /**
     * Personal ID number, distinct from the document number above.
     */
    public abstract String getPersonalIdNumber();
    public abstract void setPersonalIdNumber(String personalIdNumber);

    /**
     * The number of times the document has been renewed.
     */
    public abstract Integer getRenewalTimes();
    /**
     * Takes a boxed Integer, so null can be passed, which a primitive int would not allow.
     */
    public abstract void setRenewalTimes(Integer renewalTimes);

    /**
     * The full name in simplified Chinese.
     */
    public abstract String getFullNameSimplifiedChinese();
    /**
     * Setter for the simplified Chinese full name, which is kept beside the fullName field above
     * and not inside it.
     */
    public abstract void setFullNameSimplifiedChinese(String fullNameSimplifiedChinese);

    /**
     * The number of characters omitted from the simplified Chinese name.
     */
    public abstract Integer getOmittedCharacterCountInGbkName();
    /**
     * A boxed Integer like renewalTimes, so the count may be null, and null is a different value
     * from zero.
     */
    public abstract void setOmittedCharacterCountInGbkName(Integer omittedCharacterCountInGbkName);

    /**
     * The number of names omitted from the simplified Chinese name.
     */
    public abstract Integer getOmittedNameCount();
    /**
     * Also a boxed Integer; this count of omitted names is kept separately from the omitted
     * character count.
     */
    public abstract void setOmittedNameCount(Integer omittedNameCount);

    /**
     * The issuing authority code retrieved from the MRZ.
     */
    public abstract String getIssuingAuthorityCode();
    /**
     * The authority code is a free String, and this class applies no format check to it.
     */
    public abstract void setIssuingAuthorityCode(String issuingAuthorityCode);

    /**
     * The ISO code of the issuer of the passport.
     */
    public abstract String getPassportIssuerIso();
    /**
     * The passport issuer ISO code is set through its own call, separate from issuingCountryIso.
     */
    public abstract void setPassportIssuerIso(String passportIssuerIso);

    /**
     * The passport number retrieved from the MRZ.
     */
    public abstract String getPassportNumber();
    public abstract void setPassportNumber(String passportNumber);

    /**
     * The expiry date of the passport retrieved from the MRZ.
     */
    public abstract NativeDate getPassportDateOfExpiry();
    /**
     * Passport expiry is a NativeDate separate from the general dateOfExpiry, and each has its own
     * native getter and setter.
     */
    public abstract void setPassportDateOfExpiry(NativeDate passportDateOfExpiry);


    /**
     * Static native factory: the object is built in native code, and Java code outside CppProxy
     * cannot call its private constructor.
     */
    public static native NativeMrzResult create();

    @DjinniGenerated
    public static final class CppProxy extends NativeMrzResult {
        /**
         * Address of the native record; it is final and nonzero once the constructor's check
         * passes.
         */
        private final long nativeRef;


        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        /**
         * Rejects a zero reference with a RuntimeException before storing it, then registers the
         * proxy with djinni's NativeObjectManager, which ties release of the native record to this
         * proxy becoming unreachable.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        /**
         * It is static and keyed only by the reference, so it can run without a live proxy
         * instance.
         */
        public static native void nativeDestroy(long nativeRef);

        private native String native_getDocumentCode(long _nativeRef);

        /**
         * The getters here come in a different order than in the abstract class, but each one
         * forwards only to its own same-named native method.
         */
        public String getDocumentCode() {
            return native_getDocumentCode(this.nativeRef);
        }

        private native boolean native_getNamesAreTruncated(long _nativeRef);

        public boolean getNamesAreTruncated() {
            return native_getNamesAreTruncated(this.nativeRef);
        }

        private native String native_getOptional(long _nativeRef);

        public String getOptional() {
            return native_getOptional(this.nativeRef);
        }

        private native String native_getOptional1(long _nativeRef);

        public String getOptional1() {
            return native_getOptional1(this.nativeRef);
        }

        private native String native_getCapturedMrz(long _nativeRef);

        /**
         * Returns the captured lines exactly as the native side gives them; nothing is trimmed or
         * split here.
         */
        public String getCapturedMrz() {
            return native_getCapturedMrz(this.nativeRef);
        }

        private native void native_setDocumentCode(long _nativeRef, String documentCode);

        /**
         * Setters likewise pass their argument straight through with the reference, and no
         * validation or null check runs in Java.
         */
        public void setDocumentCode(String documentCode) {
            native_setDocumentCode(this.nativeRef, documentCode);
        }

        private native void native_setNamesAreTruncated(long _nativeRef, boolean namesAreTruncated);

        public void setNamesAreTruncated(boolean namesAreTruncated) {
            native_setNamesAreTruncated(this.nativeRef, namesAreTruncated);
        }

        private native void native_setOptional(long _nativeRef, String optional);

        public void setOptional(String optional) {
            native_setOptional(this.nativeRef, optional);
        }

        private native void native_setOptional1(long _nativeRef, String optional1);

        public void setOptional1(String optional1) {
            native_setOptional1(this.nativeRef, optional1);
        }

        private native void native_setCapturedMrz(long _nativeRef, String capturedMrz);

        public void setCapturedMrz(String capturedMrz) {
            native_setCapturedMrz(this.nativeRef, capturedMrz);
        }

        private native String native_getFirstName(long _nativeRef);

        public String getFirstName() {
            return native_getFirstName(this.nativeRef);
        }

        private native String native_getLastName(long _nativeRef);

        public String getLastName() {
            return native_getLastName(this.nativeRef);
        }

        private native String native_getFullName(long _nativeRef);

        public String getFullName() {
            return native_getFullName(this.nativeRef);
        }

        private native Sex native_getSexType(long _nativeRef);

        /**
         * Reads the enum form of sex; getSex below reads the String form through a different
         * native call.
         */
        public Sex getSexType() {
            return native_getSexType(this.nativeRef);
        }

        private native String native_getSex(long _nativeRef);

        public String getSex() {
            return native_getSex(this.nativeRef);
        }

        private native NativeDate native_getDateOfBirth(long _nativeRef);

        public NativeDate getDateOfBirth() {
            return native_getDateOfBirth(this.nativeRef);
        }

        private native String native_getNationality(long _nativeRef);

        public String getNationality() {
            return native_getNationality(this.nativeRef);
        }

        private native String native_getAddress(long _nativeRef);

        public String getAddress() {
            return native_getAddress(this.nativeRef);
        }

        private native IdCaptureDocumentType native_getDocumentType(long _nativeRef);

        public IdCaptureDocumentType getDocumentType() {
            return native_getDocumentType(this.nativeRef);
        }

        private native IdCaptureRegion native_getIssuingCountry(long _nativeRef);

        public IdCaptureRegion getIssuingCountry() {
            return native_getIssuingCountry(this.nativeRef);
        }

        private native String native_getIssuingCountryIso(long _nativeRef);

        /**
         * The ISO string form of the issuing country is read through its own native call, not
         * derived from getIssuingCountry in Java.
         */
        public String getIssuingCountryIso() {
            return native_getIssuingCountryIso(this.nativeRef);
        }

        private native String native_getDocumentNumber(long _nativeRef);

        public String getDocumentNumber() {
            return native_getDocumentNumber(this.nativeRef);
        }

        private native NativeDate native_getDateOfExpiry(long _nativeRef);

        public NativeDate getDateOfExpiry() {
            return native_getDateOfExpiry(this.nativeRef);
        }

        private native NativeDate native_getDateOfIssue(long _nativeRef);

        public NativeDate getDateOfIssue() {
            return native_getDateOfIssue(this.nativeRef);
        }

        private native String native_getPersonalIdNumber(long _nativeRef);

        public String getPersonalIdNumber() {
            return native_getPersonalIdNumber(this.nativeRef);
        }

        private native Integer native_getRenewalTimes(long _nativeRef);

        /**
         * The boxed result is returned unchanged, so unboxing a null result to int would throw
         * NullPointerException.
         */
        public Integer getRenewalTimes() {
            return native_getRenewalTimes(this.nativeRef);
        }

        private native String native_getFullNameSimplifiedChinese(long _nativeRef);

        public String getFullNameSimplifiedChinese() {
            return native_getFullNameSimplifiedChinese(this.nativeRef);
        }

        private native Integer native_getOmittedCharacterCountInGbkName(long _nativeRef);

        public Integer getOmittedCharacterCountInGbkName() {
            return native_getOmittedCharacterCountInGbkName(this.nativeRef);
        }

        private native Integer native_getOmittedNameCount(long _nativeRef);

        /**
         * Returns the omitted-name count as a boxed Integer, kept apart from the omitted-character
         * count read just above.
         */
        public Integer getOmittedNameCount() {
            return native_getOmittedNameCount(this.nativeRef);
        }

        private native String native_getIssuingAuthorityCode(long _nativeRef);

        public String getIssuingAuthorityCode() {
            return native_getIssuingAuthorityCode(this.nativeRef);
        }

        private native String native_getPassportIssuerIso(long _nativeRef);

        public String getPassportIssuerIso() {
            return native_getPassportIssuerIso(this.nativeRef);
        }

        private native String native_getPassportNumber(long _nativeRef);

        public String getPassportNumber() {
            return native_getPassportNumber(this.nativeRef);
        }

        private native NativeDate native_getPassportDateOfExpiry(long _nativeRef);

        public NativeDate getPassportDateOfExpiry() {
            return native_getPassportDateOfExpiry(this.nativeRef);
        }

        private native void native_setFirstName(long _nativeRef, String firstName);

        public void setFirstName(String firstName) {
            native_setFirstName(this.nativeRef, firstName);
        }

        private native void native_setLastName(long _nativeRef, String lastName);

        public void setLastName(String lastName) {
            native_setLastName(this.nativeRef, lastName);
        }

        private native void native_setFullName(long _nativeRef, String fullName);

        public void setFullName(String fullName) {
            native_setFullName(this.nativeRef, fullName);
        }

        private native void native_setSexType(long _nativeRef, Sex sexType);

        /**
         * Writes only the enum form; the String form is set separately with setSex.
         */
        public void setSexType(Sex sexType) {
            native_setSexType(this.nativeRef, sexType);
        }

        private native void native_setSex(long _nativeRef, String sex);

        public void setSex(String sex) {
            native_setSex(this.nativeRef, sex);
        }

        private native void native_setDateOfBirth(long _nativeRef, NativeDate dateOfBirth);

        public void setDateOfBirth(NativeDate dateOfBirth) {
            native_setDateOfBirth(this.nativeRef, dateOfBirth);
        }

        private native void native_setNationality(long _nativeRef, String nationality);

        public void setNationality(String nationality) {
            native_setNationality(this.nativeRef, nationality);
        }

        private native void native_setAddress(long _nativeRef, String address);

        public void setAddress(String address) {
            native_setAddress(this.nativeRef, address);
        }

        private native void native_setDocumentType(long _nativeRef, IdCaptureDocumentType documentType);

        /**
         * Writes the enum document type; in Java, this call does not change the documentCode
         * string.
         */
        public void setDocumentType(IdCaptureDocumentType documentType) {
            native_setDocumentType(this.nativeRef, documentType);
        }

        private native void native_setIssuingCountry(long _nativeRef, IdCaptureRegion issuingCountry);

        public void setIssuingCountry(IdCaptureRegion issuingCountry) {
            native_setIssuingCountry(this.nativeRef, issuingCountry);
        }

        private native void native_setIssuingCountryIso(long _nativeRef, String issuingCountryIso);

        public void setIssuingCountryIso(String issuingCountryIso) {
            native_setIssuingCountryIso(this.nativeRef, issuingCountryIso);
        }

        private native void native_setDocumentNumber(long _nativeRef, String documentNumber);

        /**
         * Sets only the generic document number; setPassportNumber writes a different native slot.
         */
        public void setDocumentNumber(String documentNumber) {
            native_setDocumentNumber(this.nativeRef, documentNumber);
        }

        private native void native_setDateOfExpiry(long _nativeRef, NativeDate dateOfExpiry);

        public void setDateOfExpiry(NativeDate dateOfExpiry) {
            native_setDateOfExpiry(this.nativeRef, dateOfExpiry);
        }

        private native void native_setDateOfIssue(long _nativeRef, NativeDate dateOfIssue);

        public void setDateOfIssue(NativeDate dateOfIssue) {
            native_setDateOfIssue(this.nativeRef, dateOfIssue);
        }

        private native void native_setPersonalIdNumber(long _nativeRef, String personalIdNumber);

        public void setPersonalIdNumber(String personalIdNumber) {
            native_setPersonalIdNumber(this.nativeRef, personalIdNumber);
        }

        /**
         * A null Integer goes to native code as is, with no conversion to zero.
         */
        private native void native_setRenewalTimes(long _nativeRef, Integer renewalTimes);

        public void setRenewalTimes(Integer renewalTimes) {
            native_setRenewalTimes(this.nativeRef, renewalTimes);
        }

        private native void native_setFullNameSimplifiedChinese(long _nativeRef, String fullNameSimplifiedChinese);

        public void setFullNameSimplifiedChinese(String fullNameSimplifiedChinese) {
            native_setFullNameSimplifiedChinese(this.nativeRef, fullNameSimplifiedChinese);
        }

        private native void native_setOmittedCharacterCountInGbkName(long _nativeRef, Integer omittedCharacterCountInGbkName);

        public void setOmittedCharacterCountInGbkName(Integer omittedCharacterCountInGbkName) {
            native_setOmittedCharacterCountInGbkName(this.nativeRef, omittedCharacterCountInGbkName);
        }

        private native void native_setOmittedNameCount(long _nativeRef, Integer omittedNameCount);

        public void setOmittedNameCount(Integer omittedNameCount) {
            native_setOmittedNameCount(this.nativeRef, omittedNameCount);
        }

        private native void native_setIssuingAuthorityCode(long _nativeRef, String issuingAuthorityCode);

        public void setIssuingAuthorityCode(String issuingAuthorityCode) {
            native_setIssuingAuthorityCode(this.nativeRef, issuingAuthorityCode);
        }

        private native void native_setPassportIssuerIso(long _nativeRef, String passportIssuerIso);

        public void setPassportIssuerIso(String passportIssuerIso) {
            native_setPassportIssuerIso(this.nativeRef, passportIssuerIso);
        }

        private native void native_setPassportNumber(long _nativeRef, String passportNumber);

        public void setPassportNumber(String passportNumber) {
            native_setPassportNumber(this.nativeRef, passportNumber);
        }

        private native void native_setPassportDateOfExpiry(long _nativeRef, NativeDate passportDateOfExpiry);

        /**
         * Like every setter here, it writes through nativeRef and returns nothing, so a caller
         * sees the change only by calling the matching getter.
         */
        public void setPassportDateOfExpiry(NativeDate passportDateOfExpiry) {
            native_setPassportDateOfExpiry(this.nativeRef, passportDateOfExpiry);
        }
    }
}
