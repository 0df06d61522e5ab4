package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.util.Log
import android.widget.TextView
import com.miroro.platform.mobile.push.sumosdk.inbox.utils.LinkDetectionBroadcasts
import me.saket.bettermovementmethod.BetterLinkMovementMethod

// Helper class for managing link clicks in RecyclerView
internal class ViewHolderBindLinkClickListener (
    private val holder: MessagesAdapterRecyclerView.ViewHolder) : BetterLinkMovementMethod.OnLinkClickListener {

    /**
     * Returning true tells BetterLinkMovementMethod the click is handled, so no default link
     * handling runs.
     */
    override fun onClick(view: TextView?, s: String?): Boolean {
        Log.d(holder.adapter.TAG, "The URL $s was clicked")
        //using LinkDetectionBroadcasts, we will broadcast the url that was clicked
        LinkDetectionBroadcasts.sendTappedUrl(s!!)
        return true
    }
}
