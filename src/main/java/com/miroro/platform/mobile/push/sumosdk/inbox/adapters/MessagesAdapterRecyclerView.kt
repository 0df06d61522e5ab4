/*
 * Feeds a RecyclerView from a list of SumoMessage items and narrows it by a text search. The
 * adapter keeps two lists: allMessages is the set the filter searches, and messages is what is on
 * screen. swapMessages resets both, while the filter only replaces messages. Binding hands each
 * card's text, links and menu to helper listeners, which reach back through the ViewHolder's
 * adapter reference to read messages and call notifyDataSetChanged.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miroro.platform.mobile.push.android.sumosdk.R
import com.miroro.platform.mobile.push.sumosdk.SumoOptions
import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageService
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageUpdateResponseHandler
import java.util.UUID
import me.saket.bettermovementmethod.BetterLinkMovementMethod

private fun CharSequence.invoke(strBuilder: SpannableStringBuilder) {
}

/**
 * The inbox list: one card per message (title, text with tappable links, read state, a menu to
 * mark it read or delete it), filtered by the search text.
 */
class MessagesAdapterRecyclerView(
    val context: Context,
    messages: ArrayList<SumoMessage>,
    val sumoProfile: SumoProfile?,
    private val listener: OnItemClickListener,
    val sumoOptions: SumoOptions?
) : RecyclerView.Adapter<MessagesAdapterRecyclerView.ViewHolder>(), Filterable {

    val TAG = "MessagesAdapter"
    /**
     * The list bound to the views, and the one positions index into; the filter replaces it and
     * the delete handler removes from it.
     */
    var messages: MutableList<SumoMessage> = messages
    /**
     * A copy, so later changes to messages do not alter the set that each search starts from.
     */
    private var allMessages: List<SumoMessage> = ArrayList(messages)
    /**
     * Shown by the delete handler once the last message is removed; set through
     * noNotifFoundLayout.
     */
    var noNotifFound: View? = null
    private var noSearchFound: View? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, text: String)
    }

    fun noSearchFoundLayout(layout: View?) {
        noSearchFound = layout
    }

    fun noNotifFoundLayout(layout: View?) {
        noNotifFound = layout
    }

    /**
     * allMessages gets its own copy, while messages keeps the caller's list itself, so removals
     * from messages also change the caller's list.
     */
    fun swapMessages(newMessages: ArrayList<SumoMessage>) {
        allMessages = ArrayList(newMessages)
        messages = newMessages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.sumo_message_card, parent, false), this)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        holder.title.text = message.title
        // Unread messages get a bold title; markAsRead sets isRead and redraws, which switches it
        // to normal.
        holder.title.setTypeface(null, if (message.isRead) Typeface.NORMAL else Typeface.BOLD)
        holder.text.text = message.text ?: ""
        // Web, email and phone links found in the text are routed to the two link listeners, which
        // broadcast the tapped URL.
        BetterLinkMovementMethod.linkify(Linkify.ALL, holder.text)
            .setOnLinkClickListener(ViewHolderBindLinkClickListener(holder))
            .setOnLinkLongClickListener(ViewHolderBindLinkLongClickListener(holder))
        // The position is fixed at bind time; the listeners read messages[position] again when
        // they fire.
        holder.text.setOnClickListener(ViewHolderBindClickListener(holder, listener, position))
        holder.menu.setOnClickListener(ViewHolderBindMenuListener(holder, position, message.messageId))
    }

    override fun getItemCount(): Int = messages.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Example: a constraint of "  Sale " becomes "sale", and a message titled "Flash SALE"
            // matches; a null or blank constraint returns every message.
            val query = constraint?.toString()?.trim()?.lowercase() ?: ""
            val found = if (query.isEmpty()) ArrayList(allMessages) else ArrayList(allMessages.filter {
                (it.title ?: "").lowercase().contains(query) || (it.text ?: "").lowercase().contains(query)
            })
            // performFiltering runs off the main thread and only reads allMessages, building a new
            // list each time.
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            messages = results.values as MutableList<SumoMessage>
            // The no-results view appears only for a non-blank search with no hits; an empty
            // search never shows it.
            noSearchFound?.visibility = if (messages.isEmpty() && !constraint.isNullOrBlank()) View.VISIBLE else View.GONE
            notifyDataSetChanged()
        }
    }

    class ViewHolder(val view: View, val adapter: MessagesAdapterRecyclerView) : RecyclerView.ViewHolder(view) {
        /**
         * The !! calls mean the sumo_message_card layout must contain all three ids.
         */
        val title: TextView = view.findViewById(R.id.message_title)!!
        val text: TextView = view.findViewById(R.id.message_text)!!
        val menu: View = view.findViewById(R.id.message_menu)!!

        fun markAsRead(messageId: UUID, profileId: UUID?, options: SumoOptions?) {
            SumoMessageService(options).readMessage(profileId, messageId, object : SumoMessageUpdateResponseHandler {
                override fun onSuccess(resultMessage: String?) {
                    // Finds the message by id rather than by position, so filtering does not break
                    // it; if the message is no longer in messages, nothing changes.
                    adapter.messages.firstOrNull { it.messageId == messageId }?.isRead = true
                    adapter.notifyDataSetChanged()
                }

                // On failure the error is only logged, and the card stays unread.
                override fun onError(statusCode: Int, errorMessage: String?) {
                    Log.e(adapter.TAG, "Unable to mark message $messageId as read: $statusCode $errorMessage")
                }
            })
        }

        fun markAsDelete(messageId: UUID, profileId: UUID?, options: SumoOptions?) {
            SumoMessageService(options).deleteMessage(profileId, messageId, ViewHolderMarkAsDeleteHandler(this))
        }
    }
}
