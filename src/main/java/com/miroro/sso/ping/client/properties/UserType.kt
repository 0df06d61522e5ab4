/*
 * Only two kinds exist, and ASSOCIATE is the properties default.
 */
package com.miroro.sso.ping.client.properties

/**
 * The kind of user signing in; [type] is the stored and reported form.
 */
enum class UserType(val type: String) {
    ASSOCIATE("associate"),
    PRE_HIRE("pre_hire")
}
