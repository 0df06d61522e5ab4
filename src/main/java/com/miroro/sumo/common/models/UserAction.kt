/*
 * Lists the user actions, each paired with its lowercase string value.
 */
package com.miroro.sumo.common.models

enum class UserAction(val action: String) {
    RECEIVED("received"),
    READ("read"),
    DELETE("delete"),
    OTHER("other")
}
