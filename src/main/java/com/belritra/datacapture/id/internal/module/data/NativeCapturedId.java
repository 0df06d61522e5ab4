/*
 * Java view of a captured identity document whose data is held by a native object. The abstract
 * methods read personal fields, dates, document type and issuing country, and the separate
 * barcode, MRZ, VIZ and verification results. The setters replace only location, images and those
 * per-source results. CppProxy, the concrete form shown, keeps just a non-zero native handle and
 * hands it to a matching JNI method on every call, so Java caches no field value and each read
 * reflects the native object at that moment. Instances come from the static native factories
 * because the proxy constructor is private.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.id.data.RegionSpecificSubtype;
import com.belritra.datacapture.id.data.Sex;
import com.belritra.datacapture.id.data.UsRealIdStatus;
import com.belritra.datacapture.id.internal.module.verification.NativeVerificationResult;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeCapturedId {
    public abstract Quadrilateral getLocation();

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getSecondaryLastName();

    public abstract String getFullName();

    /**
     * Sex is read two ways: as the Sex enum here and as a String from getSex, each through its own
     * native call.
     */
    public abstract Sex getSexType();

    public abstract String getSex();

    public abstract NativeDate getDateOfBirth();

    /**
     * Returns a boxed Integer rather than an int, so the result can be null, and a caller that
     * unboxes it without a check risks a NullPointerException.
     */
    public abstract Integer getAge();

    public abstract String getNationality();

    public abstract String getAddress();

    public abstract IdCaptureDocumentType getDocumentType();

    public abstract RegionSpecificSubtype getDocumentSubtype();

    /**
     * The issuing country is also available as an ISO string from getIssuingCountryIso, which is
     * read by a separate native call.
     */
    public abstract IdCaptureRegion getIssuingCountry();

    public abstract String getIssuingCountryIso();

    public abstract String getDocumentNumber();

    public abstract String getDocumentAdditionalNumber();

    public abstract NativeDate getDateOfExpiry();

    /**
     * Boolean is boxed for the same reason as getAge: a null result is possible, so test it before
     * using it in a condition.
     */
    public abstract Boolean isExpired();

    public abstract NativeDate getDateOfIssue();

    public abstract UsRealIdStatus getUsRealIdStatus();

    /**
     * The image, per-source result and verification getters pair with the setters below; a value
     * set through a setter is stored in the native object and read back from there.
     */
    public abstract NativeIdImages getImages();

    public abstract NativeBarcodeResult getBarcodeResult();

    public abstract NativeMrzResult getMrzResult();

    public abstract NativeVizResult getVizResult();

    public abstract NativeVerificationResult getVerificationResult();

    /**
     * Unlike the other queries, takes the subtype to test as an argument, and it answers with a
     * primitive boolean, so it never returns null.
     */
    public abstract boolean isRegionSpecific(RegionSpecificSubtype subtype);

    public abstract void setLocation(Quadrilateral location);

    public abstract void setImages(NativeIdImages images);

    public abstract void setBarcodeResult(NativeBarcodeResult barcodeResult);

    public abstract void setMrzResult(NativeMrzResult mrzResult);

    public abstract void setVizResult(NativeVizResult vizResult);

    public abstract void setVerificationResult(NativeVerificationResult verificationResult);

    /**
     * The serializer is passed across to native code together with this object's handle; its only
     * operation turns NativeFrameData into a String.
     */
    public abstract String toJson(NativeIdCaptureFrameDataSerializer serializer);

    /**
     * Asks native code for a new captured-ID object and returns its Java view; Java code outside
     * the proxy cannot construct one directly.
     */
    public static native NativeCapturedId create();

    /**
     * Builds the object from an already parsed NativeJsonValue rather than raw text, so JSON held
     * as a String must be turned into that type first.
     */
    public static native NativeCapturedId createFromJsonValue(NativeJsonValue value);

    @DjinniGenerated
    public static final class CppProxy extends NativeCapturedId {
        /**
         * Handle of the native object this proxy stands for; it is final, never zero once the
         * constructor finishes, and passed to every JNI call below.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so only code inside this class, or native code through JNI, can create a proxy.
         */
        private CppProxy(long nativeRef) {
            // Zero is rejected because it names no native object; failing here keeps a proxy with
            // an empty handle from reaching any native method or the object manager.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            // Registration comes after the zero check and the field assignment, so Djinni's
            // NativeObjectManager only ever receives a real handle together with the proxy that
            // holds it.
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public Quadrilateral getLocation() {
            return native_getLocation(this.nativeRef);
        }

        @Override
        public String getFirstName() {
            return native_getFirstName(this.nativeRef);
        }

        @Override
        public String getLastName() {
            return native_getLastName(this.nativeRef);
        }

        @Override
        public String getSecondaryLastName() {
            return native_getSecondaryLastName(this.nativeRef);
        }

        @Override
        public String getFullName() {
            return native_getFullName(this.nativeRef);
        }

        @Override
        public Sex getSexType() {
            return native_getSexType(this.nativeRef);
        }

        @Override
        public String getSex() {
            return native_getSex(this.nativeRef);
        }

        @Override
        public NativeDate getDateOfBirth() {
            return native_getDateOfBirth(this.nativeRef);
        }

        @Override
        public Integer getAge() {
            return native_getAge(this.nativeRef);
        }

        @Override
        public String getNationality() {
            return native_getNationality(this.nativeRef);
        }

        @Override
        public String getAddress() {
            return native_getAddress(this.nativeRef);
        }

        @Override
        public IdCaptureDocumentType getDocumentType() {
            return native_getDocumentType(this.nativeRef);
        }

        @Override
        public RegionSpecificSubtype getDocumentSubtype() {
            return native_getDocumentSubtype(this.nativeRef);
        }

        @Override
        public IdCaptureRegion getIssuingCountry() {
            return native_getIssuingCountry(this.nativeRef);
        }

        @Override
        public String getIssuingCountryIso() {
            return native_getIssuingCountryIso(this.nativeRef);
        }

        @Override
        public String getDocumentNumber() {
            return native_getDocumentNumber(this.nativeRef);
        }

        @Override
        public String getDocumentAdditionalNumber() {
            return native_getDocumentAdditionalNumber(this.nativeRef);
        }

        @Override
        public NativeDate getDateOfExpiry() {
            return native_getDateOfExpiry(this.nativeRef);
        }

        @Override
        public Boolean isExpired() {
            return native_isExpired(this.nativeRef);
        }

        @Override
        public NativeDate getDateOfIssue() {
            return native_getDateOfIssue(this.nativeRef);
        }

        @Override
        public UsRealIdStatus getUsRealIdStatus() {
            return native_getUsRealIdStatus(this.nativeRef);
        }

        @Override
        public NativeIdImages getImages() {
            return native_getImages(this.nativeRef);
        }

        @Override
        public NativeBarcodeResult getBarcodeResult() {
            return native_getBarcodeResult(this.nativeRef);
        }

        @Override
        public NativeMrzResult getMrzResult() {
            return native_getMrzResult(this.nativeRef);
        }

        @Override
        public NativeVizResult getVizResult() {
            return native_getVizResult(this.nativeRef);
        }

        @Override
        public NativeVerificationResult getVerificationResult() {
            return native_getVerificationResult(this.nativeRef);
        }

        @Override
        public boolean isRegionSpecific(RegionSpecificSubtype subtype) {
            return native_isRegionSpecific(this.nativeRef, subtype);
        }

        @Override
        public void setLocation(Quadrilateral location) {
            native_setLocation(this.nativeRef, location);
        }

        @Override
        public void setImages(NativeIdImages images) {
            native_setImages(this.nativeRef, images);
        }

        @Override
        public void setBarcodeResult(NativeBarcodeResult barcodeResult) {
            native_setBarcodeResult(this.nativeRef, barcodeResult);
        }

        @Override
        public void setMrzResult(NativeMrzResult mrzResult) {
            native_setMrzResult(this.nativeRef, mrzResult);
        }

        @Override
        public void setVizResult(NativeVizResult vizResult) {
            native_setVizResult(this.nativeRef, vizResult);
        }

        @Override
        public void setVerificationResult(NativeVerificationResult verificationResult) {
            native_setVerificationResult(this.nativeRef, verificationResult);
        }

        @Override
        public String toJson(NativeIdCaptureFrameDataSerializer serializer) {
            return native_toJson(this.nativeRef, serializer);
        }

        /**
         * JNI entry points; each takes the handle as its first parameter so the native side
         * locates its object from that value.
         */
        private native String native_getFirstName(long _nativeRef);

        private native String native_getLastName(long _nativeRef);

        private native String native_getSecondaryLastName(long _nativeRef);

        private native String native_getFullName(long _nativeRef);

        private native Sex native_getSexType(long _nativeRef);

        private native String native_getSex(long _nativeRef);

        private native NativeDate native_getDateOfBirth(long _nativeRef);

        private native Integer native_getAge(long _nativeRef);

        private native String native_getNationality(long _nativeRef);

        private native String native_getAddress(long _nativeRef);

        private native IdCaptureDocumentType native_getDocumentType(long _nativeRef);

        private native RegionSpecificSubtype native_getDocumentSubtype(long _nativeRef);

        private native IdCaptureRegion native_getIssuingCountry(long _nativeRef);

        private native String native_getIssuingCountryIso(long _nativeRef);

        private native String native_getDocumentNumber(long _nativeRef);

        private native String native_getDocumentAdditionalNumber(long _nativeRef);

        private native NativeDate native_getDateOfExpiry(long _nativeRef);

        private native Boolean native_isExpired(long _nativeRef);

        private native NativeDate native_getDateOfIssue(long _nativeRef);

        private native UsRealIdStatus native_getUsRealIdStatus(long _nativeRef);

        private native Quadrilateral native_getLocation(long _nativeRef);

        private native NativeIdImages native_getImages(long _nativeRef);

        private native NativeBarcodeResult native_getBarcodeResult(long _nativeRef);

        private native NativeMrzResult native_getMrzResult(long _nativeRef);

        private native NativeVizResult native_getVizResult(long _nativeRef);

        private native NativeVerificationResult native_getVerificationResult(long _nativeRef);

        private native boolean native_isRegionSpecific(long _nativeRef, RegionSpecificSubtype subtype);

        private native void native_setLocation(long _nativeRef, Quadrilateral location);

        private native void native_setImages(long _nativeRef, NativeIdImages images);

        private native void native_setBarcodeResult(long _nativeRef, NativeBarcodeResult barcodeResult);

        private native void native_setMrzResult(long _nativeRef, NativeMrzResult mrzResult);

        private native void native_setVizResult(long _nativeRef, NativeVizResult vizResult);

        private native void native_setVerificationResult(long _nativeRef, NativeVerificationResult verificationResult);

        private native String native_toJson(long _nativeRef, NativeIdCaptureFrameDataSerializer serializer);

        /**
         * Static and taking a raw handle, so the native object can be released without a live
         * proxy instance.
         */
        public static native void nativeDestroy(long nativeRef);
    }
}
