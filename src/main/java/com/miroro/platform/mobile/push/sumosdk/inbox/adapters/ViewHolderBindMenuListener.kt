/*
 * Opens the popup menu for a message card and runs the action the user chooses. The read entry is
 * hidden when the message at the bound position is already read. Choosing read or delete calls the
 * ViewHolder's markAsRead or markAsDelete with the adapter's profile id, and the service callbacks
 * update the list later.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import com.miroro.platform.mobile.push.android.sumosdk.R
import java.util.UUID

internal class ViewHolderBindMenuListener(
    private val holder: MessagesAdapterRecyclerView.ViewHolder,
    private val position: Int,
    private val messageId: UUID

) : View.OnClickListener {

    override fun onClick(view: View?) {
        var popup: PopupMenu? = null
        // Below API 22 a plain popup is built without the overflow menu style.
        if (Build.VERSION.SDK_INT >= 22) {
            // On API 22 and up, the menu is anchored to the card's end edge and uses the overflow
            // menu style.
            popup = PopupMenu(holder.adapter.context, holder.view, Gravity.END, R.attr.actionOverflowMenuStyle, 0)
        } else {
            popup = PopupMenu(holder.adapter.context, holder.view)
        }

        popup?.inflate(R.menu.card_menu)
        val MenuExample = popup!!.menu


        val message = holder.adapter.messages[position]
        if (message.isRead) {
            val readItem = popup.menu.findItem(R.id.read)
            readItem.setVisible(false)

        }
        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            val id = item!!.getItemId()

            if (id == R.id.read) {
                // sumoProfile must already be set on the adapter; the !! throws if it is null.
                holder.markAsRead(messageId, holder.adapter.sumoProfile!!.profileId, holder.adapter.sumoOptions)
                val message = holder.adapter.messages[position]
                if (message.isRead) {
                    val readItem = popup.menu.findItem(R.id.read)
                    readItem.setVisible(false)
                }
            } else if (id == R.id.delete) {
                // The card is removed only when the delete handler's onSuccess runs, not here.
                holder.markAsDelete(messageId, holder.adapter.sumoProfile!!.profileId, holder.adapter.sumoOptions)
            }
            true
        })

        popup.show()
    }


}
