/*
 * Pairs a default log level with an optional set of overrides.
 */
package com.miroro.ssui.logger.models

class LogLevel(val defaultLevel: String?, val overrides: Set<LogLevelOverride>?)
