/*
 * Holds one process-wide foreground flag, which starts false and is written by
 * SumoApplicationLifecycleMonitor without synchronization.
 */
package com.miroro.sumo.messaging.monitor

class SumoApplicationState {
    companion object {
        private var isInForeground: Boolean = false
        fun isInForeground(): Boolean {
            return isInForeground
        }

        fun setInForeground(inForeground: Boolean) {
            isInForeground = inForeground
        }
    }
}
