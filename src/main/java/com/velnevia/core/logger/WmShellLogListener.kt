/*
 * Three callbacks, one per log kind, each taking a React Native WritableMap.
 */
package com.velnevia.core.logger

import com.facebook.react.bridge.WritableMap

interface WmShellLogListener {
    fun onTelemetryCrashLogSent(params: WritableMap)
    fun onErrorLogSent(params: WritableMap)
    fun onInfoLogSent(params: WritableMap)
}
