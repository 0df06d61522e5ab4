/*
 * Two fixed states, ATTENTION_NEEDED and ANNUAL_INVENTORY, that carry no extra data.
 */
package com.wm.wmscanner.modes

enum class ArucoPickStates {
    ATTENTION_NEEDED, ANNUAL_INVENTORY
}
