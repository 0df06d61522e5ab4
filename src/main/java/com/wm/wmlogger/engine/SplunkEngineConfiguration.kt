/*
 * Configuration for the Splunk engine; logging starts disabled until enabled.
 */
package com.wm.wmlogger.engine

class SplunkEngineConfiguration : LogEngineConfiguration {
    override var enableLogging: Boolean = false
}
