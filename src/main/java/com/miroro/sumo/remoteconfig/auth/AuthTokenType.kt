/*
 * An enum of two token kinds, whose name() yields IAM or PINGFED.
 */
package com.miroro.sumo.remoteconfig.auth

/**
 * The kind of auth token the SDK was given: a PingFederate JWT, or an IAM token (anything that does not parse as
 * a JWT).
 */
enum class AuthTokenType {
    IAM,
    PINGFED
}
