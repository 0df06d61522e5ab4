/*
 * Open base exception that holds a string code and writes it into the text: code "907" with
 * message "bad" gives "Error code:{907}, message:{bad}".
 */
package com.miroro.sumo.common.utils.exceptions

open class SumoSDKException : RuntimeException {
    /**
     * Every constructor sets this; assigning a new value later leaves the message built at
     * construction unchanged.
     */
    var code: String

    constructor(code: String, message: String) : super("Error code:{$code}, message:{$message}") {
        this.code = code
    }

    constructor(code: String, cause: Throwable) : super("Error code:{$code}, cause:{${cause.message}}", cause) {
        this.code = code
    }

    constructor(code: String, message: String, cause: Throwable) : super("Error code:{$code}, message:{$message}, cause:{${cause.message}}", cause) {
        this.code = code
    }
}
