/*
 * Keeps one shared SDK options record and one shared user record in companion state, and flattens
 * both into a single string-keyed map. Each create method builds a new record when the stored one
 * reports it is unset. Otherwise it overwrites the stored record's fields. Either way it then
 * rewrites the matching map keys. All factory instances share this state.
 */
package com.miroro.sumo.common.models

class SumoOptionsFactory {

    companion object {
        var sumoOptions = SumoOptions()
        var userDetails = UserDetails()
        /**
         * Declared as HashMap but holds a LinkedHashMap, so keys iterate in the order first
         * inserted, and updating a key keeps its place.
         */
        var sumoOptionsMap: HashMap<String, Any> = LinkedHashMap()
    }

    fun createSumoOptions(appUUID: String, consumerId: String, env: SumoEnvironment,
                          sdkVersion: String, isCorporateDevice: Boolean? = null
                          ): SumoOptions {
        if (sumoOptions.notInitialized()) {
            sumoOptions = SumoOptions(appUUID, consumerId, env, sdkVersion, isCorporateDevice)
        } else {
            if (sumoOptions.appUUID != appUUID)
                sumoOptions.appUUID = appUUID
            if (sumoOptions.consumerId != consumerId)
                sumoOptions.consumerId = consumerId
            if (sumoOptions.env != env)
                sumoOptions.env = env
            if (sumoOptions.isCorporateDevice != isCorporateDevice)
                sumoOptions.isCorporateDevice = isCorporateDevice
            if (sumoOptions.sdkVersion != sdkVersion)
                sumoOptions.sdkVersion = sdkVersion
        }

        sumoOptionsToMap()

        return sumoOptions
    }

    private fun sumoOptionsToMap(){

        sumoOptionsMap["env"] = sumoOptions.env.toString()
        sumoOptionsMap["consumerId"] = sumoOptions.consumerId
        sumoOptionsMap["appId"] = sumoOptions.appUUID
        sumoOptionsMap["sdkVersion"] = sumoOptions.sdkVersion
        // The key is written only when the flag is non-null, so passing true and later null leaves
        // true in the map.
        sumoOptions.isCorporateDevice?.let { sumoOptionsMap["isCorporateDevice"] = it }

    }

    fun createUserDetails(countryCode: String, siteId: String, userId: String, domain: Domain,
                           deviceId: String, osDeviceId: String): UserDetails {

        // Any single empty field makes the record count as unregistered, so a partly filled record
        // is replaced by a new object rather than patched.
        if(userDetails.userNotRegistered()){
            userDetails = UserDetails(countryCode, siteId, userId,
                domain.domainNumber.toString(), deviceId, osDeviceId)
        } else{
            userDetails.countryCode = countryCode
            userDetails.siteId = siteId
            userDetails.userId = userId
            userDetails.domainNumber = domain.domainNumber.toString()
            userDetails.deviceId = deviceId
            userDetails.osDeviceId = osDeviceId
        }

        ackOptionsToMap()

        return userDetails
    }

    /**
     * Mutates the shared record in place, so callers already holding it see the blanks; the map
     * keys remain, holding empty strings.
     */
    fun clearUserDetails(){
        userDetails.countryCode = ""
        userDetails.siteId = ""
        userDetails.userId = ""
        userDetails.domainNumber = ""
        userDetails.deviceId = ""
        userDetails.osDeviceId = ""

        ackOptionsToMap()
    }

    fun ackOptionsToMap(){

        sumoOptionsMap["countryCode"] = userDetails.countryCode
        sumoOptionsMap["siteId"] = userDetails.siteId
        sumoOptionsMap["userId"] = userDetails.userId
        sumoOptionsMap["domainNumber"] = userDetails.domainNumber
        sumoOptionsMap["deviceId"] = userDetails.deviceId
        sumoOptionsMap["osDeviceId"] = userDetails.osDeviceId

    }
}
