package com.miroro.ssui.logger.core

import com.miroro.ssui.logger.models.Config
import com.miroro.ssui.logger.models.LogLevel
import com.miroro.ssui.logger.models.UserInfo

/**
 * A logger writing entries of its merged config, user and session info; clone gives a child that
 * takes from it whatever it does not set itself.
 */
interface ILogger {
    fun setConfig(config: Config)

    fun setUserInfo(userInfo: UserInfo)

    fun setSessionInfo(sessionId: String)

    fun clone(config: Config, fields: Map<String, String>): ILogger

    fun setLogLevel(logLevel: LogLevel)

    fun debug(messagePattern: String, vararg params: Any?)

    fun debug(message: String, params: Map<String, Any?>?)

    fun info(messagePattern: String, vararg params: Any?)

    fun info(message: String, params: Map<String, Any?>?)

    fun warn(messagePattern: String, vararg params: Any?)

    fun warn(message: String, params: Map<String, Any?>?)

    fun error(messagePattern: String, vararg params: Any?)

    fun error(message: String, params: Map<String, Any?>?)
}
