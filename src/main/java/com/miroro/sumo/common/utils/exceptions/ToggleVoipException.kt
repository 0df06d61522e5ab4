/*
 * Builds the code by putting the caller's code after the SUMO_TOGGLE_VOIP code as text: passing
 * "01" stores "91201", which the message shows as "Error code:{91201}".
 */
package com.miroro.sumo.common.utils.exceptions

import com.miroro.sumo.common.models.ErrorCodes

class ToggleVoipException : SumoSDKException {
    constructor(code: String, message: String) : super(ErrorCodes.SUMO_TOGGLE_VOIP.code + code, message)
    constructor(code: String, cause: Throwable) : super(ErrorCodes.SUMO_TOGGLE_VOIP.code + code, cause)
    constructor(code: String, message: String, cause: Throwable) : super(ErrorCodes.SUMO_TOGGLE_VOIP.code + code, message, cause)
}
