/*
 * Holds the app, user and environment settings, plus an auth token and device ID that are set
 * after construction. Because authToken and osDeviceId are declared in the body, the data class
 * leaves them out of equals, hashCode, toString and copy. The URL methods change the shared
 * SumoEnvironment constants, not this instance.
 */
package com.miroro.sumo.common.models

data class SumoOptions(

        /**
         * App's UUID
         */
        var appUUID: String = "",

        /**
         * Unique user identifier for push profile
         */
        var consumerId: String = "",

        /**
         * App environment
         */
        var env: SumoEnvironment = SumoEnvironment.STAGE,

        /**
         * Sumo SDK version
         */
        var sdkVersion: String = "",

        /**
         * Indicate the device is corporate or not
         */

        var isCorporateDevice: Boolean? = null) {

    /**
     * Auth token
     */
    var authToken: String = ""

    /**
     * Device identifier
     */
    var osDeviceId: String = ""


    /**
     * True while either the app UUID or the consumer ID is still empty; the other fields are not
     * checked.
     */
    fun notInitialized(): Boolean {
        return appUUID.isEmpty() || consumerId.isEmpty()
    }

    fun setProfileApiUrl(profileApiUrl: String) {
        // Writes to the enum constant itself, so every SumoOptions that uses this environment sees
        // the new URL until resetEnvUrl runs; a blank value leaves the URL unchanged.
        if (profileApiUrl.isNotBlank()) env.profileApiUrl = profileApiUrl
    }

    /**
     * Restores the declared URL of every constant. A constant added to SumoEnvironment must also
     * be listed here, or it keeps any overridden value.
     */
    fun resetEnvUrl() {
        SumoEnvironment.PROD.profileApiUrl = "https://developer.api.us.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"
        SumoEnvironment.STAGE.profileApiUrl = "https://developer.api.us.stg.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"
        SumoEnvironment.EXTSTAGE.profileApiUrl = "https://developer.api.us.stg.example/api-proxy/service/sms/faassumo/v1/nextgen/graphql"
        SumoEnvironment.EXTPROD.profileApiUrl = "https://developer.api.us.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"
        SumoEnvironment.ASDASTAGE.profileApiUrl = "https://developer.api.uk.stg.example/api-proxy/service/sms/uksumo/v1/nextgen/graphql"
        SumoEnvironment.ASDAPROD.profileApiUrl = "https://developer.api.uk.example/api-proxy/service/sms/uksumo/v1/nextgen/graphql"
        SumoEnvironment.INTLSTAGE.profileApiUrl = "https://developer.api.us.stg.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql"
        SumoEnvironment.INTLPROD.profileApiUrl = "https://developer.api.us.example/api-proxy/service/wnp/profileapiintl/v1/profileapi/graphql"
        SumoEnvironment.DEV.profileApiUrl = "https://developer.api.dev.example/api-proxy/service/sms/sumo/v1/nextgen/graphql"
        SumoEnvironment.NOT_SET.profileApiUrl = ""

    }
}
