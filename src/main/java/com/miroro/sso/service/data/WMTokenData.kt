/*
 * Mutable holder for an access token, user id and employee id, each nullable.
 */
package com.miroro.sso.service.data

data class WMTokenData(
    var accessToken: String? = null,
    var userId: String? = null,
    var employeeId: String? = null
)
