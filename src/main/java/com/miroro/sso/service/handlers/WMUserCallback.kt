/*
 * Hands an updated WMUser to the implementer through onUpdate.
 */
package com.miroro.sso.service.handlers

import com.miroro.sso.service.data.WMUser

interface WMUserCallback {
    fun onUpdate(user: WMUser)
}
