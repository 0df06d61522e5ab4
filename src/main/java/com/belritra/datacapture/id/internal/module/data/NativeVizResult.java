/*
 * Exposes a record of personal and document fields whose values all live in a native object:
 * create() returns a CppProxy, and each getter and setter on it passes the stored handle to a
 * matching native_ method, so reads and writes go straight to native memory. Java keeps no copies
 * of the fields, so a value set through a proxy is what later reads through it return. Most
 * properties come in get and set pairs; getIssuingJurisdictionIso has no setter and
 * setFieldLocation has no getter. A proxy must be built with a nonzero handle before any of these
 * calls can be made.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.CapturedSides;
import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.id.data.IdSide;
import com.belritra.datacapture.id.data.RegionSpecificSubtype;
import com.belritra.datacapture.id.data.Sex;
import com.belritra.datacapture.id.data.UsRealIdStatus;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract contract for the field record; CppProxy is the only implementation shown, and create()
 * is the only factory declared on it.
 */
@DjinniGenerated
public abstract class NativeVizResult {
    /**
     * Each pair below maps one property to its own native getter and setter, and the proxy
     * forwards Strings and enum values without a null check, so null passed from Java reaches the
     * native side as given.
     */
    public abstract String getAdditionalNameInformation();
    public abstract void setAdditionalNameInformation(String additionalNameInformation);
    public abstract String getAdditionalAddressInformation();
    public abstract void setAdditionalAddressInformation(String additionalAddressInformation);
    public abstract String getPlaceOfBirth();
    public abstract void setPlaceOfBirth(String placeOfBirth);
    public abstract String getRace();
    public abstract void setRace(String race);
    public abstract String getReligion();
    public abstract void setReligion(String religion);
    public abstract String getProfession();
    public abstract void setProfession(String profession);
    public abstract String getMaritalStatus();
    public abstract void setMaritalStatus(String maritalStatus);
    public abstract String getResidentialStatus();
    public abstract void setResidentialStatus(String residentialStatus);
    public abstract String getEmployer();
    public abstract void setEmployer(String employer);
    public abstract String getPersonalIdNumber();
    public abstract void setPersonalIdNumber(String personalIdNumber);
    public abstract String getDocumentAdditionalNumber();
    public abstract void setDocumentAdditionalNumber(String documentAdditionalNumber);
    public abstract String getIssuingJurisdiction();
    public abstract void setIssuingJurisdiction(String issuingJurisdiction);
    /**
     * This ISO jurisdiction value is the only getter without a matching setter, so Java callers
     * can read it but cannot change it through this class; setIssuingJurisdiction updates a
     * separate property with its own native call.
     */
    public abstract String getIssuingJurisdictionIso();
    public abstract String getIssuingAuthority();
    public abstract void setIssuingAuthority(String issuingAuthority);
    /**
     * CapturedSides is an enum-typed property, so like the other object-typed values here it can
     * be passed as null, unlike the primitive boolean that follows.
     */
    public abstract CapturedSides getCapturedSides();
    public abstract void setCapturedSides(CapturedSides capturedSides);
    /**
     * A primitive boolean, so unlike the object-typed properties it can never be null on either
     * side of the call.
     */
    public abstract boolean getIsBackSideCaptureSupported();
    public abstract void setIsBackSideCaptureSupported(boolean isBackSideCaptureSupported);
    public abstract UsRealIdStatus getUsRealIdStatus();
    public abstract void setUsRealIdStatus(UsRealIdStatus usRealIdStatus);
    public abstract String getFirstName();
    public abstract void setFirstName(String firstName);
    public abstract String getLastName();
    public abstract void setLastName(String lastName);
    public abstract String getSecondaryLastName();
    public abstract void setSecondaryLastName(String secondaryLastName);
    public abstract String getFullName();
    public abstract void setFullName(String fullName);
    /**
     * Sex is kept twice: as a Sex enum through getSexType/setSexType and as a free string through
     * getSex/setSex. Nothing in this class keeps the two consistent, so a caller that updates one
     * must decide whether to set the other too.
     */
    public abstract Sex getSexType();
    public abstract void setSexType(Sex sexType);
    public abstract String getSex();
    public abstract void setSex(String sex);
    public abstract NativeDate getDateOfBirth();
    public abstract void setDateOfBirth(NativeDate dateOfBirth);
    public abstract String getNationality();
    public abstract void setNationality(String nationality);
    public abstract String getAddress();
    public abstract void setAddress(String address);
    /**
     * Document type and region-specific subtype are separate properties with separate native
     * calls; setting the type does not, in this class, reset or check the subtype.
     */
    public abstract IdCaptureDocumentType getDocumentType();
    public abstract void setDocumentType(IdCaptureDocumentType documentType);
    public abstract RegionSpecificSubtype getDocumentSubtype();
    public abstract void setDocumentSubtype(RegionSpecificSubtype documentSubtype);
    /**
     * The issuing country exists both as an IdCaptureRegion enum and as an ISO string, each with
     * its own getter and setter; this class does not derive one from the other.
     */
    public abstract IdCaptureRegion getIssuingCountry();
    public abstract void setIssuingCountry(IdCaptureRegion issuingCountry);
    public abstract String getIssuingCountryIso();
    public abstract void setIssuingCountryIso(String issuingCountryIso);
    public abstract String getDocumentNumber();
    public abstract void setDocumentNumber(String documentNumber);
    public abstract NativeDate getDateOfExpiry();
    public abstract void setDateOfExpiry(NativeDate dateOfExpiry);
    public abstract NativeDate getDateOfIssue();
    public abstract void setDateOfIssue(NativeDate dateOfIssue);
    public abstract String getBloodType();
    public abstract void setBloodType(String bloodType);
    public abstract String getSponsor();
    public abstract void setSponsor(String sponsor);
    public abstract String getMothersName();
    public abstract void setMothersName(String mothersName);
    public abstract String getFathersName();
    public abstract void setFathersName(String fathersName);
    /**
     * Returns another native-backed object rather than a plain value, so its own fields are read
     * through that object's methods.
     */
    public abstract NativeDrivingLicenseDetails getDrivingLicenseDetails();
    public abstract void setDrivingLicenseDetails(NativeDrivingLicenseDetails drivingLicenseDetails);
    /**
     * Write-only: records where a named field sits, as a Quadrilateral on a given IdSide. No
     * getter for these locations exists in this class, and because the field is named by a String
     * rather than an enum, a misspelt name is not caught when compiling.
     */
    public abstract void setFieldLocation(String field, Quadrilateral location_space, IdSide side);
    public abstract String getVisaNumber();
    public abstract void setVisaNumber(String visaNumber);
    public abstract String getPassportNumber();
    public abstract void setPassportNumber(String passportNumber);
    public abstract String getVehicleOwner();
    public abstract void setVehicleOwner(String vehicleOwner);
    /**
     * Static native factory; the object it returns is a CppProxy built from a native handle, since
     * the constructor below cannot be reached from other Java classes.
     */
    public static native NativeVizResult create();
    @DjinniGenerated
    public static final class CppProxy extends NativeVizResult
    {
        /**
         * Handle of the native object; final and set once in the constructor, then passed to every
         * native_ call, so a proxy always addresses the same native object for its whole life.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // For example, a handle of 0 throws here before the field is assigned or the object
            // registered, so no registered proxy ever carries a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            // Registration comes last, after the handle is checked and stored, so
            // NativeObjectManager is only handed a proxy that is fully set up.
            NativeObjectManager.register(this, nativeRef);
        }
        /**
         * Static and takes the raw handle rather than a proxy instance, so it can be invoked
         * without a reachable CppProxy; nothing in this class calls it.
         */
        public static native void nativeDestroy(long nativeRef);
        @Override
        public String getAdditionalNameInformation()
        {
            // Each getter reads the handle saved at construction and returns whatever the native
            // call produces; the proxy does no caching, so two calls in a row each cross JNI.
            return native_getAdditionalNameInformation(this.nativeRef);
        }
        /**
         * Instance native methods still take the handle explicitly as _nativeRef, so the native
         * implementation gets the pointer from the argument instead of reading the Java field.
         */
        private native String native_getAdditionalNameInformation(long _nativeRef);
        @Override
        public void setAdditionalNameInformation(String additionalNameInformation)
        {
            // Setters forward the argument unchanged, so null or an empty String arrives at the
            // native method exactly as the caller passed it.
            native_setAdditionalNameInformation(this.nativeRef, additionalNameInformation);
        }
        private native void native_setAdditionalNameInformation(long _nativeRef, String additionalNameInformation);
        @Override
        public String getAdditionalAddressInformation()
        {
            return native_getAdditionalAddressInformation(this.nativeRef);
        }
        private native String native_getAdditionalAddressInformation(long _nativeRef);
        @Override
        public void setAdditionalAddressInformation(String additionalAddressInformation)
        {
            native_setAdditionalAddressInformation(this.nativeRef, additionalAddressInformation);
        }
        private native void native_setAdditionalAddressInformation(long _nativeRef, String additionalAddressInformation);
        @Override
        public String getPlaceOfBirth()
        {
            return native_getPlaceOfBirth(this.nativeRef);
        }
        private native String native_getPlaceOfBirth(long _nativeRef);
        @Override
        public void setPlaceOfBirth(String placeOfBirth)
        {
            native_setPlaceOfBirth(this.nativeRef, placeOfBirth);
        }
        private native void native_setPlaceOfBirth(long _nativeRef, String placeOfBirth);
        @Override
        public String getRace()
        {
            return native_getRace(this.nativeRef);
        }
        private native String native_getRace(long _nativeRef);
        @Override
        public void setRace(String race)
        {
            native_setRace(this.nativeRef, race);
        }
        private native void native_setRace(long _nativeRef, String race);
        @Override
        public String getReligion()
        {
            return native_getReligion(this.nativeRef);
        }
        private native String native_getReligion(long _nativeRef);
        @Override
        public void setReligion(String religion)
        {
            native_setReligion(this.nativeRef, religion);
        }
        private native void native_setReligion(long _nativeRef, String religion);
        @Override
        public String getProfession()
        {
            return native_getProfession(this.nativeRef);
        }
        private native String native_getProfession(long _nativeRef);
        @Override
        public void setProfession(String profession)
        {
            native_setProfession(this.nativeRef, profession);
        }
        private native void native_setProfession(long _nativeRef, String profession);
        @Override
        public String getMaritalStatus()
        {
            return native_getMaritalStatus(this.nativeRef);
        }
        private native String native_getMaritalStatus(long _nativeRef);
        @Override
        public void setMaritalStatus(String maritalStatus)
        {
            native_setMaritalStatus(this.nativeRef, maritalStatus);
        }
        private native void native_setMaritalStatus(long _nativeRef, String maritalStatus);
        @Override
        public String getResidentialStatus()
        {
            return native_getResidentialStatus(this.nativeRef);
        }
        private native String native_getResidentialStatus(long _nativeRef);
        @Override
        public void setResidentialStatus(String residentialStatus)
        {
            native_setResidentialStatus(this.nativeRef, residentialStatus);
        }
        private native void native_setResidentialStatus(long _nativeRef, String residentialStatus);
        @Override
        public String getEmployer()
        {
            return native_getEmployer(this.nativeRef);
        }
        private native String native_getEmployer(long _nativeRef);
        @Override
        public void setEmployer(String employer)
        {
            native_setEmployer(this.nativeRef, employer);
        }
        private native void native_setEmployer(long _nativeRef, String employer);
        @Override
        public String getPersonalIdNumber()
        {
            return native_getPersonalIdNumber(this.nativeRef);
        }
        private native String native_getPersonalIdNumber(long _nativeRef);
        @Override
        public void setPersonalIdNumber(String personalIdNumber)
        {
            // Personal ID number and document number are stored as separate properties, so setting
            // one leaves the other as it was in this class.
            native_setPersonalIdNumber(this.nativeRef, personalIdNumber);
        }
        private native void native_setPersonalIdNumber(long _nativeRef, String personalIdNumber);
        @Override
        public String getDocumentAdditionalNumber()
        {
            return native_getDocumentAdditionalNumber(this.nativeRef);
        }
        private native String native_getDocumentAdditionalNumber(long _nativeRef);
        @Override
        public void setDocumentAdditionalNumber(String documentAdditionalNumber)
        {
            native_setDocumentAdditionalNumber(this.nativeRef, documentAdditionalNumber);
        }
        private native void native_setDocumentAdditionalNumber(long _nativeRef, String documentAdditionalNumber);
        @Override
        public String getIssuingJurisdiction()
        {
            return native_getIssuingJurisdiction(this.nativeRef);
        }
        private native String native_getIssuingJurisdiction(long _nativeRef);
        @Override
        public void setIssuingJurisdiction(String issuingJurisdiction)
        {
            native_setIssuingJurisdiction(this.nativeRef, issuingJurisdiction);
        }
        private native void native_setIssuingJurisdiction(long _nativeRef, String issuingJurisdiction);
        @Override
        public String getIssuingJurisdictionIso()
        {
            // Only a native getter exists for this value, matching the missing setter in the
            // abstract class, so its content can only come from the native side.
            return native_getIssuingJurisdictionIso(this.nativeRef);
        }
        private native String native_getIssuingJurisdictionIso(long _nativeRef);
        @Override
        public String getIssuingAuthority()
        {
            return native_getIssuingAuthority(this.nativeRef);
        }
        private native String native_getIssuingAuthority(long _nativeRef);
        @Override
        public void setIssuingAuthority(String issuingAuthority)
        {
            native_setIssuingAuthority(this.nativeRef, issuingAuthority);
        }
        private native void native_setIssuingAuthority(long _nativeRef, String issuingAuthority);
        @Override
        public CapturedSides getCapturedSides()
        {
            // The enum comes back from native code as a CapturedSides value; a caller that
            // switches on it should allow for null, since the object-typed return is not checked
            // here.
            return native_getCapturedSides(this.nativeRef);
        }
        private native CapturedSides native_getCapturedSides(long _nativeRef);
        @Override
        public void setCapturedSides(CapturedSides capturedSides)
        {
            native_setCapturedSides(this.nativeRef, capturedSides);
        }
        private native void native_setCapturedSides(long _nativeRef, CapturedSides capturedSides);
        @Override
        public boolean getIsBackSideCaptureSupported()
        {
            // Returns a primitive, so this getter is the one case here where the result cannot be
            // null.
            return native_getIsBackSideCaptureSupported(this.nativeRef);
        }
        private native boolean native_getIsBackSideCaptureSupported(long _nativeRef);
        @Override
        public void setIsBackSideCaptureSupported(boolean isBackSideCaptureSupported)
        {
            // The boolean is passed by value across JNI; false is a real value here, not a marker
            // for unset.
            native_setIsBackSideCaptureSupported(this.nativeRef, isBackSideCaptureSupported);
        }
        private native void native_setIsBackSideCaptureSupported(long _nativeRef, boolean isBackSideCaptureSupported);
        @Override
        public UsRealIdStatus getUsRealIdStatus()
        {
            return native_getUsRealIdStatus(this.nativeRef);
        }
        private native UsRealIdStatus native_getUsRealIdStatus(long _nativeRef);
        @Override
        public void setUsRealIdStatus(UsRealIdStatus usRealIdStatus)
        {
            native_setUsRealIdStatus(this.nativeRef, usRealIdStatus);
        }
        private native void native_setUsRealIdStatus(long _nativeRef, UsRealIdStatus usRealIdStatus);
        @Override
        public String getFirstName()
        {
            return native_getFirstName(this.nativeRef);
        }
        private native String native_getFirstName(long _nativeRef);
        @Override
        public void setFirstName(String firstName)
        {
            native_setFirstName(this.nativeRef, firstName);
        }
        private native void native_setFirstName(long _nativeRef, String firstName);
        @Override
        public String getLastName()
        {
            return native_getLastName(this.nativeRef);
        }
        private native String native_getLastName(long _nativeRef);
        @Override
        public void setLastName(String lastName)
        {
            native_setLastName(this.nativeRef, lastName);
        }
        private native void native_setLastName(long _nativeRef, String lastName);
        @Override
        public String getSecondaryLastName()
        {
            return native_getSecondaryLastName(this.nativeRef);
        }
        private native String native_getSecondaryLastName(long _nativeRef);
        @Override
        public void setSecondaryLastName(String secondaryLastName)
        {
            native_setSecondaryLastName(this.nativeRef, secondaryLastName);
        }
        private native void native_setSecondaryLastName(long _nativeRef, String secondaryLastName);
        @Override
        public String getFullName()
        {
            return native_getFullName(this.nativeRef);
        }
        private native String native_getFullName(long _nativeRef);
        @Override
        public void setFullName(String fullName)
        {
            native_setFullName(this.nativeRef, fullName);
        }
        private native void native_setFullName(long _nativeRef, String fullName);
        @Override
        public Sex getSexType()
        {
            // Returns the enum form of sex; the String form from getSex is fetched through a
            // different native method and may differ, as nothing here links them.
            return native_getSexType(this.nativeRef);
        }
        private native Sex native_getSexType(long _nativeRef);
        @Override
        public void setSexType(Sex sexType)
        {
            native_setSexType(this.nativeRef, sexType);
        }
        private native void native_setSexType(long _nativeRef, Sex sexType);
        @Override
        public String getSex()
        {
            // Returns the free-text form of sex, independent of getSexType in this class.
            return native_getSex(this.nativeRef);
        }
        private native String native_getSex(long _nativeRef);
        @Override
        public void setSex(String sex)
        {
            native_setSex(this.nativeRef, sex);
        }
        private native void native_setSex(long _nativeRef, String sex);
        @Override
        public NativeDate getDateOfBirth()
        {
            // Dates come back as NativeDate objects from the native side rather than Java date
            // types, so callers convert them themselves.
            return native_getDateOfBirth(this.nativeRef);
        }
        private native NativeDate native_getDateOfBirth(long _nativeRef);
        @Override
        public void setDateOfBirth(NativeDate dateOfBirth)
        {
            native_setDateOfBirth(this.nativeRef, dateOfBirth);
        }
        private native void native_setDateOfBirth(long _nativeRef, NativeDate dateOfBirth);
        @Override
        public String getNationality()
        {
            return native_getNationality(this.nativeRef);
        }
        private native String native_getNationality(long _nativeRef);
        @Override
        public void setNationality(String nationality)
        {
            native_setNationality(this.nativeRef, nationality);
        }
        private native void native_setNationality(long _nativeRef, String nationality);
        @Override
        public String getAddress()
        {
            return native_getAddress(this.nativeRef);
        }
        private native String native_getAddress(long _nativeRef);
        @Override
        public void setAddress(String address)
        {
            native_setAddress(this.nativeRef, address);
        }
        private native void native_setAddress(long _nativeRef, String address);
        @Override
        public IdCaptureDocumentType getDocumentType()
        {
            // Returns the document type enum; the subtype below is read with a separate native
            // call, so reading both costs two JNI crossings.
            return native_getDocumentType(this.nativeRef);
        }
        private native IdCaptureDocumentType native_getDocumentType(long _nativeRef);
        @Override
        public void setDocumentType(IdCaptureDocumentType documentType)
        {
            native_setDocumentType(this.nativeRef, documentType);
        }
        private native void native_setDocumentType(long _nativeRef, IdCaptureDocumentType documentType);
        @Override
        public RegionSpecificSubtype getDocumentSubtype()
        {
            return native_getDocumentSubtype(this.nativeRef);
        }
        private native RegionSpecificSubtype native_getDocumentSubtype(long _nativeRef);
        @Override
        public void setDocumentSubtype(RegionSpecificSubtype documentSubtype)
        {
            // The subtype is written without checking that it fits the current document type, so a
            // caller that changes the type should set a matching subtype as well.
            native_setDocumentSubtype(this.nativeRef, documentSubtype);
        }
        private native void native_setDocumentSubtype(long _nativeRef, RegionSpecificSubtype documentSubtype);
        @Override
        public IdCaptureRegion getIssuingCountry()
        {
            return native_getIssuingCountry(this.nativeRef);
        }
        private native IdCaptureRegion native_getIssuingCountry(long _nativeRef);
        @Override
        public void setIssuingCountry(IdCaptureRegion issuingCountry)
        {
            // Sets the enum form of the issuing country only; the ISO string is updated through
            // setIssuingCountryIso.
            native_setIssuingCountry(this.nativeRef, issuingCountry);
        }
        private native void native_setIssuingCountry(long _nativeRef, IdCaptureRegion issuingCountry);
        @Override
        public String getIssuingCountryIso()
        {
            return native_getIssuingCountryIso(this.nativeRef);
        }
        private native String native_getIssuingCountryIso(long _nativeRef);
        @Override
        public void setIssuingCountryIso(String issuingCountryIso)
        {
            // Sets the ISO string form only; the IdCaptureRegion value is left to
            // setIssuingCountry.
            native_setIssuingCountryIso(this.nativeRef, issuingCountryIso);
        }
        private native void native_setIssuingCountryIso(long _nativeRef, String issuingCountryIso);
        @Override
        public String getDocumentNumber()
        {
            return native_getDocumentNumber(this.nativeRef);
        }
        private native String native_getDocumentNumber(long _nativeRef);
        @Override
        public void setDocumentNumber(String documentNumber)
        {
            native_setDocumentNumber(this.nativeRef, documentNumber);
        }
        private native void native_setDocumentNumber(long _nativeRef, String documentNumber);
        @Override
        public NativeDate getDateOfExpiry()
        {
            return native_getDateOfExpiry(this.nativeRef);
        }
        private native NativeDate native_getDateOfExpiry(long _nativeRef);
        @Override
        public void setDateOfExpiry(NativeDate dateOfExpiry)
        {
            native_setDateOfExpiry(this.nativeRef, dateOfExpiry);
        }
        private native void native_setDateOfExpiry(long _nativeRef, NativeDate dateOfExpiry);
        @Override
        public NativeDate getDateOfIssue()
        {
            return native_getDateOfIssue(this.nativeRef);
        }
        private native NativeDate native_getDateOfIssue(long _nativeRef);
        @Override
        public void setDateOfIssue(NativeDate dateOfIssue)
        {
            native_setDateOfIssue(this.nativeRef, dateOfIssue);
        }
        private native void native_setDateOfIssue(long _nativeRef, NativeDate dateOfIssue);
        @Override
        public String getBloodType()
        {
            return native_getBloodType(this.nativeRef);
        }
        private native String native_getBloodType(long _nativeRef);
        @Override
        public void setBloodType(String bloodType)
        {
            native_setBloodType(this.nativeRef, bloodType);
        }
        private native void native_setBloodType(long _nativeRef, String bloodType);
        @Override
        public String getSponsor()
        {
            return native_getSponsor(this.nativeRef);
        }
        private native String native_getSponsor(long _nativeRef);
        @Override
        public void setSponsor(String sponsor)
        {
            native_setSponsor(this.nativeRef, sponsor);
        }
        private native void native_setSponsor(long _nativeRef, String sponsor);
        @Override
        public String getMothersName()
        {
            return native_getMothersName(this.nativeRef);
        }
        private native String native_getMothersName(long _nativeRef);
        @Override
        public void setMothersName(String mothersName)
        {
            native_setMothersName(this.nativeRef, mothersName);
        }
        private native void native_setMothersName(long _nativeRef, String mothersName);
        @Override
        public String getFathersName()
        {
            return native_getFathersName(this.nativeRef);
        }
        private native String native_getFathersName(long _nativeRef);
        @Override
        public void setFathersName(String fathersName)
        {
            native_setFathersName(this.nativeRef, fathersName);
        }
        private native void native_setFathersName(long _nativeRef, String fathersName);
        @Override
        public NativeDrivingLicenseDetails getDrivingLicenseDetails()
        {
            // The returned object is itself native-backed, so changes made through it are not
            // routed through this proxy.
            return native_getDrivingLicenseDetails(this.nativeRef);
        }
        private native NativeDrivingLicenseDetails native_getDrivingLicenseDetails(long _nativeRef);
        @Override
        public void setDrivingLicenseDetails(NativeDrivingLicenseDetails drivingLicenseDetails)
        {
            // Passes the details object across JNI as given; this method does not check it for
            // null.
            native_setDrivingLicenseDetails(this.nativeRef, drivingLicenseDetails);
        }
        private native void native_setDrivingLicenseDetails(long _nativeRef, NativeDrivingLicenseDetails drivingLicenseDetails);
        @Override
        public void setFieldLocation(String field, Quadrilateral location_space, IdSide side)
        {
            // Forwards all three location arguments together with the handle in one native call,
            // so field, quadrilateral and side are recorded as a single entry.
            native_setFieldLocation(this.nativeRef, field, location_space, side);
        }
        private native void native_setFieldLocation(long _nativeRef, String field, Quadrilateral location_space, IdSide side);
        @Override
        public String getVisaNumber()
        {
            return native_getVisaNumber(this.nativeRef);
        }
        private native String native_getVisaNumber(long _nativeRef);
        @Override
        public void setVisaNumber(String visaNumber)
        {
            native_setVisaNumber(this.nativeRef, visaNumber);
        }
        private native void native_setVisaNumber(long _nativeRef, String visaNumber);
        @Override
        public String getPassportNumber()
        {
            return native_getPassportNumber(this.nativeRef);
        }
        private native String native_getPassportNumber(long _nativeRef);
        @Override
        public void setPassportNumber(String passportNumber)
        {
            native_setPassportNumber(this.nativeRef, passportNumber);
        }
        private native void native_setPassportNumber(long _nativeRef, String passportNumber);
        @Override
        public String getVehicleOwner()
        {
            // Like the other String getters, this one holds no Java-side state and always asks the
            // native object.
            return native_getVehicleOwner(this.nativeRef);
        }
        private native String native_getVehicleOwner(long _nativeRef);
        @Override
        public void setVehicleOwner(String vehicleOwner)
        {
            // The last setter follows the same pattern as the rest: handle first, then the value,
            // passed unchanged to the native method.
            native_setVehicleOwner(this.nativeRef, vehicleOwner);
        }
        private native void native_setVehicleOwner(long _nativeRef, String vehicleOwner);
    }
}
