package com.wm.newArchitecture.modes

import com.wm.newArchitecture.sdk.WmBelritraAPI

/**
 * Wraps how each mode looks up its WmBelritraAPI scanner; BelritraAPIProvider picks the
 * implementation.
 */
interface WMBelritraAPI {

    fun getScanner(): WmBelritraAPI

}
