/*
 * Maps each config service environment to its base URL. One system property can override the URL
 * for all environments at once, and from turns a URL back into an environment.
 */
package com.miroro.sumo.remoteconfig.model

enum class ConfigServiceEnvironment(private val ownUrl: String) {
    DEV("http://configs-dev.example/ccm/config/"),
    STAGE("https://gateway-us-stage.example/api-proxy/service/sms/sumo/v1/sumoconfig/ccm/config/"),
    EXT_STAGE("https://gateway-us-stage.example/api-proxy/service/sms/faassumo/v1/sumoconfig/"),
    EXT_PROD("https://gateway-us.example/api-proxy/service/sms/faassumo/v1/sumoconfig/"),
    ASDA_STAGE("https://gateway-uk-stage.example/api-proxy/service/sms/uksumo/v1/sumoconfig/"),
    ASDA_PROD("https://gateway-uk.example/api-proxy/service/sms/uksumo/v1/sumoconfig/"),
    PROD("https://gateway-us.example/api-proxy/service/sms/sumo/v1/sumoconfig/ccm/config/"),
    INTL_STAGE("https://gateway-us-stage.example/api-proxy/service/wnp/ccmproxyintl/v1/sumoconfig/"),
    INTL_PROD("https://gateway-us.example/api-proxy/service/wnp/ccmproxyintl/v1/sumoconfig/"),
    STAGE_INT("http://configs-stage.example/ccm/config/"),
    PROD_INT("http://configs-prod.example/ccm/config/"),
    LOCAL("http://10.0.2.2:8080/ccm/config/");

    /** The setting sumo.environment.url points every environment at another config server, e.g. one on this machine. */
    val url: String
        get() = System.getProperty("sumo.environment.url") ?: ownUrl

    /**
     * Matching goes through url, not ownUrl. While the override property is set, every constant
     * shares one URL, so a value equal to it yields DEV, the first declared, and any other value
     * gets the fallback.
     */
    companion object {
        // Falls back to STAGE when no environment has the given url
        fun from(value: String): ConfigServiceEnvironment =
            values().firstOrNull { it.url == value } ?: STAGE
    }
}
