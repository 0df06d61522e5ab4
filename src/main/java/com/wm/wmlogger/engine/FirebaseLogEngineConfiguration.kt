/*
 * Holds the Firebase engine's logging switch, which starts disabled.
 */
package com.wm.wmlogger.engine

class FirebaseLogEngineConfiguration : LogEngineConfiguration {
    override var enableLogging: Boolean = false
}
