/*
 * Stores the SSO service settings in one private SharedPreferences file: environment, clock
 * status, legacy flag, the two pre-hire flags and an error-log flag. Each setter commits
 * synchronously. setEnv and setPreHire then call constant.updateProperties(), so the injected
 * SSOConstants must be in place before either runs. The pre-hire value and its supported flag are
 * stored separately and combined only when isPreHire reads them.
 */
package com.miroro.sso.service.utils

import android.content.Context
import android.content.SharedPreferences

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope

import javax.inject.Inject

@LibraryScope
class PropertiesStore @Inject constructor(context: Context) {

    companion object {
        private const val PREFS_KEY = "com.miroro.sso.service.PROP_STORE"
        private const val CLOCK_STATUS = "com.miroro.sso.service.CLOCK_STATUS"
        private const val ENV = "com.miroro.sso.service.ENV"
        private const val LEGACY = "com.miroro.sso.service.LEGACY"
        private const val PRE_HIRE = "com.miroro.sso.service.PRE_HIRE"
        private const val PRE_HIRE_SUPPORTED = "com.miroro.sso.service.PRE_HIRE_SUPPORTED"
        private const val ERROR_LOG = "com.miroro.sso.service.ERROR_LOG"
    }

    /**
     * Field-injected after construction, so setEnv or setPreHire called before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var constant: SSOConstants
    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        PREFS_KEY,
        Context.MODE_PRIVATE
    )

    fun setEnv(env: String) {

        // Matching ignores case: "Dev" is stored as "DEV" and "cert" as "CERT", while anything
        // else, including an empty or misspelled value such as "stage", is stored as "PROD".
        val envValueToWrite = when (env.lowercase()) {
            "dev" -> "DEV"
            "cert" -> "CERT"
            else -> "PROD"
        }

        with(sharedPref.edit()) {
            putString(ENV, envValueToWrite)
            // commit() writes synchronously, so the value is persisted before updateProperties is
            // called; its boolean result is ignored.
            commit()
        }

        constant.updateProperties()
    }

    /**
     * Yields "PROD" both when nothing was stored and when getString returns null.
     */
    fun getEnv() = sharedPref.getString(ENV, "PROD") ?: "PROD"

    fun setClockStatus(clockStatus: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(CLOCK_STATUS, clockStatus)
            commit()
        }
    }

    fun getClockStatus() = sharedPref.getBoolean(CLOCK_STATUS, false)

    fun setLegacy(useLegacy: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(LEGACY, useLegacy)
            commit()
        }
    }

    fun getLegacy() = sharedPref.getBoolean(LEGACY, false)

    fun setPreHire(preHire: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(PRE_HIRE, preHire)
            commit()
        }
        constant.updateProperties()
    }

    /**
     * A stored PRE_HIRE of true still reads as false while PRE_HIRE_SUPPORTED is false, so
     * setPreHire(true) alone does not change this result.
     */
    fun isPreHire(): Boolean {
        return if (isPreHireSupported()) {
            sharedPref.getBoolean(PRE_HIRE, false)
        } else {
            false
        }
    }

    fun setPreHireSupported(preHire: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(PRE_HIRE_SUPPORTED, preHire)
            commit()
        }
    }

    fun setAsErrorLog(isError: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(ERROR_LOG, isError)
            commit()
        }
    }

    fun isLoggedAsError(): Boolean {
        return sharedPref.getBoolean(ERROR_LOG, false)
    }

    fun isPreHireSupported() = sharedPref.getBoolean(PRE_HIRE_SUPPORTED, false)
}
