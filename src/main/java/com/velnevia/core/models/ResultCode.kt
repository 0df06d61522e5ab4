/*
 * Pairs each outcome, such as cache or network success, with a fixed integer.
 */
package com.velnevia.core.models

enum class ResultCode(val code: Int) {
    SUCCESS_FROM_CACHE(1),
    SUCCESS_FROM_NETWORK(2),
    AUTHENTICATION_FAILURE(3),
    FAILURE(4),
    SUCCESS(5),
}
