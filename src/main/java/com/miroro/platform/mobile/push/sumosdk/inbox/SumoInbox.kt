/*
 * Starts InboxActivity after giving LinkDetectionBroadcasts the context and, in one overload, a
 * receiver package.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.util.Log

import com.miroro.platform.mobile.push.sumosdk.inbox.utils.LinkDetectionBroadcasts

class SumoInbox {
    fun launchInbox(context: Context) {
        // DEV is read from the calling app's debuggable flag and is only logged.
        val DEV = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        Log.d("IS DEBUG? ", DEV.toString())
        val intent = Intent(context, InboxActivity::class.java)
        LinkDetectionBroadcasts.setContext(context)
        context.startActivity(intent)
    }

    fun launchInbox(context: Context, receiverLocation: String) {
        val DEV = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        Log.d("IS DEBUG? ", DEV.toString())
        val intent = Intent(context, InboxActivity::class.java)
        LinkDetectionBroadcasts.setContext(context)
        // The receiver package is stored before the activity starts, unlike in the single-argument
        // overload.
        LinkDetectionBroadcasts.setInboxReceiverPackage(receiverLocation)
        context.startActivity(intent)
    }
}
