/*
 * Maps the stored env setting to per-environment constants. Every getter re-reads LogConfigStore
 * on each access rather than caching. Only the exact value "prod" selects production; any other
 * value, including "dev", falls back to staging.
 */
package com.miroro.calling.libs.network.env

import com.miroro.calling.utis.persistance.LogConfigStore
import com.miroro.calling.utis.persistance.NetworkInfoStore

object EnvState {

    const val WALMART_EVENT_STORE_BASEURL_PROD =
        "https://api.eventstore.example/api-proxy/service/"
    const val WALMART_EVENT_STORE_BASEURL_STAGING =
        "https://api-stg.eventstore.example/api-proxy/service/"


    const val WM_ENV_PROD = "prod"
    const val WM_ENV_STAGING = "stage"
    const val WM_ENV_DEV = "dev"

    private const val WM_CONSUMER_ID_STAGING = "YOUR_STAGING_CONSUMER_ID"
    private const val WM_CONSUMER_ID_PROD = "YOUR_PROD_CONSUMER_ID"

    const val WM_SVC_NAME_VALUE = "APM0015598-CCE-EVENTS-HUB-CCE-EVENTS-HUB"


    const val EMPTY_STRING = ""

    /**
     * Returns the service environment name for the current env
     */
    val nameByEnv get() = if (LogConfigStore.getEnv() == "prod") WM_ENV_PROD else WM_ENV_STAGING


    /**
     * Returns the event store base url for the current env
     */
    val walmartEventStoreBaseUrlByEnv
        get() =
            if (LogConfigStore.getEnv() == "prod") WALMART_EVENT_STORE_BASEURL_PROD else WALMART_EVENT_STORE_BASEURL_STAGING

    /**
     * Consumer id chosen per env, which ApiHeaderInterceptor sends as a request header.
     */
    val wmConsumerByEnv
        get() =
            if (LogConfigStore.getEnv() == "prod") WM_CONSUMER_ID_PROD else WM_CONSUMER_ID_STAGING

    /**
     * Read from NetworkInfoStore on each access and may be null, so users of it supply their own
     * fallback.
     */
    val auth: String?
        get() = NetworkInfoStore.getAuthToken()

}
