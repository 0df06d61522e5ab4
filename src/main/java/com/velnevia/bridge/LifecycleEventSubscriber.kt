/*
 * Declares three lifecycle callbacks, for destroy, resume and pause, that an implementer receives.
 */
package com.velnevia.bridge

interface LifecycleEventSubscriber {
    fun onDestroy()
    fun onResume()
    fun onPause()
}
