/*
 * Persists the shell's settings and session state in one private SharedPreferences file and reads
 * them back with fixed defaults. The stored environment string decides both the base URL and the
 * consumer id, and UrlUtils reads that base URL to build request addresses. Scanner context, UPC
 * cache metadata, feature flags and timestamps each live under their own key. Most setters write
 * with commit and a few with apply. The UPC details cache is one Gson-encoded UpcDetailsData
 * string that addUpcDetailsCache reads, changes and writes back whole, and clearAll empties every
 * key at once.
 */
package com.velnevia.core.commons

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.DepartmentValidity
import com.velnevia.core.models.Environment
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.models.UpcDetailsData
import com.velnevia.core.models.User

/**
 * The logger is used only when department ids are converted to and from text in setScannerContext
 * and scannerContext.
 */
class Properties(context: Context, private val wmShellLogger: IShellLogger) {
    /**
     * The file name is the app's package name plus a fixed suffix, so each installed app keeps its
     * own file, and MODE_PRIVATE limits access to the calling app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            context.packageName + "-com.miroro.ssmp.vizpick.shell",
            Context.MODE_PRIVATE
        )

    /**
     * The URL and consumer id both follow environment, so switching the environment changes both
     * together on the next call.
     */
    // The system property "vizpick.baseUrl" (a setting of the start and the tests) points every
    // environment at another server.
    fun getVizpickBaseUrl(): String = System.getProperty("vizpick.baseUrl") ?: when (environment) {
        Environment.DEV -> "https://developer.api.us.stg.example/api-proxy/service/ssmp/downstock-service/v1"
        Environment.TEFLON -> "https://developer.api.us.stg.example/api-proxy/service/ssmp/downstock-service/v2"
        Environment.PROD -> "https://developer.api.us.example/api-proxy/service/ssmp/downstock-service/v2"
    }

    /**
     * Unlike the base URL, this has no system-property override, so pointing vizpick.baseUrl
     * elsewhere still leaves the consumer id of the stored environment.
     */
    fun getConsumerId(): String = when (environment) {
        Environment.DEV -> "<DEV_CONSUMER_ID>"
        Environment.TEFLON -> "<TEFLON_CONSUMER_ID>"
        Environment.PROD -> "<PROD_CONSUMER_ID>"
    }

    /**
     * Any stored value other than "dev" or "teflon" reads as PROD, whether it is "prod", an
     * unknown string or no value at all, so a fresh install or a cleared file starts in PROD.
     */
    val environment: Environment
        get() = when(preferences.getString("vizpick.shell.environment", null)) {
            "dev" -> Environment.DEV
            "teflon" -> Environment.TEFLON
            else -> Environment.PROD
        }

    /**
     * The strings written here must match the ones the environment getter checks. commit writes to
     * disk before returning, and its result is ignored.
     */
    fun setEnvironment(env: Environment) {
        preferences.edit()
            .putString("vizpick.shell.environment", when(env) {
                Environment.DEV -> "dev"
                Environment.TEFLON -> "teflon"
                Environment.PROD -> "prod"
            })
            .commit()
    }

    val authToken: String?
        get() = preferences.getString("vizpick.shell.token", null)

    fun setAuthToken(token: String) {
        preferences.edit()
            .putString("vizpick.shell.token", token)
            .commit()
    }

    /**
     * A new Gson decodes the saved JSON on each read, and the result is null when no user was ever
     * saved.
     */
    val userInfo: User?
        get() = preferences.getString("vizpick.shell.user", null)?.let {
            Gson().fromJson(it, User::class.java)
        }

    fun setUserInfo(user: User) {
        preferences.edit()
            .putString("vizpick.shell.user", Gson().toJson(user))
            .commit()
    }

    fun setTimeExpiryForDeltaFetch(expiryTime: Long) {
        preferences.edit()
            .putLong("vizpick.shell.delta.expiry.time", expiryTime)
            .commit()
    }

    fun setCameraIdleTimeout(timeout: Long) {
        // The converted millisecond value is both saved and passed to ScannerUtils, so the
        // in-memory timeout changes at once without reading the preference back.
        val timeInMs = ConverterUtils.getTimeInMS(timeout)
        preferences.edit()
            .putLong("vizpick.shell.camera.idle.timeout", timeInMs)
            .commit()
        ScannerUtils.setCameraIdleTimeout(timeInMs)
    }

    fun setIsNewSectionLogicEnabled(isNewSectionLogicEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.new.section.logic", isNewSectionLogicEnabled)
            .commit()
    }

    fun setNewUpcMappingEnabled(isNewMappingEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.new.upc.mapping.logic", isNewMappingEnabled)
            .commit()
    }

    fun setIsFeatureFilterEnabled(isFilterEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.feature.filter.logic", isFilterEnabled)
            .commit()
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background. It is used
     * here and in a few other setters, unlike the commit used by most of them.
     */
    fun setPrefVersion(version: Int) {
        preferences.edit()
            .putInt("vizpick.shell.pref.version", version)
            .apply()
    }

    fun setCanDownloadInventoryDataFromApi(canDownload: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.upc.fetched.from.api", canDownload)
            .apply()
    }

    /**
     * Saves the ScannerContext into preferences, or resets the stored values when it is null
     */
    fun setScannerContext(context: ScannerContext?) {
        // A non-null context overwrites all six scanner keys in one edit, so a reader never sees
        // half of an old context mixed with half of a new one.
        if (context != null) {
            preferences.edit().putString(
                    "deptSelected_v1",
                    Utils.getCommaSeparatedDeptId(context.deptId, wmShellLogger))
                    .putString("aisleSelected", context.aisle)
                    .putLong(
                            "aisleStartedAt", context.aisleStartedAt)
                    .putString(
                            "aisleSessionId", context.aisleSessionId)
                    .putInt(
                            "detectWidthPercentage",
                            context.detectWidthPercentage)
                    .putInt(
                            "detectHeightPercentage",
                            context.detectHeightPercentage)
                    .commit()
        } else {
            // Reset writes empty strings and zeros instead of removing the keys, so scannerContext
            // later reads both detect percentages as 0. The default of 100 applies only while the
            // keys are absent, for example after clearAll.
            preferences.edit().putString("deptSelected_v1", "")
                    .putString("aisleSelected", "")
                    .putLong("aisleStartedAt", 0)
                    .putString("aisleSessionId", "")
                    .putInt("detectWidthPercentage", 0)
                    .putInt("detectHeightPercentage", 0)
                    .commit()
        }
    }

    /**
     * Checks if the stored preference version is older than the current required version.
     *
     * @return true if preference version is lower than 3
     */
    fun isPrefVersionStale(): Boolean {
        // A version that was never written reads as -1, so a fresh install counts as stale. For
        // example, a stored 2 is stale, while 3 or more is not.
        val storedVersion = preferences.getInt("vizpick.shell.pref.version", -1)
        return storedVersion < 3
    }

    fun canDownloadInventoryDataFromApi(): Boolean = preferences.getBoolean(
        "vizpick.shell.upc.fetched.from.api", false)

    /**
     * Both this value and the exception validity below fall back to 86400 until a setter stores
     * something.
     */
    fun getDeltaFetchExpiryTime(): Long = preferences.getLong(
        "vizpick.shell.delta.expiry.time",
        86400L)

    fun getExceptionValidity(): Long = preferences.getLong(
        "featureItemValidity",
        86400L)

    fun setExceptionValidity(validity : Long) {
        preferences.edit().putLong("featureItemValidity", validity).apply()
    }

    /**
     * Gets the current ScannerContext instance from preferences
     */
    val scannerContext: ScannerContext
        get() = ScannerContext(
                ConverterUtils.convertStringToList(
                        preferences.getString("deptSelected_v1",
                                ""), wmShellLogger),
                preferences.getString("aisleSelected", "") ?: "",
                preferences.getLong("aisleStartedAt", 0),
                preferences.getString("aisleSessionId", "") ?: "",
                preferences.getInt(
                        "detectWidthPercentage",
                        100),
                preferences.getInt(
                        "detectHeightPercentage",
                        100))

    /**
     * Gson returns null for a null input string, so this property is null whenever no cache has
     * been saved or it was cleared.
     */
    val upcDetailsCache: UpcDetailsData?
        /**
         * Returns the cached UPC details
         */
        get() {
            val upcDataFromString =
                preferences.getString("vizpick-upc-details-data", null)
            return Gson().fromJson(upcDataFromString, UpcDetailsData::class.java)
        }

    fun addUpcDetailsCache(deptId: Int,
                          shouldUpdateTS: Boolean,
                          downloadSuccess: Boolean,
                          fetchOptions: String?) {
        // The whole UpcDetailsData is read and written back, so the entries of other departments
        // survive an update for one department.
        var upcDetailsData = upcDetailsCache
        if (upcDetailsData == null) {
            upcDetailsData = UpcDetailsData()
        }

        // Current department validity for current department
        var departmentValidity = upcDetailsData.departmentValidity ?: HashMap()
        // Entries are keyed by the department id as a string. For example, deptId 7 is stored
        // under "7".
        var currentValidity = upcDetailsData.departmentValidity?.get(deptId.toString())
                ?: DepartmentValidity()
        // With shouldUpdateTS false, both timestamps keep their old values and only the
        // download-success flag changes.
        if (shouldUpdateTS) {
            // The full-fetch timestamp moves only when fetchOptions equals "FullDataFetch"
            // exactly, while lastFetchTS moves on any update that has shouldUpdateTS set.
            if (fetchOptions == "FullDataFetch") {
                currentValidity.lastFetchTSForFullFetch = Utils.getCurrentTime()
            }
            currentValidity.lastFetchTS = Utils.getCurrentTime()
        }
        currentValidity.isDownloadSuccess = downloadSuccess
        departmentValidity[deptId.toString()] = currentValidity
        upcDetailsData.departmentValidity = departmentValidity

        // Save the value
        preferences.edit()
                .putString(
                        "vizpick-upc-details-data", Gson().toJson(upcDetailsData))
                .apply()
    }

    /**
     * Updates the validity time for the UPC details
     *
     * @param validityTime
     */
    fun updateUpcValidityTime(validityTime: Long) {
        // Until this is called, upcValidityTime reads 3600.
        preferences.edit()
                .putLong("upcValidity", validityTime)
                .commit()
    }

    /**
     * Fetches the validity time for the UPC details
     */
    val upcValidityTime: Long
        get() = preferences.getLong(
                "upcValidity",
                3600L)

    /**
     * The new section logic and the new UPC mapping both default to enabled, while the feature
     * filter and the new location logic default to disabled.
     */
    fun isNewSectionLogicEnabled(): Boolean {
        return preferences.getBoolean(
                "vizpick.shell.new.section.logic", true)
    }

    fun isNewUpcMappingEnabled(): Boolean {
        return preferences.getBoolean(
                "vizpick.shell.new.upc.mapping.logic", true)
    }

    fun isFeatureFilterEnabled(): Boolean {
        return preferences.getBoolean(
                "vizpick.shell.feature.filter.logic", false)
    }

    /**
     * Clears the UPC Details cache
     */
    fun clearUpcDetailsCache() {
        // In SharedPreferences, putting a null string removes the key, so the next
        // addUpcDetailsCache starts from an empty UpcDetailsData.
        preferences.edit().putString("vizpick-upc-details-data", null).commit()
    }

    /**
     * Saves the last scanned section label
     *
     * @param lastScannedSectionLabel
     */
    fun saveLastScannedSectionLabel(lastScannedSectionLabel: String?) {
        preferences.edit().putString("vizpick.shell.section.label", lastScannedSectionLabel)
                .commit()
    }

    /**
     * Retrieves the last scanned section label
     */
    fun getLastScannedSectionLabel(): String? {
        return preferences.getString("vizpick.shell.section.label", null)
    }

    /**
     * Clears all the shared preferences
     */
    fun clearAll() {
        // This removes every key, including the token, the user and the environment, so a later
        // read of environment returns PROD.
        preferences.edit().clear().apply()
    }

    /**
     * Set whether to use new location logic
     */
    fun setNewLocationLogicEnabled(isEnabled: Boolean) {
        preferences.edit()
                .putBoolean("vizpick.shell.new.location.logic", isEnabled)
                .commit()
    }

    /**
     * Get whether to use new location logic
     * Default value: false
     */
    fun isNewLocationLogicEnabled(): Boolean {
        return preferences.getBoolean(
                "vizpick.shell.new.location.logic", false)
    }

    /**
     * Set last fetched Timestamp for download of exception UPC API
     */
    fun setLastFetchedTsOfExceptionUpc(timeStamp: Long) {
        preferences.edit()
                .putLong("vizpick-feature-upc-download-time", timeStamp)
                .commit()
    }

    /**
     * Get last fetched Timestamp for download of exception UPC API
     * Default value: 0
     */
    fun getLastFetchedTsOfExceptionUpc(): Long {
        return preferences.getLong(
                "vizpick-feature-upc-download-time", 0)
    }

    /**
     * Set flag to enable/disable using deleted filter API
     */
    fun setIsDeletedFilterEnabled(isEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.deleted.filter.logic", isEnabled)
            .commit()
    }

    /**
     * Set flag to enable/disable using clearance filter API
     */
    fun setIsClearanceFilterEnabled(isEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.clearance.filter.logic", isEnabled)
            .commit()
    }

    /**
     * Get flag to enable/disable clearance filter API
     */
    fun isClearanceFilterEnabled(): Boolean {
        // The clearance and deleted filters both default to enabled, while the download-success
        // flag below defaults to false.
        return preferences.getBoolean(
                "vizpick.shell.clearance.filter.logic", true)
    }

    /**
     * Get flag to enable/disable deleted filter API
     */
    fun isDeletedFilterEnabled(): Boolean {
        return preferences.getBoolean(
                "vizpick.shell.deleted.filter.logic", true)
    }

    /**
     * Set flag to record status of feature api(clearance,deleted) download
     */
    fun setIsFeatureApiDownloadSuccess(isEnabled: Boolean) {
        preferences.edit()
            .putBoolean("vizpick.shell.feature.api.download.success", isEnabled)
            .commit()
    }

    /**
     * Get flag to record status of feature api(clearance,deleted) download
     */
    fun isFeatureApiDownloadSuccess(): Boolean {
        return preferences.getBoolean(
            "vizpick.shell.feature.api.download.success", false)
    }

    /**
     * Saves the current work context
     */
    fun setWorkContext(workContext: String?) {
        // Passing null removes the key, so getWorkContext then returns null.
        preferences.edit()
            .putString("vizpick.shell.work.context", workContext)
            .commit()
    }

    /**
     * Gets the current work context
     */
    fun getWorkContext(): String? {
        return preferences.getString("vizpick.shell.work.context", null)
    }

}
