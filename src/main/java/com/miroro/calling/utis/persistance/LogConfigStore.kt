package com.miroro.calling.utis.persistance

import com.miroro.ssui.logger.models.Config

/**
 * Logging and telemetry settings stored directly in SharedPreferences through PreferencesManager.
 * Until PreferencesManager.initialize has run, every getter returns its default and every setter
 * does nothing.
 */
object LogConfigStore {
    /** Key for saving/retrieving log URL. */
    private const val LOG_URL = "pref_log_url"

    /** Key for saving/retrieving log index. */
    private const val LOG_INDEX = "pref_log_index"

    /** Key for saving/retrieving log format. */
    private const val LOG_FORMAT = "pref_log_format"

    /** Key for saving/retrieving log level. */
    private const val LOG_CONFIG = "pref_log_config"

    /** Key for saving/retrieving log env. */
    private const val LOG_ENV = "pref_log_env"

    /** Key for saving/retrieving Walmart event manager feature flag. */
    private const val PREF_IS_WALMART_EVENT_MANAGER_ENABLED =
        "pref_is_walmart_event_manager_enabled"

    /** Key for saving/retrieving pulse tracker feature flag. */
    private const val PREF_IS_PULSE_TRACKER_ENABLED = "pref_is_pulse_tracker_enabled"

    /** Key for enabling/disabling PulseLogger integration. */
    private const val PREF_IS_PULSE_LOGGER_INTEGRATION_ENABLED =
        "pref_is_pulse_logger_integration_enabled"
    /** Key for getting allowed event list to send to Pulse.*/
    const val PREF_PULSE_ALLOWED_EVENT_LIST = "pref_pulse_allowed_event_list"

    /** Default log level */
    private const val DEFAULT_LOG_LEVEL = "error"

    /** Default log env */
    private const val DEFAULT_LOG_ENV = "dev"

    /** Default log format */
    private const val DEFAULT_LOG_FORMAT = "json"

    /** Default log index */
    private const val DEFAULT_LOG_INDEX = "allspark"

    /** Default value for isPulseLoggerIntegrationEnabled */
    private const val DEFAULT_IS_PULSE_LOGGER_INTEGRATION_ENABLED = true

    /** Default value for isPulseTrackerEnabled */
    private const val DEFAULT_IS_PULSE_TRACKER_ENABLED = false
    /**
     * Method to save log config to the SharedPreferences.
     *
     * @param config the log config
     */
    fun setLogConfig(config: Config) {
        // Only non-null fields are written, so a Config with a null index or URL keeps the value
        // stored earlier instead of clearing it.
        val index = config.index
        if (index != null) {
            setIndex(index)
        }
        val url = config.url
        if (url != null) {
            setURL(url)
        }
    }

    /** Method to get the log config from SharedPreferences.
     *
     *  @return log config stored in the SharedPreferences.
     */
    fun getLogConfig(): Config {
        // The returned Config carries URL, index and format; level and env are read separately
        // through getLogLevel and getEnv.
        return Config(getURL(), getIndex(), getFormat())
    }

    /**
     * Method to get the log level from SharedPreferences.
     *
     *  @return log level stored in the SharedPreferences.
     */
    fun getLogLevel(): String {
        // The level lives under the LOG_CONFIG key, not a key named for the level.
        return PreferencesManager.getInstance()?.getString(LOG_CONFIG) ?: DEFAULT_LOG_LEVEL
    }

    /**
     * Method to save log level to the SharedPreferences.
     *
     * @param logLevel the log level
     */
    fun setLogLevel(logLevel: String) {
        PreferencesManager.getInstance()?.putString(LOG_CONFIG, logLevel)
    }

    /**
     * Method to get the log URL from SharedPreferences.
     *
     *  @return log URL stored in the SharedPreferences.
     */
    fun getURL(): String {
        // Without a stored URL this returns an empty string rather than null.
        return PreferencesManager.getInstance()?.getString(LOG_URL) ?: ""
    }

    /**
     * Method to save log URL to the SharedPreferences.
     *
     * @param url the log URL
     */
    fun setURL(url: String) {
        PreferencesManager.getInstance()?.putString(LOG_URL, url)
    }

    /**
     * Method to get the log index from SharedPreferences.
     *
     *  @return log index stored in the SharedPreferences.
     */
    fun getIndex(): String {
        return PreferencesManager.getInstance()?.getString(LOG_INDEX) ?: DEFAULT_LOG_INDEX
    }

    /**
     * Method to save log index to the SharedPreferences.
     *
     * @param index the log index
     */
    fun setIndex(index: String) {
        PreferencesManager.getInstance()?.putString(LOG_INDEX, index)
    }

    /**
     * Method to get the log format from SharedPreferences.
     *
     *  @return log format stored in the SharedPreferences.
     */
    fun getFormat(): String {
        return PreferencesManager.getInstance()?.getString(LOG_FORMAT) ?: DEFAULT_LOG_FORMAT
    }

    /**
     * Method to save log format to the SharedPreferences.
     *
     * @param format the log format
     */
    fun setFormat(format: String) {
        PreferencesManager.getInstance()?.putString(LOG_FORMAT, format)
    }

    /**
     * Method to get the log env from SharedPreferences.
     *
     *  @return log env stored in the SharedPreferences.
     */
    fun getEnv(): String {
        return PreferencesManager.getInstance()?.getString(LOG_ENV) ?: DEFAULT_LOG_ENV
    }

    /**
     * Method to save log env to the SharedPreferences.
     *
     * @param env the log env
     */
    fun setEnv(env: String) {
        PreferencesManager.getInstance()?.putString(LOG_ENV, env)
    }

    /**
     * Method to get the Walmart event manager enabled from SharedPreferences.
     *
     *  @return true if the Walmart event manager enabled stored in the SharedPreferences.
     */
    fun getWalmartEventManagerEnabled(): Boolean {
        // Defaults to true both when no value is stored and when the manager is not initialized.
        return PreferencesManager.getInstance()?.getBoolean(
            PREF_IS_WALMART_EVENT_MANAGER_ENABLED, true
        )
            ?: true
    }

    /**
     * Method to save Walmart event manager enabled to the SharedPreferences.
     *
     * @param isEnabled the Walmart event manager enabled
     */
    fun setWalmartEventManagerEnabled(isEnabled: Boolean) {
        PreferencesManager.getInstance()
            ?.putBoolean(PREF_IS_WALMART_EVENT_MANAGER_ENABLED, isEnabled)
    }

    /**
     * Method to get the pulse tracker enabled from SharedPreferences.
     *
     *  @return true if the pulse tracker enabled stored in the SharedPreferences.
     */
    fun getPulseTrackingEnabled(): Boolean {
        // Returns false on any Throwable, which also covers a ClassCastException when the key
        // holds a non-boolean value.
        return try {
            PreferencesManager.getInstance()?.getBoolean(
                PREF_IS_PULSE_TRACKER_ENABLED, DEFAULT_IS_PULSE_TRACKER_ENABLED
            )
                ?: DEFAULT_IS_PULSE_TRACKER_ENABLED
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Method to save pulse tracker enabled to the SharedPreferences.
     *
     * @param isEnabled the pulse tracker enabled
     */
    fun setPulseTrackingEnabled(isEnabled: Boolean) {
        PreferencesManager.getInstance()?.putBoolean(PREF_IS_PULSE_TRACKER_ENABLED, isEnabled)
    }

    /**
     * Method to get the isPulseLoggerIntegrationEnabled from SharedPreferences. This flag is used to
     * enable/disable PulseLogger integration.
     *
     * @return true if PulseLogger integration is enabled.
     */
    fun getPulseLoggerIntegrationEnabled(): Boolean {
        // Returns true on any Throwable, matching the default when nothing is stored.
        return try {
            PreferencesManager.getInstance()?.getBoolean(
                PREF_IS_PULSE_LOGGER_INTEGRATION_ENABLED,
                DEFAULT_IS_PULSE_LOGGER_INTEGRATION_ENABLED
            )
                ?: DEFAULT_IS_PULSE_LOGGER_INTEGRATION_ENABLED
        } catch (t: Throwable) {
            true // default value
        }
    }

    /**
     * Method to save isPulseLoggerIntegrationEnabled to the SharedPreferences.
     *
     * @param isEnabled true if PulseLogger integration is enabled.
     */
    fun setPulseLoggerIntegrationEnabled(isEnabled: Boolean) {
        PreferencesManager.getInstance()
            ?.putBoolean(PREF_IS_PULSE_LOGGER_INTEGRATION_ENABLED, isEnabled)
    }
}
