/*
 * Limits String values annotated with it to the two clock status constants. The annotation is
 * source-only, so nothing of it remains at runtime.
 */
package com.miroro.sso.service.constants

import androidx.annotation.StringDef

/**
 * A clock status as the clock check service reports it.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(ClockStatus.CLOCKED_IN, ClockStatus.CLOCKED_OUT)
annotation class ClockStatus {
    companion object {
        const val CLOCKED_IN = "CLOCKED_IN"
        const val CLOCKED_OUT = "CLOCKED_OUT"
    }
}
