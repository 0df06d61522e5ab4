/*
 * Exposes ID capture settings as Kotlin properties that read and write straight through to a
 * NativeIdCaptureSettings object held by an IdCaptureSettingsProxyAdapter, so no value is cached
 * on this side. Document lists and the scanner type are converted between public and native forms
 * on every access. getProperty reads extra keyed values from the same native object. Equality and
 * hashing are built from the same getters, so two instances wrapping different native objects are
 * equal when every exposed value matches.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.Duration
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

class IdCaptureSettings(
    impl: NativeIdCaptureSettings
) {
    /**
     * Every accessor below goes through this adapter's _impl(), so the instance always works on
     * the one native object passed in at construction.
     */
    private val proxyAdapter = IdCaptureSettingsProxyAdapter(impl)

    /**
     * The no-argument form creates its own native settings object rather than sharing an existing
     * one.
     */
    constructor() : this(impl = NativeIdCaptureSettings.create())

    /**
     * A null native list reads as an empty list. Setting converts the whole list and replaces the
     * native one in one call.
     */
    var acceptedDocuments: List<IdCaptureDocument>
        get() = _impl().acceptedDocuments?.toPublicImpl().orEmpty()
        set(value) = _impl().setAcceptedDocuments(value.toNativeImpl())

    val rejectedDocuments: List<IdCaptureDocument>
        get() = _impl().rejectedDocuments?.toPublicImpl().orEmpty()

    var scannerType: IdCaptureScanner
        get() = _impl().scannerType.toPublicImpl()
        set(value) {
            _impl().setScannerType(value.toNativeImpl())
        }

    val anonymizationMode: IdAnonymizationMode
        get() = _impl().anonymizationMode

    var rejectVoidedIds: Boolean
        get() = _impl().shouldRejectVoidedIds()
        set(value) {
            _impl().setRejectVoidedIds(value)
        }

    val decodeBackOfEuropeanDrivingLicense: Boolean
        get() = _impl().shouldDecodeEuropeanDlBack()

    var rejectExpiredIds: Boolean
        get() = _impl().shouldRejectExpiredIds()
        set(value) {
            _impl().setRejectExpiredIds(value)
        }

    var rejectNotRealIdCompliant: Boolean
        get() = _impl().shouldRejectNotRealIdCompliant()
        set(value) {
            _impl().setRejectNotRealIdCompliant(value)
        }

    var rejectForgedAamvaBarcodes: Boolean
        get() = _impl().shouldRejectForgedAamvaBarcodes()
        set(value) {
            _impl().setRejectForgedAamvaBarcodes(value)
        }

    val rejectInconsistentData: Boolean
        get() = _impl().shouldRejectInconsistentData()

    var rejectHolderBelowAge: Int?
        get() = _impl().shouldRejectHolderBelowAge()
        set(value) {
            _impl().setRejectHolderBelowAge(value)
        }

    /**
     * A null native duration stays null instead of being wrapped.
     */
    val rejectIdsExpiringIn: Duration?
        get() = _impl().shouldRejectIdsExpiringIn()?.let { Duration.forNativeImpl(it) }

    val decodeMobileDriverLicenses: Boolean
        get() = _impl().shouldDecodeMobileDriverLicenses()

    fun _impl(): NativeIdCaptureSettings = proxyAdapter._impl()

    fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        proxyAdapter.getShouldPassImageTypeToResult(type)

    /**
     * The two license keys use their own native getters, and the two listed flags are read only as
     * booleans. Any other key returns the first non-null result of the string, then int, then bool
     * lookups, or null if none match. So a key with both a string and an int value yields the
     * string.
     */
    fun getProperty(key: String): Any? {
        return when (key) {
            "licenseKey" -> _impl().getLicenseKey()
            "licensee" -> _impl().getLicensee()
            "legacyIDCaptureViewfinderStyle",
            "overlayAnimationsEnabled"
            -> _impl().getBoolProperty(key)
            // Other keys are tried as string, then int, then bool property.
            else -> _impl().getStringProperty(key)
                ?: _impl().getIntProperty(key)
                ?: _impl().getBoolProperty(key)
        }
    }

    /**
     * Compares one property at a time. The image-type flags are compared as lists in
     * IdImageType.values() order, so each type is matched only against the same type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdCaptureSettings) return false

        return acceptedDocuments == other.acceptedDocuments &&
            rejectedDocuments == other.rejectedDocuments &&
            scannerType == other.scannerType &&
            anonymizationMode == other.anonymizationMode &&
            rejectVoidedIds == other.rejectVoidedIds &&
            decodeBackOfEuropeanDrivingLicense == other.decodeBackOfEuropeanDrivingLicense &&
            rejectExpiredIds == other.rejectExpiredIds &&
            rejectNotRealIdCompliant == other.rejectNotRealIdCompliant &&
            rejectForgedAamvaBarcodes == other.rejectForgedAamvaBarcodes &&
            rejectInconsistentData == other.rejectInconsistentData &&
            rejectHolderBelowAge == other.rejectHolderBelowAge &&
            rejectIdsExpiringIn == other.rejectIdsExpiringIn &&
            decodeMobileDriverLicenses == other.decodeMobileDriverLicenses &&
            getProperty("licenseKey") == other.getProperty("licenseKey") &&
            getProperty("licensee") == other.getProperty("licensee") &&
            getProperty("legacyIDCaptureViewfinderStyle") ==
            other.getProperty("legacyIDCaptureViewfinderStyle") &&
            getProperty("overlayAnimationsEnabled") ==
            other.getProperty("overlayAnimationsEnabled") &&
            IdImageType.values().map(::getShouldPassImageTypeToResult) ==
            IdImageType.values().map(other::getShouldPassImageTypeToResult)
    }

    /**
     * Combines exactly the values that equals compares, so equal settings give equal hashes.
     * Nullable values such as rejectHolderBelowAge hash to 0 when null, through Kotlin's
     * Any?.hashCode. Each step is 31 * result + h, so the first step gives 31 * 17 + h = 527 + h.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + acceptedDocuments.hashCode()
        result = 31 * result + rejectedDocuments.hashCode()
        result = 31 * result + scannerType.hashCode()
        result = 31 * result + anonymizationMode.hashCode()
        result = 31 * result + rejectVoidedIds.hashCode()
        result = 31 * result + decodeBackOfEuropeanDrivingLicense.hashCode()
        result = 31 * result + rejectExpiredIds.hashCode()
        result = 31 * result + rejectNotRealIdCompliant.hashCode()
        result = 31 * result + rejectForgedAamvaBarcodes.hashCode()
        result = 31 * result + rejectInconsistentData.hashCode()
        result = 31 * result + rejectHolderBelowAge.hashCode()
        result = 31 * result + rejectIdsExpiringIn.hashCode()
        result = 31 * result + decodeMobileDriverLicenses.hashCode()
        result = 31 * result + getProperty("licenseKey").hashCode()
        result = 31 * result + getProperty("licensee").hashCode()
        result = 31 * result + getProperty("legacyIDCaptureViewfinderStyle").hashCode()
        result = 31 * result + getProperty("overlayAnimationsEnabled").hashCode()
        // Folds in one flag per image type in values() order, so adding or reordering enum entries
        // changes the hash.
        IdImageType.values().forEach {
            result = 31 * result + getShouldPassImageTypeToResult(it).hashCode()
        }

        return result
    }
}
