/*
 * Forwards a tap on a card's text to the inbox's OnItemClickListener, passing the bind-time
 * position and that message's text.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.view.View

internal class ViewHolderBindClickListener(
    private val holder: MessagesAdapterRecyclerView.ViewHolder,
    private val listener: MessagesAdapterRecyclerView.OnItemClickListener,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val message = holder.adapter.messages[position]
        listener.onItemClick(position, message.text)
    }
}
