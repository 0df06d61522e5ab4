package com.miroro.ssmp.telemetry.impl.vizpick

/**
 * Preference keys (telemetry-vizpick-*) and JSON field names for vizpick telemetry. Renaming a
 * preference key makes values already stored under the old key unreadable.
 */
internal object VizpickConstants {

    // key for grouping required
    const val KEY_GROUPING = "telemetry-vizpick-grouping-key"
    // vizpick url key
    const val URL_KEY = "telemetry-vizpick-url"
    // vizpick consumerId key
    const val CONSUMER_ID_KEY = "telemetry-vizpick-consumerId"
    // vizpick userId key
    const val USER_ID_KEY = "telemetry-vizpick-userId"
    // vizpick last send timestamp key
    const val LAST_SEND_TIMESTAMP_KEY = "telemetry-vizpick-last-send-timestamp"
    //list of HeaderParams keys
    const val HEADER_PARAMS_KEYS_KEY = "telemetry-vizpick-header-params-keys"
    //prefix for HeaderParams values' keys
    const val HEADER_PARAMS_VALUES_KEY_PREFIX = "telemetry-vizpick-header-params-values-"
    //prefix for user params
    const val USER_PARAMS_KEY_PREFIX = "telemetry-vizpick-user-params-keys"
    //prefix for user params
    const val USER_PARAMS_VALUES_KEY_PREFIX = "telemetry-vizpick-user-params-values-"
    //prefix for user property keys
    const val USER_PROPERTY_KEY_PREFIX = "telemetry-vizpick-user-property"
    //list of user property keys
    const val USER_PROPERTY_KEYS_KEY = "telemetry-vizpick-user-property-keys"

    // event name key
    const val EVENT_NAME = "eventName"
    // event ID key
    const val EVENT_ID = "eventId"
    // event create timestamp
    const val EVENT_CREATE_TIMESTAMP = "eventCreateTs"
    // payload key
    const val KEY_EVENT_PAYLOAD = "payload"
    // event context key
    const val KEY_EVENT_CONTEXT = "eventContext"
    // SGLN key
    const val KEY_SGLN = "sgln195"
    // countryCode key
    const val KEY_COUNTRY_CODE = "countryCode"
    // userId key
    const val KEY_USER_ID = "userId"
    // siteId key
    const val KEY_SITE_ID = "siteId"
    // SGLN delimiter
    const val KEY_SGLN_DELIMITER = ","
    // Location involved with SGLN key
    const val KEY_AISLE_SELECTED = "aisleSelected"
    // empty string
    const val KEY_EMPTY_STRING = ""
    // null value
    const val KEY_NULL = "null"
    /**
     * JSON key for the SSO token.
     */
    const val KEY_SSO_TOKEN = "token"

    // Authorization key in the header
    const val AUTHORIZATION_HEADER = "Authorization"
    // auth prefix in the header
    const val AUTHORIZATION_PREFIX = "Bearer"
    // consumer id key in the header
    const val CONSUMER_ID_HEADER = "wm_consumer.id"
    // client level event grouping type
    const val UPC_LOCATION = "UPC_LOCATION_EVENT"
    // associate confirmed item action
    const val ASSOCIATE_FEEDBACK_ACTION = "ASSOCIATE_FEEDBACK_ACTION"
    // associate undo item action
    const val ASSOCIATE_UNDO_ACTION = "ASSOCIATE_UNDO_ACTION"
    /**
     * Header names sent with vizpick requests. US_COUNTRY_CODE below gives the "US" value.
     */
    const val COUNTRY_CODE_HEADER = "X-countryCode"
    // user ID key in the header
    const val USER_ID_HEADER = "X-userId"
    // user store number in the header
    const val STORE_NUMBER_HEADER = "X-storeNumber"
    // US country Code
    const val US_COUNTRY_CODE = "US"

    /**
     * Send threshold in milliseconds, 200 ms.
     */
    const val EVENT_SEND_THRESHOLD = 200L  /* 200 milli sec */
    /**
     * Maximum number of events per send batch.
     */
    const val EVENT_SEND_BATCH_SIZE = 100  /* Number of events */

}
