/*
 * Receives the result of a delete request for one card. On success it shows a Snackbar with a
 * delete icon and the deleted text, removes the message and shows the empty view when none remain.
 * On failure it only shows an error Snackbar.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.miroro.platform.mobile.push.android.sumosdk.R
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageUpdateResponseHandler

class ViewHolderMarkAsDeleteHandler (private val holder: MessagesAdapterRecyclerView.ViewHolder) : SumoMessageUpdateResponseHandler {
    /**
     * getOrNull yields null when the holder's position lies outside messages, and the success path
     * then removes nothing.
     */
    private val deletedMessage = holder.adapter.messages.getOrNull(holder.position)

    override fun onSuccess(updateTs: String?) {

        val strBuilder = SpannableStringBuilder()
        strBuilder.append(" ")
        // the delete icon is drawn over the single space appended above
        strBuilder.setSpan(
                ImageSpan(
                        holder.adapter.context,
                        R.drawable.ic_delete_white_24dp),
                strBuilder.length - 1,
                strBuilder.length,
                0)
        strBuilder.append(holder.adapter.context.getString(R.string.notif_deleted))
        Snackbar.make(holder.view, strBuilder, Snackbar.LENGTH_LONG).apply { show() }
        // Removes the message captured when delete was chosen, not whatever the holder shows now.
        deletedMessage?.let { holder.adapter.messages.remove(it) }
        if (holder.adapter.messages.size == 0) {
            // noNotifFoundLayout must have been called before the last message can be deleted, or
            // the !! throws.
            holder.adapter.noNotifFound!!.setVisibility(View.VISIBLE)
        }
        holder.adapter.notifyDataSetChanged()
    }
    override fun onError(status: Int, error: String?) {
        Snackbar.make(holder.view, holder.adapter.context.getString(R.string.failed_delete_snack), Snackbar.LENGTH_LONG).apply { show() }
    }

}
