package com.wm.wmlogger.engine

/**
 * Accepts any configuration, so the enable flag can be shared or supplied by the caller.
 */
class SplunkLogEngine (override val logEngineConfiguration: LogEngineConfiguration): LogEngine {
    override fun logEvent(eventName: String, logData: Map<String, Any>) {
        // Splunk event logging is not implemented.
    }

    override fun logErrorEvent(eventName: String, logData: Map<String, Any>) {
        // Splunk error logging is not implemented.
    }

    /**
     * The flag is stored but currently has no effect, since both log methods do nothing.
     */
    fun setEnableLogging(enableLogging: Boolean) {
        logEngineConfiguration.enableLogging = enableLogging
    }
}
