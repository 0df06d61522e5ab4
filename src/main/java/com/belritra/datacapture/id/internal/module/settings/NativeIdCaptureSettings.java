/*
 * Holds ID capture configuration in a native object and exposes it to Java through getters and
 * setters. The configuration covers accepted and rejected documents, scanner type, which image
 * types go into results, anonymization, license data, age and expiry limits, and string, int and
 * bool properties keyed by name. The static create returns a new instance. CppProxy forwards every
 * accessor to a private native method along with its handle, so a read returns the native value
 * rather than a Java copy. NativeIdCaptureDeserializerHelper.createMode and applySettings take
 * this type to give settings to a mode.
 */
package com.belritra.datacapture.id.internal.module.settings;

import com.belritra.datacapture.id.data.IdAnonymizationMode;
import com.belritra.datacapture.id.data.IdImageType;
import com.belritra.datacapture.id.internal.module.data.NativeDuration;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract API; the nested CppProxy is its implementation backed by a native object.
 */
@DjinniGenerated()
public abstract class NativeIdCaptureSettings {
    /**
     * The flag is kept per image type: the IdImageType argument chooses which value is read or
     * written.
     */
    public abstract boolean getShouldPassImageTypeToResult(IdImageType imageType);

    /**
     * Call once for each IdImageType you want to change; this class has no bulk setter.
     */
    public abstract void setShouldPassImageTypeToResult(IdImageType imageType, boolean passImageTypeToResult);

    public abstract String getLicenseKey();

    public abstract void setLicenseKey(String licenseKey);

    public abstract String getLicensee();

    public abstract void setLicensee(String licensee);

    /**
     * The enum value is passed through as is; Java does no mapping.
     */
    public abstract IdAnonymizationMode getAnonymizationMode();

    public abstract void setAnonymizationMode(IdAnonymizationMode anonymizationMode);

    /**
     *  Returns `true` if the ID reader should reject voided IDs.
     */
    public abstract boolean shouldRejectVoidedIds();

    /**
     * The boolean switches come in pairs whose getter begins with should and whose setter begins
     * with set, such as shouldRejectVoidedIds and setRejectVoidedIds; rename both halves together.
     */
    public abstract void setRejectVoidedIds(boolean rejectVoidedIds);

    /**
     *  Returns `true` if the ID reader should decode European DL back.
     */
    public abstract boolean shouldDecodeEuropeanDlBack();

    public abstract void setDecodeEuropeanDlBack(boolean decodeEuropeanDlBack);

    /**
     *  Returns `true` if the ID reader should reject expired IDs.
     */
    public abstract boolean shouldRejectExpiredIds();

    public abstract void setRejectExpiredIds(boolean rejectExpiredIds);

    /**
     *  Returns `true` if the ID reader should reject IDs that are not RealID compliant.
     */
    public abstract boolean shouldRejectNotRealIdCompliant();

    public abstract void setRejectNotRealIdCompliant(boolean rejectNotRealIdCompliant);

    /**
     *  Returns `true` if the ID reader should reject forged AAMVA barcodes.
     */
    public abstract boolean shouldRejectForgedAamvaBarcodes();

    public abstract void setRejectForgedAamvaBarcodes(boolean rejectForgedAamvaBarcodes);

    /**
     *  Returns `true` if the ID reader should reject inconsistent data.
     */
    public abstract boolean shouldRejectInconsistentData();

    public abstract void setRejectInconsistentData(boolean rejectInconsistentData);

    /**
     *  The minimum age required to accept IDs.
     */
    public abstract Integer shouldRejectHolderBelowAge();

    /**
     * Takes a boxed Integer, so null can be passed, unlike the primitive int of setIntProperty.
     * The getter also returns Integer, so check it for null before unboxing: writing int a =
     * shouldRejectHolderBelowAge() throws NullPointerException when the result is null.
     */
    public abstract void setRejectHolderBelowAge(Integer rejectHolderBelowAge);

    /**
     *  The minimum required time before the ID expires to accept it.
     */
    public abstract NativeDuration shouldRejectIdsExpiringIn();

    /**
     * The NativeDuration object goes to native code as given, with no null check in Java.
     */
    public abstract void setRejectIdsExpiringIn(NativeDuration rejectIdsExpiringIn);

    /**
     * Generic accessors keyed by a property name string. The name is passed on unchecked, so Java
     * does not catch a misspelled name.
     */
    public abstract String getStringProperty(String propertyName);

    public abstract void setStringProperty(String propertyName, String value);

    /**
     * Returns Integer, so the result can be null. Unbox only after a null check: int v =
     * getIntProperty(n) throws NullPointerException when native code returns null.
     */
    public abstract Integer getIntProperty(String propertyName);

    /**
     * Takes a primitive int, so this method cannot set a property to null.
     */
    public abstract void setIntProperty(String propertyName, int value);

    /**
     * Same pattern as getIntProperty: a boxed Boolean comes out, so if (getBoolProperty(n)) throws
     * NullPointerException when the result is null.
     */
    public abstract Boolean getBoolProperty(String propertyName);

    /**
     * A primitive boolean goes in while a boxed Boolean comes out, so only true or false can be
     * written.
     */
    public abstract void setBoolProperty(String propertyName, boolean value);

    /**
     * The scanner type to use.
     */
    public abstract void setScannerType(NativeIdCaptureScannerType scannerType);

    /**
     * Reads the scanner type back from native code on each call; nothing is cached in Java.
     */
    public abstract NativeIdCaptureScannerType getScannerType();

    /**
     * Changes the rejected ID documents.
     */
    public abstract void setRejectedDocuments(NativeIdCaptureDocumentsSelection rejectedDocuments);

    /**
     * Rejected and accepted selections are separate values with separate setters; nothing in Java
     * keeps the two consistent.
     */
    public abstract NativeIdCaptureDocumentsSelection getRejectedDocuments();

    /**
     * Changes the accepted ID documents.
     */
    public abstract void setAcceptedDocuments(NativeIdCaptureDocumentsSelection acceptedDocuments);

    /**
     * Getter for setAcceptedDocuments, read from native code on each call.
     */
    public abstract NativeIdCaptureDocumentsSelection getAcceptedDocuments();

    /**
     * Whether Mobile Driver Licenses (MDLs) should be decoded.
     */
    public abstract boolean shouldDecodeMobileDriverLicenses();

    /**
     * Takes a primitive boolean, so this switch is either on or off with no unset value to pass.
     */
    public abstract void setDecodeMobileDriverLicenses(boolean decode);

    /**
     * Static native factory for a new settings object; Java can call it, unlike the private
     * CppProxy constructor.
     */
    public static native NativeIdCaptureSettings create();

    /**
     * Final, so it cannot be subclassed to intercept calls; each of its accessors makes exactly
     * one native call.
     */
    @DjinniGenerated()
    public static final class CppProxy extends NativeIdCaptureSettings
    {
        /**
         * Native handle. Apart from the destroyed flag it is the only state the proxy holds, so
         * every settings value lives natively.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws RuntimeException before registration. NativeObjectManager.register
         * ties the release of the native object to this proxy.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        @Override
        public boolean getShouldPassImageTypeToResult(IdImageType imageType)
        {
            // Every override below passes this.nativeRef and its arguments unchanged to the
            // matching private native method and returns that method's result without conversion.
            return native_getShouldPassImageTypeToResult(this.nativeRef, imageType);
        }
        private native boolean native_getShouldPassImageTypeToResult(long _nativeRef, IdImageType imageType);

        @Override
        public void setShouldPassImageTypeToResult(IdImageType imageType, boolean passImageTypeToResult)
        {
            native_setShouldPassImageTypeToResult(this.nativeRef, imageType, passImageTypeToResult);
        }
        private native void native_setShouldPassImageTypeToResult(long _nativeRef, IdImageType imageType, boolean passImageTypeToResult);

        @Override
        public String getLicenseKey()
        {
            return native_getLicenseKey(this.nativeRef);
        }
        private native String native_getLicenseKey(long _nativeRef);

        @Override
        public void setLicenseKey(String licenseKey)
        {
            // The key string is passed on as is; Java does no trimming or validation.
            native_setLicenseKey(this.nativeRef, licenseKey);
        }
        private native void native_setLicenseKey(long _nativeRef, String licenseKey);

        @Override
        public String getLicensee()
        {
            return native_getLicensee(this.nativeRef);
        }
        private native String native_getLicensee(long _nativeRef);

        @Override
        public void setLicensee(String licensee)
        {
            native_setLicensee(this.nativeRef, licensee);
        }
        private native void native_setLicensee(long _nativeRef, String licensee);

        @Override
        public IdAnonymizationMode getAnonymizationMode()
        {
            return native_getAnonymizationMode(this.nativeRef);
        }
        private native IdAnonymizationMode native_getAnonymizationMode(long _nativeRef);

        @Override
        public void setAnonymizationMode(IdAnonymizationMode anonymizationMode)
        {
            native_setAnonymizationMode(this.nativeRef, anonymizationMode);
        }
        private native void native_setAnonymizationMode(long _nativeRef, IdAnonymizationMode anonymizationMode);

        @Override
        public boolean shouldRejectVoidedIds()
        {
            return native_shouldRejectVoidedIds(this.nativeRef);
        }
        private native boolean native_shouldRejectVoidedIds(long _nativeRef);

        @Override
        public void setRejectVoidedIds(boolean rejectVoidedIds)
        {
            native_setRejectVoidedIds(this.nativeRef, rejectVoidedIds);
        }
        private native void native_setRejectVoidedIds(long _nativeRef, boolean rejectVoidedIds);

        @Override
        public boolean shouldDecodeEuropeanDlBack()
        {
            return native_shouldDecodeEuropeanDlBack(this.nativeRef);
        }
        private native boolean native_shouldDecodeEuropeanDlBack(long _nativeRef);

        @Override
        public void setDecodeEuropeanDlBack(boolean decodeEuropeanDlBack)
        {
            native_setDecodeEuropeanDlBack(this.nativeRef, decodeEuropeanDlBack);
        }
        private native void native_setDecodeEuropeanDlBack(long _nativeRef, boolean decodeEuropeanDlBack);

        @Override
        public boolean shouldRejectExpiredIds()
        {
            return native_shouldRejectExpiredIds(this.nativeRef);
        }
        private native boolean native_shouldRejectExpiredIds(long _nativeRef);

        @Override
        public void setRejectExpiredIds(boolean rejectExpiredIds)
        {
            native_setRejectExpiredIds(this.nativeRef, rejectExpiredIds);
        }
        private native void native_setRejectExpiredIds(long _nativeRef, boolean rejectExpiredIds);

        @Override
        public boolean shouldRejectNotRealIdCompliant()
        {
            return native_shouldRejectNotRealIdCompliant(this.nativeRef);
        }
        private native boolean native_shouldRejectNotRealIdCompliant(long _nativeRef);

        @Override
        public void setRejectNotRealIdCompliant(boolean rejectNotRealIdCompliant)
        {
            native_setRejectNotRealIdCompliant(this.nativeRef, rejectNotRealIdCompliant);
        }
        private native void native_setRejectNotRealIdCompliant(long _nativeRef, boolean rejectNotRealIdCompliant);

        @Override
        public boolean shouldRejectForgedAamvaBarcodes()
        {
            return native_shouldRejectForgedAamvaBarcodes(this.nativeRef);
        }
        private native boolean native_shouldRejectForgedAamvaBarcodes(long _nativeRef);

        @Override
        public void setRejectForgedAamvaBarcodes(boolean rejectForgedAamvaBarcodes)
        {
            native_setRejectForgedAamvaBarcodes(this.nativeRef, rejectForgedAamvaBarcodes);
        }
        private native void native_setRejectForgedAamvaBarcodes(long _nativeRef, boolean rejectForgedAamvaBarcodes);

        @Override
        public boolean shouldRejectInconsistentData()
        {
            return native_shouldRejectInconsistentData(this.nativeRef);
        }
        private native boolean native_shouldRejectInconsistentData(long _nativeRef);

        @Override
        public void setRejectInconsistentData(boolean rejectInconsistentData)
        {
            native_setRejectInconsistentData(this.nativeRef, rejectInconsistentData);
        }
        private native void native_setRejectInconsistentData(long _nativeRef, boolean rejectInconsistentData);

        @Override
        public Integer shouldRejectHolderBelowAge()
        {
            // Returns the native Integer as is; Java substitutes no default when it is null.
            return native_shouldRejectHolderBelowAge(this.nativeRef);
        }
        private native Integer native_shouldRejectHolderBelowAge(long _nativeRef);

        @Override
        public void setRejectHolderBelowAge(Integer rejectHolderBelowAge)
        {
            // Passes the boxed Integer through without unboxing it, so a null reaches native code
            // instead of throwing here.
            native_setRejectHolderBelowAge(this.nativeRef, rejectHolderBelowAge);
        }
        private native void native_setRejectHolderBelowAge(long _nativeRef, Integer rejectHolderBelowAge);

        @Override
        public NativeDuration shouldRejectIdsExpiringIn()
        {
            return native_shouldRejectIdsExpiringIn(this.nativeRef);
        }
        private native NativeDuration native_shouldRejectIdsExpiringIn(long _nativeRef);

        @Override
        public void setRejectIdsExpiringIn(NativeDuration rejectIdsExpiringIn)
        {
            // The duration object goes to native code unchanged.
            native_setRejectIdsExpiringIn(this.nativeRef, rejectIdsExpiringIn);
        }
        private native void native_setRejectIdsExpiringIn(long _nativeRef, NativeDuration rejectIdsExpiringIn);

        @Override
        public String getStringProperty(String propertyName)
        {
            return native_getStringProperty(this.nativeRef, propertyName);
        }
        private native String native_getStringProperty(long _nativeRef, String propertyName);

        @Override
        public void setStringProperty(String propertyName, String value)
        {
            native_setStringProperty(this.nativeRef, propertyName, value);
        }
        private native void native_setStringProperty(long _nativeRef, String propertyName, String value);

        @Override
        public Integer getIntProperty(String propertyName)
        {
            // No unboxing here either; a null from native code reaches the caller unchanged.
            return native_getIntProperty(this.nativeRef, propertyName);
        }
        private native Integer native_getIntProperty(long _nativeRef, String propertyName);

        @Override
        public void setIntProperty(String propertyName, int value)
        {
            native_setIntProperty(this.nativeRef, propertyName, value);
        }
        private native void native_setIntProperty(long _nativeRef, String propertyName, int value);

        @Override
        public Boolean getBoolProperty(String propertyName)
        {
            return native_getBoolProperty(this.nativeRef, propertyName);
        }
        private native Boolean native_getBoolProperty(long _nativeRef, String propertyName);

        @Override
        public void setBoolProperty(String propertyName, boolean value)
        {
            native_setBoolProperty(this.nativeRef, propertyName, value);
        }
        private native void native_setBoolProperty(long _nativeRef, String propertyName, boolean value);

        @Override
        public void setScannerType(NativeIdCaptureScannerType scannerType)
        {
            native_setScannerType(this.nativeRef, scannerType);
        }
        private native void native_setScannerType(long _nativeRef, NativeIdCaptureScannerType scannerType);

        @Override
        public NativeIdCaptureScannerType getScannerType()
        {
            // The proxy caches nothing; each call asks native code again.
            return native_getScannerType(this.nativeRef);
        }
        private native NativeIdCaptureScannerType native_getScannerType(long _nativeRef);

        @Override
        public void setRejectedDocuments(NativeIdCaptureDocumentsSelection rejectedDocuments)
        {
            // The selection object goes to native code unchanged; Java adds no check.
            native_setRejectedDocuments(this.nativeRef, rejectedDocuments);
        }
        private native void native_setRejectedDocuments(long _nativeRef, NativeIdCaptureDocumentsSelection rejectedDocuments);

        @Override
        public NativeIdCaptureDocumentsSelection getRejectedDocuments()
        {
            return native_getRejectedDocuments(this.nativeRef);
        }
        private native NativeIdCaptureDocumentsSelection native_getRejectedDocuments(long _nativeRef);

        @Override
        public void setAcceptedDocuments(NativeIdCaptureDocumentsSelection acceptedDocuments)
        {
            native_setAcceptedDocuments(this.nativeRef, acceptedDocuments);
        }
        private native void native_setAcceptedDocuments(long _nativeRef, NativeIdCaptureDocumentsSelection acceptedDocuments);

        @Override
        public NativeIdCaptureDocumentsSelection getAcceptedDocuments()
        {
            return native_getAcceptedDocuments(this.nativeRef);
        }
        private native NativeIdCaptureDocumentsSelection native_getAcceptedDocuments(long _nativeRef);

        @Override
        public boolean shouldDecodeMobileDriverLicenses()
        {
            return native_shouldDecodeMobileDriverLicenses(this.nativeRef);
        }
        private native boolean native_shouldDecodeMobileDriverLicenses(long _nativeRef);

        @Override
        public void setDecodeMobileDriverLicenses(boolean decode)
        {
            native_setDecodeMobileDriverLicenses(this.nativeRef, decode);
        }
        private native void native_setDecodeMobileDriverLicenses(long _nativeRef, boolean decode);

        /**
         * Static release entry point that takes only the handle, so it can run without a live
         * proxy.
         */
        public static native void nativeDestroy(long nativeRef);
    }
}
