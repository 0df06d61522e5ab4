/*
 * Numbers four request kinds so they can be looked up by their integer value.
 */
package com.miroro.sso.service.constants

internal enum class RequestTypes(val value: Int) {
    SignIn(1),
    SignOut(2),
    SetUser(3),
    IAMSilentSignOut(4);
    companion object{
        /**
         * Scans entries in declaration order and returns the name of the one with this value, so 2
         * gives "SignOut"; an unmatched number gives null.
         */
        fun name(value: Int): String? {
            RequestTypes.values().forEach {
                if (value == it.value) {
                    return it.name
                }
            }
            return null
        }
    }
}
