/*
 * The shared shape of engine settings: a single read-write logging switch.
 */
package com.wm.wmlogger.engine

interface LogEngineConfiguration {
    var enableLogging: Boolean
}
