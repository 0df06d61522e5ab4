/*
 * Groups string constants for calls to an associate read GraphQL service. They cover request
 * headers, per-environment API keys, a country code, internal, external and staging external
 * endpoints, and a logging endpoint. They sit in an annotation class's companion object, so each
 * is a compile-time constant.
 */
package com.miroro.sso.service.constants

internal annotation class AssociateClockStatus {
    companion object {
        const val CONTENT_TYPE = "application/json"
        const val ACCEPT = "*/*"
        const val STAG_API_KEY = "STAG_API_KEY_PLACEHOLDER"
        const val PROD_API_KEY = "PROD_API_KEY_PLACEHOLDER"
        const val COUNTRY_CODE = "US"
        const val ENDPOINT = "https://api-proxy.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
        const val EXTERNAL_ENDPOINT = "https://developer-api.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
        const val STAG_EXTERNAL_ENDPOINT = "https://developer-api-stg.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
        const val LOGGER_ENDPOINT = "https://analytics-stg.example/analytics/clock-check-client/mobileclientlogging"
    }
}
