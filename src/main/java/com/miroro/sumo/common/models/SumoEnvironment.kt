/*
 * Pairs each environment with the GraphQL endpoint that profile calls use. The URL is a var, so
 * each constant holds process-wide mutable state: SumoOptions.setProfileApiUrl overwrites it for
 * one constant and SumoOptions.resetEnvUrl writes the declared values back. NOT_SET carries an
 * empty URL.
 */
package com.miroro.sumo.common.models

enum class SumoEnvironment(var profileApiUrl: String) {
    DEV("https://developer.api.dev.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"),
    STAGE("https://developer.api.us.stg.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"),
    EXTSTAGE("https://developer.api.us.stg.example/api-proxy/service/sms/faassumo/v1/nextgen/graphql"),
    ASDASTAGE("https://developer.api.uk.stg.example/api-proxy/service/sms/uksumo/v1/nextgen/graphql"),
    INTLSTAGE("https://developer.api.us.stg.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql"),
    ASDAPROD("https://developer.api.uk.example/api-proxy/service/sms/uksumo/v1/nextgen/graphql"),
    PROD("https://developer.api.us.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"),
    EXTPROD("https://developer.api.us.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"),
    INTLPROD("https://developer.api.us.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql"),
    NOT_SET("")

}
