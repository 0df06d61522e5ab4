/*
 * Sends explicit broadcasts that tell a receiver in the host app which link or text was tapped in
 * the inbox. setContext and setInboxReceiverPackage must both be called first; until then, every
 * send returns without doing anything. All three sends use the same intent action and differ only
 * in the payload's extra key and the value of the "action" extra.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent

object LinkDetectionBroadcasts{

    private val constants = InboxConstants()

    private var context: Context? = null
    private var inboxReceiverPackage: String? = null

    fun sendTappedUrl(url: String) {
        if (context == null || inboxReceiverPackage == null) return
        // The stored receiver string serves as the class name, paired with the app's own package,
        // so only that one component gets the broadcast.
        val inboxReceiverComponent = ComponentName(
            context!!.applicationContext.packageName, inboxReceiverPackage!!
        )
        val intent = Intent(constants.LINK_DETECTION_INTENT)
        intent.component = inboxReceiverComponent
        intent.putExtra(constants.TAPPED_URL, url)
        // Because the intent action is the same for taps, long taps and plain-text taps, receivers
        // tell them apart by this extra.
        intent.putExtra("action", constants.TAPPED_URL_INTENT)
        context!!.sendBroadcast(intent)
    }

    fun sendLongTappedUrl(url: String) {
        if (context == null || inboxReceiverPackage == null) return
        val inboxReceiverComponent = ComponentName(
            context!!.applicationContext.packageName, inboxReceiverPackage!!
        )
        val intent = Intent(constants.LINK_DETECTION_INTENT)
        intent.component = inboxReceiverComponent
        intent.putExtra(constants.LONG_TAPPED_URL, url)
        intent.putExtra("action", constants.LONG_TAPPED_URL_INTENT)
        context!!.sendBroadcast(intent)
    }

    fun sendPlainTextTapped(plainText: String) {
        if (context == null || inboxReceiverPackage == null) return
        val inboxReceiverComponent = ComponentName(
            context!!.applicationContext.packageName, inboxReceiverPackage!!
        )
        val intent = Intent(constants.LINK_DETECTION_INTENT)
        intent.component = inboxReceiverComponent
        intent.putExtra(constants.PLAIN_TEXT_TAPPED, plainText)
        intent.putExtra("action", constants.PLAIN_TEXT_TAPPED_INTENT)
        context!!.sendBroadcast(intent)
    }

    fun setInboxReceiverPackage(receiverPackage: String) {
        inboxReceiverPackage = receiverPackage
    }

    fun setContext(ctx: Context) {
        context = ctx
    }
}
