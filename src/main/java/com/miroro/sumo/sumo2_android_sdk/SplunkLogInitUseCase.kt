/*
 * Creates the Splunk logger from remote config. It falls back to the bundled production defaults
 * for any value the config use case lacks, or for every value when no use case is given. Endpoint,
 * batch size and send interval are resolved separately, so a partial config mixes remote and
 * default values.
 */
package com.miroro.sumo.sumo2_android_sdk

import android.content.Context

import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.common.configs.DefaultCCMConfigs
import com.miroro.sumo.common.exceptions.SumoSDKConfigException
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.logging.structured_logging_assistant.Entry
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment

import org.json.JSONObject

class SplunkLogInitUseCase (
    private val sumoConfigUseCase: ConfigUseCase?,
    val context: Context
    ) {

    fun initSplunkLogger() {
        try {
            val configSplunkEndpoint =  sumoConfigUseCase?.getSplunkEndpoint() ?: getDefaultSplunkEndpoint()
            val configBatchSize = sumoConfigUseCase?.getLogBatchSize()
            val configSendInterval = sumoConfigUseCase?.getLogPostInterval()
            // A missing batch size or interval falls back to the PROD defaults' logBatchSize or
            // logPostInterval entry.
            Entry.createSplunkLogger(
                context = context,
                endpoint = configSplunkEndpoint,
                batchSize = configBatchSize ?: getDefaultConfigs().getInt("logBatchSize"),
                sendInterval= configSendInterval ?: getDefaultConfigs().getInt("logPostInterval")
            )
            // The logged interval and batch size are the raw config values, so they read "null"
            // when the defaults were used.
            SumoLogger.logSuccess(
                action = "createSplunkLogger",
                detailMessage = "Successfully Created Splunk Logger",
                detailsMap = linkedMapOf(
                    "splunkEndpoint" to configSplunkEndpoint,
                    "sendInterval" to configSendInterval.toString(),
                    "batchSize" to configBatchSize.toString()
                )
            )
        } catch (e: SumoSDKConfigException) {
            // Only SumoSDKConfigException is caught and logged here; other exceptions leave the
            // method.
            SumoLogger.logError(
                action = "createSplunkLogger",
                detailMessage = "Failed to Create Splunk Logger. ${e.message}",
                err = e
            )
        }

    }

    private fun getDefaultConfigs(): JSONObject {
        // Defaults always come from the PROD environment.
        return DefaultCCMConfigs.getConfigs(ConfigServiceEnvironment.PROD)
    }

    private fun getDefaultSplunkEndpoint(): String {
        val defaultConfigs = getDefaultConfigs()
        val endpoint = defaultConfigs["protocolForSplunkEndpoint"]
        val path = defaultConfigs["splunkEndpoint"]
        return "$endpoint://$path"
    }
}
