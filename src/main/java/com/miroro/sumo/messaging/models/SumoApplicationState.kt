/*
 * Process-wide foreground flag, false until set, kept in a companion object.
 */
package com.miroro.sumo.messaging.models

class SumoApplicationState {
    companion object {

        var isInForeground = false
            set(value) {
                // Prints on every assignment, even when the value is unchanged.
                field = value
                println("App is in ${if (value) "foreground" else "background"}")
            }
    }
}
