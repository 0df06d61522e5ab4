/*
 * Holds user attributes plus a free-form additionalInfo map, and merges another UserInfo into this
 * one in two modes. Both modes change this object and return it. It also flattens itself to JSON
 * and returns single fields by name as strings.
 */
package com.miroro.ssui.logger.models

import java.math.BigInteger
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

data class UserInfo(private var userId : String?, private var country: String?, private var market: String?, private var storeNumber: BigInteger?, var additionalInfo: Map<String, String>?) {

    /**
     * Non-empty strings and a non-null storeNumber from userInfo replace this one's.
     */
    fun mergeWithOverride(userInfo: UserInfo?) : UserInfo {
        userInfo?.apply {
            if (StringUtils.isNotEmpty(this.userId)) {
                this@UserInfo.userId = this.userId
            }
            if(StringUtils.isNotEmpty(this.country)){
                this@UserInfo.country = this.country
            }
            if(this.storeNumber != null){
                this@UserInfo.storeNumber = this.storeNumber
            }
            if(StringUtils.isNotEmpty(this.market)){
                this@UserInfo.market = this.market
            }
            // If userInfo has a map, a new map takes this one's entries and then userInfo's, so
            // userInfo wins any clash: {a=1} merged with {a=2, b=3} gives {a=2, b=3}. A null map
            // keeps this one's map as it is.
            val mutableMap = mutableMapOf<String, String>()
            this.additionalInfo?.apply {
                mutableMap.putAll(this@UserInfo.additionalInfo ?: mutableMapOf())
                mutableMap.putAll(this)
                this@UserInfo.additionalInfo = mutableMap
            }
        }
        return this@UserInfo
    }

    /**
     * Fills only this one's null or empty fields from userInfo.
     */
    fun mergeWithoutOverride(userInfo: UserInfo?) : UserInfo {
        userInfo?.apply {
            if (StringUtils.isEmpty(this@UserInfo.userId)) {
                this@UserInfo.userId = this.userId
            }
            if(StringUtils.isEmpty(this@UserInfo.country)){
                this@UserInfo.country = this.country
            }
            if(this@UserInfo.storeNumber == null){
                this@UserInfo.storeNumber = this.storeNumber
            }
            if(StringUtils.isEmpty(this@UserInfo.market)){
                this@UserInfo.market = this.market
            }
            // The entries go in the reverse order, so this one's values win: {a=1} merged with
            // {a=2, b=3} gives {a=1, b=3}.
            val mutableMap = mutableMapOf<String, String>()
            this.additionalInfo?.apply {
                mutableMap.putAll(this)
                mutableMap.putAll(this@UserInfo.additionalInfo ?: mutableMapOf())
                this@UserInfo.additionalInfo = mutableMap
            }
        }
        return this@UserInfo
    }

    /**
     * additionalInfo entries are written after the fixed fields, so a key such as userId in the
     * map replaces the fixed value. Null fields are left out, because org.json's put removes a key
     * when it is given null.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("userId", userId)
        jsonObject.put("country", country)
        jsonObject.put("market", market)
        jsonObject.put("storeNumber", storeNumber)
        this.additionalInfo?.forEach { v ->
            jsonObject.put(v.key, v.value)
        }
        return jsonObject
    }

    fun getValue(key: String?) : String? {
        return when (key) {
            "userId" -> userId
            "country" -> country
            "market" -> market
            "storeNumber" -> storeNumber?.toString()
            else -> {
                null
            }
        }
    }
}
