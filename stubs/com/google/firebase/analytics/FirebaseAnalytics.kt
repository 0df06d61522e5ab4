// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served on Maven Central):
// the members the scanner telemetry calls. It keeps each logged event in memory, in order.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** The events logged so far: name and parameters. */
    val loggedEvents: MutableList<Pair<String, Bundle>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        // Only stored here; Firebase Analytics uploads events and exposes no such list.
        loggedEvents.add(name to (params ?: Bundle()))
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
