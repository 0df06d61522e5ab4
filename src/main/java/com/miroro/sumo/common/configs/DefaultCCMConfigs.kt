/*
 * Supplies the default remote-config values for each ConfigServiceEnvironment as a JSONObject. A
 * base object holds the shared values: SDK version checks, the logging endpoint and batching, the
 * profile and ack API endpoints, and ack batching, retry and TTL settings. getConfigs hands PROD
 * that base object itself. Every other environment gets a deep copy of the base, and only its
 * endpoint keys are overwritten. Only the profile, ack and logging endpoints change by
 * environment. All numeric and flag values stay the same everywhere.
 */
package com.miroro.sumo.common.configs

import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment.*
import org.json.JSONObject

/**
 * Singleton object that returns a JsonObject of configs
 * for each entrypoint in the client based on environment.
 */
object DefaultCCMConfigs {

    /**
     * Base configs shared by all environments.
     * Environment specific values are applied on a copy in [getConfigs].
     */
    private val config = JSONObject().apply {
        put("enableAndroidSdkVersionValidation", false)
        put("androidSdkSupportedVersions", "0.0.0")
        put("protocolForSplunkEndpoint", "https")
        // Hosts and paths are stored without a scheme; the scheme sits in the matching protocol
        // key, here protocolForSplunkEndpoint.
        put("splunkEndpoint", "analytics.mobile.retail.example/analytics/sumo/mobileclientlogging")
        put("logPostInterval", 60)
        put("logBatchSize", 100)
        put("androidSdkWarningVersions", "0.0.0")
        put("profileApiUrl", "developer.api.us.retail.example/api-proxy/service/sms/sumo/v1/nextgen/graphql")
        put("protocolForProfileAPiUrl", "https")
        put("androidSdkLatestVersion", "1.0.0")
        put("defaultLogLevel", "error")
        put("ackApiUrl", "developer.api.us.retail.example/api-proxy/service/sumo/ackapi/v1/notification/ack")
        put("protocolForAckApiUrl", "https")
        put("ackBatchSize", 3)
        put("ackPostInterval", 300)
        put("enableNotificationAck", false)
        put("enableOnDemandAck", false)
        put("notificationAckTTL",  43200) // 12*60*60
        put("ackSchedulerInitialDelay", 0)
        put("ackRetryCount", 1)
        put("ackRetryInterval", 5000)
        // The factors yield milliseconds: 1*60*60*1000*2 = 7,200,000.
        put("registerCacheTTL", 1*60*60*1000*2) // 2 hours
    }

    /**
     * Gets the specific environment configuration
     * @return JsonObject for corresponding config
     */
    fun getConfigs(environment: ConfigServiceEnvironment): JSONObject {
        // Each non-PROD branch edits a fresh copy, so its put calls never reach the shared base
        // object.
        return when (environment) {
            // PROD receives the base instance, not a copy.
            PROD -> config

            INTL_PROD -> {
                // Serializing to a string and parsing it back builds an independent JSONObject, so
                // the puts below leave config unchanged.
                JSONObject(config.toString()).apply {
                    put("profileApiUrl", "developer.api.us.retail.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql")
                    put("ackApiUrl", "developer.api.us.retail.example/api-proxy/service/wnp/profileapiintl/v1/ackapi/")
                }
            }

            INTL_STAGE -> {
                JSONObject(config.toString()).apply {
                    put("profileApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql")
                    put("ackApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/wnp/profileapiintl/v1/ackapi/")
                }
            }

            EXT_PROD -> {
                JSONObject(config.toString()).apply {
                    put("profileApiUrl", "developer.api.us.retail.example/api-proxy/service/sms/faassumo/v1/nextgen/graphql")
                    put("ackApiUrl", "developer.api.us.retail.example/api-proxy/service/sms/faassumo/v1/ackapi/")
                }
            }

            EXT_STAGE -> {
                JSONObject(config.toString()).apply {
                    // Besides the API hosts, EXT_STAGE points logging at the staging analytics
                    // host.
                    put("splunkEndpoint", "analytics-stg0.mobile.retail.example/analytics/sumo/mobileclientlogging")
                    put("profileApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/sms/faassumo/v1/nextgen/graphql")
                    put("ackApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/sms/faassumo/v1/ackapi/")
                }
            }

            ASDA_STAGE -> {
                JSONObject(config.toString()).apply {
                    put("splunkEndpoint", "analytics-stg0.mobile.retail.example/analytics/sumo/mobileclientlogging")
                    // The ASDA branches use the uk API hosts instead of the us ones.
                    put("profileApiUrl", "developer.api.uk.stg.retail.example/api-proxy/service/sms/asdasumo/v1/nextgen/graphql")
                    put("ackApiUrl", "developer.api.uk.stg.retail.example/api-proxy/service/sms/asdasumo/v1/ackapi/")
                }
            }

            ASDA_PROD -> {
                JSONObject(config.toString()).apply {
                    put("profileApiUrl", "developer.api.uk.retail.example/api-proxy/service/sms/asdasumo/v1/nextgen/graphql")
                    put("ackApiUrl", "developer.api.uk.retail.example/api-proxy/service/sms/asdasumo/v1/ackapi/")
                }
            }

            DEV -> {
                JSONObject(config.toString()).apply {
                    put("splunkEndpoint", "analytics-stg0.mobile.retail.example/analytics/sumo/mobileclientlogging")
                    // DEV uses separate dev hosts whose paths differ from the api-proxy layout.
                    put("profileApiUrl", "api.profile.sumo.dev.retail.example/graphql")
                    put("ackApiUrl", "api.ack.sumo.dev.retail.example/ack")
                }
            }

            else -> {
                // Any environment not matched above lands here: US staging hosts with the base
                // paths, plus staging logging.
                JSONObject(config.toString()).apply {
                    put("splunkEndpoint", "analytics-stg0.mobile.retail.example/analytics/sumo/mobileclientlogging")
                    put("profileApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/sms/sumo/v1/nextgen/graphql")
                    put("ackApiUrl", "developer.api.us.stg.retail.example/api-proxy/service/sumo/ackapi/v1/notification/ack")
                }
            }
        }
    }

}
