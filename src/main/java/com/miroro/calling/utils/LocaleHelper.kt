package com.miroro.calling.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import com.miroro.calling.NativeStateManagerModule
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.NativeLogger
import java.util.Locale

/**
 * Utility helper for managing locale/language switching at the Context level.
 *
 * The approach works by:
 * 1. Fetching the user's language preference from the native state store
 * 2. Creating a localized context with the preferred locale
 * 3. Providing utility methods to get strings in the correct language
 *
 * Note: Existing views are not updated dynamically. Views must call getLocalizedString()
 * or getLocalizedContext() when setting text values.
 */
object LocaleHelper {

    /**
     * Key under which the preferred locale is stored in the native state store.
     */
    const val PREF_USER_PREFERRED_LOCALE = "user_preferred_locale"

    /**
     * Caches the preferred locale after first read to avoid repeated reads.
     * Only meaningful once isCacheInitialized is set; null then means no preference.
     */
    @Volatile
    private var cachedLocale: Locale? = null
    private var isCacheInitialized = false

    /**
     * Updates the context's locale configuration to match the user's preferred locale.
     * If native translations are disabled or no locale preference is found, returns the original context.
     *
     * @param context The base context
     * @return A configured context with the user's preferred locale, or base context if translations disabled
     */
    @JvmOverloads
    fun updateContextLocale(
        context: Context,
        isTranslationEnabled: (Context) -> Boolean = { CCMConfigUtils.isNativeTranslationsEnabled(it) }
    ): Context {
        // Check if native translations are enabled
        if (!isTranslationEnabled(context)) {
            NativeLogger.debug("Using Default Strings", "Native translations disabled, using default locale", emptyMap())
            return context
        }

        // Get the user's preferred locale
        val preferredLocale = getPreferredLocale(context)

        // If no preference is set, return the original context (uses default strings)
        if (preferredLocale == null) {
            NativeLogger.debug(
                "Using Default Strings", "No locale preference found, using default strings.xml", emptyMap()
            )
            return context
        }

        // Create a new configuration with the preferred locale
        val config = Configuration(context.resources.configuration)
        val localeList = LocaleList(preferredLocale)
        // Replaces the process-wide default locale list, so Locale.getDefault() and other
        // locale-aware formatting across the app change too, not only this context.
        LocaleList.setDefault(localeList)
        // Both setters are called; setLocales fixes the full list used for resource lookup, and
        // setLocale then makes sure the primary locale is also applied.
        config.setLocales(localeList)
        config.setLocale(preferredLocale)

        // Create and return a context with this configuration
        return context.createConfigurationContext(config)
    }

    /**
     * Gets the preferred locale from the native state store.
     * Caches the result after the first successful read.
     * Returns null if no preference is set.
     */
    @Synchronized
    private fun getPreferredLocale(context: Context): Locale? {
        // Return cached value if available
        if (isCacheInitialized) {
            return cachedLocale
        }

        // A failed read is not cached, so every later call tries the store again until one read
        // succeeds.
        return try {
            val nativeStateManager = NativeStateManagerModule.getInstance(context)
            val localeString = nativeStateManager.getNativeState(PREF_USER_PREFERRED_LOCALE, false)

            val locale = if (!localeString.isNullOrEmpty()) {
                // Accepts "es" or "es-MX"; anything with more than one hyphen, such as
                // "zh-Hant-TW", is treated as no preference and cached as null.
                if (!localeString.contains("-")) {
                    Locale(localeString)
                } else {
                    val parts = localeString.split("-")
                    if (parts.size == 2) {
                        Locale(parts[0], parts[1])
                    } else {
                        null
                    }
                }
            } else {
                null
            }

            // Cache the result
            cachedLocale = locale
            // A missing or unparsable value is cached too, so the store is not read again until
            // clearLocaleCache is called.
            isCacheInitialized = true
            locale
        } catch (e: Exception) {
            NativeLogger.error(
                "Error Reading Locale Preference",
                "Error reading locale from SharedPreferences: ${e.message}",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
            // Returning null here makes callers fall back to the base context or default strings
            // instead of failing.
            null
        }
    }

    /**
     * Clears the cached locale. Call this when user changes language preference.
     */
    @Synchronized
    fun clearLocaleCache() {
        cachedLocale = null
        isCacheInitialized = false
        NativeLogger.debug("Locale Changed", "Locale cache cleared", emptyMap())
    }

    /**
     * Internal helper to save the locale preference. Called by public changeLocale methods.
     */
    private fun saveLocalePreference(context: Context, locale: Locale) {
        try {
            // Writes the same "language-country" form that getPreferredLocale parses back, e.g.
            // Locale("es", "MX") becomes "es-MX".
            val localeString = if (locale.country.isNotEmpty()) {
                "${locale.language}-${locale.country}"
            } else {
                locale.language
            }
            val nativeStateManager = NativeStateManagerModule.getInstance(context)
            // The cache is not cleared here, so callers must also call clearLocaleCache before the
            // new locale is used.
            nativeStateManager.storeUserLocale(localeString)
            NativeLogger.debug("Locale Preference Saved", "Saved locale preference: $localeString", emptyMap())
        } catch (e: Exception) {
            NativeLogger.error(
                "Error Saving Locale Preference",
                "Error saving locale to SharedPreferences: ${e.message}",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
        }
    }

    /**
     * Creates a Locale from a language code only (no country code).
     * @param languageCode The language code (e.g., "en", "es", "fr")
     * @return A Locale object with the specified language code
     */
    private fun createLocale(languageCode: String): Locale {
        return Locale(languageCode)
    }

    /**
     * Creates a Locale from language and country codes.
     * @param languageCode The language code (e.g., "en", "es", "fr")
     * @param countryCode The country code (e.g., "US", "ES", "CA", "FR")
     * @return A Locale object with the specified language and country
     */
    private fun createLocale(languageCode: String, countryCode: String): Locale {
        return Locale(languageCode, countryCode)
    }

    /**
     * Gets the current locale from the application context.
     * @param context The application context
     * @return The current Locale
     */
    fun getCurrentLocale(context: Context): Locale {
        return context.resources.configuration.locales[0]
    }

    /**
     * Stores the given locale as the user's preferred locale.
     * After calling this, recreate your activities (e.g., activity.recreate())
     * for the language change to take effect throughout the app.
     * @param context The application context
     * @param locale The locale to set
     * @return true if the locale was stored, false if it is null or already the current locale
     */
    fun changeLocale(context: Context, locale: Locale?): Boolean {
        if (locale == null) return false
        // Compared with the context's current primary locale, not the stored preference, so a
        // preference saved but not yet applied can be stored again.
        if (locale == getCurrentLocale(context)) return false

        saveLocalePreference(context, locale)
        NativeLogger.debug("Locale Changed", "Locale changed to: $locale", emptyMap())
        // Note: Caller needs to recreate activities for the change to propagate
        return true
    }

    /**
     * Stores the locale for the given language code as the user's preferred locale.
     * After calling this, recreate your activities for the language change to take effect.
     * @param context The application context
     * @param languageCode The language code (e.g., "en", "es", "fr")
     * @return true if the locale was stored, false if it was already the current locale
     */
    fun changeLocale(context: Context, languageCode: String): Boolean {
        return changeLocale(context, createLocale(languageCode))
    }

    /**
     * Stores the locale for the given language and country codes as the user's preferred locale.
     * After calling this, recreate your activities for the language change to take effect.
     * @param context The application context
     * @param languageCode The language code (e.g., "en", "es", "fr")
     * @param countryCode The country code (e.g., "US", "ES", "CA", "FR")
     * @return true if the locale was stored, false if it was already the current locale
     */
    fun changeLocale(context: Context, languageCode: String, countryCode: String): Boolean {
        return changeLocale(context, createLocale(languageCode, countryCode))
    }

    /**
     * Returns a localized string for the given string resource ID using the user's preferred locale.
     * If native translations are disabled, it returns the string from the default/system locale
     * instead of the user's preferred locale.
     *
     * Usage:
     * ```
     * updateContext.text = getLocalizedString(this, R.string.label_version, todaysDate)
     * ```
     *
     * @param context The Android context
     * @param stringResId The R.string resource ID
     * @param formatArgs Optional format arguments for the string (like String.format)
     * @return The localized string in the user's preferred language (or default locale if disabled)
     */
    @JvmOverloads
    fun getLocalizedString(
        context: Context,
        stringResId: Int,
        vararg formatArgs: Any,
        isTranslationEnabled: (Context) -> Boolean = { ctx -> CCMConfigUtils.isNativeTranslationsEnabled(ctx) }
    ): String {
        // Any failure, including a bad format argument, is logged and retried with the base
        // context; if that retry also throws, the exception reaches the caller.
        return try {
            // Check if native translations are enabled
            if (!isTranslationEnabled(context)) {
                // Return string from default locale
                return context.getString(stringResId, *formatArgs)
            }

            // Get preferred locale via cached method (no repeated I/O)
            val preferredLocale = getPreferredLocale(context)

            if (preferredLocale == null) {
                // No preference found, return string from default locale
                return context.getString(stringResId, *formatArgs)
            }

            // Create a context with the preferred locale
            val config = Configuration(context.resources.configuration)
            // Unlike updateContextLocale, this leaves the global default locale untouched and only
            // affects this one lookup.
            config.setLocale(preferredLocale)

            // Get the string from the configured context
            val localizedContext = context.createConfigurationContext(config)
            val result = localizedContext.resources.getString(stringResId, *formatArgs)
            result
        } catch (e: Exception) {
            NativeLogger.error(
                "Error Getting Localized String",
                "Failed to get localized string for resource ID: $stringResId. Error: ${e.message}",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
            // Fallback to default locale string
            context.getString(stringResId, *formatArgs)
        }
    }

    /**
     * Returns a Configuration-updated context for localization.
     * Returns the original context if native translations are disabled.
     * Useful if you need a context with the localized configuration for other purposes.
     *
     * @param context The Android context
     * @return A context configured with the user's preferred locale (or original context if disabled)
     */
    @JvmOverloads
    fun getLocalizedContext(
        context: Context,
        isTranslationEnabled: (Context) -> Boolean = { ctx -> CCMConfigUtils.isNativeTranslationsEnabled(ctx) }
    ): Context {
        return try {
            // Check if native translations are enabled
            if (!isTranslationEnabled(context)) {
                // Return original context (uses default locale)
                return context
            }

            // Get preferred locale via cached method (no repeated I/O)
            val preferredLocale = getPreferredLocale(context)

            if (preferredLocale == null) {
                // No preference found, return original context
                return context
            }

            // Same configuration as in getLocalizedString; the process default locale is not
            // changed.
            val config = Configuration(context.resources.configuration)
            config.setLocale(preferredLocale)
            context.createConfigurationContext(config)
        } catch (e: Exception) {
            NativeLogger.error(
                "Error Creating Localized Context",
                "Failed to create localized context. Error: ${e.message}",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
            // Fallback to original context
            context
        }
    }
}
