/*
 * Holds compile-time string constants with the GraphQL endpoint for each environment, so callers
 * pick a URL by constant rather than by building it.
 */
package com.miroro.sumo.common.models

/**
 * Endpoint URLs of all SUMO environments
 */
const val NOT_SET_URL: String = ""

const val DEV_URL: String =
    "https://dev.api.example/gateway/notify/v1/graphql"

const val EXT_STAGE_URL =
    "https://stg.us.api.example/gateway/notify-ext/v1/graphql"

const val EXT_PROD_URL =
    "https://us.api.example/gateway/notify/v1/graphql"

const val STAGE_URL =
    "https://stg.us.api.example/gateway/notify/v1/graphql"

const val PROD_URL =
    "https://us.api.example/gateway/notify/v1/graphql"

const val ASDA_STAGE_URL =
    "https://stg.uk.api.example/gateway/notify-uk/v1/graphql"

const val ASDA_PROD_URL =
    "https://uk.api.example/gateway/notify-uk/v1/graphql"
/**
 * The international pair targets a profile-intl gateway path instead of a notify one, while their
 * hosts follow the same stage and prod pattern.
 */
const val INTL_STAGE_URL =
    "https://stg.us.api.example/gateway/profile-intl/v1/graphql"
const val INTL_PROD_URL =
    "https://us.api.example/gateway/profile-intl/v1/graphql"
