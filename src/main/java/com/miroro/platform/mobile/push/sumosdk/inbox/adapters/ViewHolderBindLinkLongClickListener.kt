/*
 * Handles long presses on links in a message's text by logging the URL and passing it to
 * LinkDetectionBroadcasts.sendLongTappedUrl.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.util.Log
import android.widget.TextView
import com.miroro.platform.mobile.push.sumosdk.inbox.utils.LinkDetectionBroadcasts
import me.saket.bettermovementmethod.BetterLinkMovementMethod

internal class ViewHolderBindLinkLongClickListener (
    private val holder: MessagesAdapterRecyclerView.ViewHolder) : BetterLinkMovementMethod.OnLinkLongClickListener{
    override fun onLongClick(view: TextView?, s: String?): Boolean {
        Log.d(holder.adapter.TAG, "The URL $s was long clicked")
        //using LinkDetectionBroadcasts, we will broadcast the url that was long clicked
        LinkDetectionBroadcasts.sendLongTappedUrl(s!!)
        // Returning true tells BetterLinkMovementMethod the long press was handled.
        return true
    }
}
