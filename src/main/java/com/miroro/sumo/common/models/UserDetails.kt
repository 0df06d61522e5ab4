/*
 * Mutable holder for six identity strings, all defaulting to empty; a record counts as
 * unregistered while any field is empty.
 */
package com.miroro.sumo.common.models

data class UserDetails(
    var countryCode: String = "",
    var siteId: String = "",
    var userId: String = "",
    var domainNumber: String = "",
    var deviceId: String = "",
    var osDeviceId: String = ""
){
    fun userNotRegistered() = !(countryCode.isNotEmpty() && siteId.isNotEmpty() && userId.isNotEmpty() && domainNumber.isNotEmpty() && deviceId.isNotEmpty() && osDeviceId.isNotEmpty())
}
