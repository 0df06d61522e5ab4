/*
 * Holds settings that cannot be changed once built. A Builder collects values through chained
 * setters, and build copies them into read-only properties in one step, so later Builder changes
 * do not touch an instance already built. Every value except userType may stay null, and userType
 * defaults to ASSOCIATE. PingClient uses !! on clientId when starting sign-in and on clientSecret
 * when exchanging the code, so both must be set before those calls.
 */
package com.miroro.sso.ping.client.properties

/**
 * What the ping client signs in with: environment, client credentials, redirect, the activity the
 * sign-in returns to and, for a legacy user, the IAM token to translate.
 */
class PingFederationProperties private constructor(builder: Builder) {
    val environment: String? = builder.environment
    val clientId: String? = builder.clientId
    val clientSecret: String? = builder.clientSecret
    val redirectUri: String? = builder.redirectUri
    val className: String? = builder.className
    val iamToken: String? = builder.iamToken
    val userType: UserType = builder.userType
    val userAgent: String? = builder.userAgent
    val ssoVersion: String? = builder.ssoVersion

    class Builder {
        internal var environment: String? = null
        internal var clientId: String? = null
        internal var clientSecret: String? = null
        internal var redirectUri: String? = null
        internal var className: String? = null
        internal var iamToken: String? = null
        internal var userType: UserType = UserType.ASSOCIATE
        internal var userAgent: String? = null
        internal var ssoVersion: String? = null

        /**
         * Each setter returns the same Builder through apply, so calls can be chained. Some
         * setters take nullable values and some do not, but any of them may be skipped.
         */
        fun setEnvironment(environment: String) = apply { this.environment = environment }
        fun setClientID(clientId: String?) = apply { this.clientId = clientId }
        fun setClientSecret(clientSecret: String) = apply { this.clientSecret = clientSecret }
        fun setRedirectUri(redirectUri: String?) = apply { this.redirectUri = redirectUri }
        fun setClassName(className: String?) = apply { this.className = className }
        fun setIAMToken(iamToken: String) = apply { this.iamToken = iamToken }
        fun setUserType(userType: UserType) = apply { this.userType = userType }
        fun setUserAgent(userAgent: String) = apply { this.userAgent = userAgent }
        fun setSSOVersion(ssoVersion: String) = apply { this.ssoVersion = ssoVersion }
        fun build() = PingFederationProperties(this)
    }
}
