/*
 * Shows the user's inbox of SDK messages in a list that can be searched, refreshed by swipe and
 * re-sorted from a menu. onCreate binds the views and the toolbar, then asks Sumo for the profile.
 * Only when that succeeds does it build the adapter, wire search to the adapter's filter and run
 * the first load; if it fails, it shows the technical-trouble layout instead. Both refreshMessages
 * overloads fetch messages, drop deleted ones, pass the result to the adapter through swapMessages
 * and switch between the empty, trouble, list and search views. A non-null sumoProfile is the gate
 * for every fetch. dispatchTouchEvent hides the keyboard when the user taps outside a focused
 * EditText.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.miroro.platform.mobile.push.android.sumosdk.R
import com.miroro.platform.mobile.push.sumosdk.Sumo
import com.miroro.platform.mobile.push.sumosdk.inbox.adapters.MessagesAdapterRecyclerView
import com.miroro.platform.mobile.push.sumosdk.inbox.utils.LinkDetectionBroadcasts
import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessagesResponseHandler
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileResponseHandler

class InboxActivity : AppCompatActivity() {
    val TAG = "InboxActivity"
    /**
     * Assigned at the start of onCreate, before either response handler can read it.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Nullable, so each use either checks it first or asserts it with !!.
     */
    var pb: ProgressBar? = null
    var emptyStateLayout: ConstraintLayout? = null
    var emptySearchState: ConstraintLayout? = null
    var technicalTroubleLayout: LinearLayout? = null
    /**
     * Set only by the getProfile success callback. While it is null, both refresh methods skip the
     * fetch and only reset the swipe indicator.
     */
    var sumoProfile: SumoProfile? = null
    /**
     * Stays null until the profile arrives, so refresh code reaches it only through ?. or a null
     * check.
     */
    var adapter: MessagesAdapterRecyclerView? = null
    var llm: LinearLayoutManager? = null
    private var recyclerViewSwipeRefresh: SwipeRefreshLayout? = null
    private var toolbar: Toolbar? = null
    var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox)

        val context = this

        // The !! makes onCreate throw if activity_inbox has no view with this id.
        recyclerView = this.findViewById<RecyclerView>(R.id.message_card_recyclerView)!!
        pb = this.findViewById(R.id.progressBar)
        emptyStateLayout = this.findViewById(R.id.empty_state_notification)
        // The layout manager is created here but attached to recyclerView only in the profile
        // success callback.
        llm = LinearLayoutManager(this)
        llm!!.orientation = RecyclerView.VERTICAL
        searchView = this.findViewById(R.id.search)
        this.recyclerViewSwipeRefresh = this.findViewById(R.id.recycler_view_swipe_refresh)
        emptySearchState = this.findViewById(R.id.empty_state_search)
        technicalTroubleLayout = this.findViewById(R.id.technical_trouble_layout)

        toolbar = this.findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionbar: ActionBar? = supportActionBar

        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.setDisplayShowTitleEnabled(true)
        actionbar?.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)
        actionbar?.title = context.getString(R.string.notifications)

        // Passing false clears the query without submitting it. The query listener is not set yet
        // at this point in any case.
        this.searchView!!.setQuery("", false)
        this.searchView!!.visibility = View.VISIBLE

        // A swipe refresh passes false, so when the fetch finishes it stops the swipe indicator
        // rather than hiding pb.
        this.recyclerViewSwipeRefresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                this@InboxActivity.refreshMessages(false)
            }
        })

        // Read once here and captured by the profile callback, which passes it to the adapter's
        // constructor.
        val options = Sumo.shared().options

        // getProfile reports through a callback, so the list, search and first load below are set
        // up only once a profile is known.
        Sumo.shared().getProfile(object : SumoProfileResponseHandler {
            override fun onSuccess(profile: SumoProfile?) {
                this@InboxActivity.sumoProfile = profile

                val listener = object : MessagesAdapterRecyclerView.OnItemClickListener {
                    override fun onItemClick(position: Int, text: String) {
                        Log.d(this@InboxActivity.TAG, "Detected a notification body tap: " + text)
                        LinkDetectionBroadcasts.sendPlainTextTapped(text)
                    }
                }
                // The adapter starts with an empty list. Rows appear only when refreshMessages
                // calls swapMessages.
                adapter = MessagesAdapterRecyclerView(context, ArrayList<SumoMessage>(), this@InboxActivity.sumoProfile, listener, options)
                adapter!!.noSearchFoundLayout(emptySearchState)
                adapter!!.noNotifFoundLayout(emptyStateLayout)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = llm
                // Each keystroke and each submit run the adapter's filter on the current list.
                // Returning false leaves the SearchView's default handling in place.
                searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        adapter!!.filter.filter(query)
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        adapter!!.filter.filter(newText)
                        return false
                    }
                })
                technicalTroubleLayout!!.visibility = View.GONE
                searchView!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.VISIBLE
                // The first load passes true, so it shows the progress bar rather than the swipe
                // indicator.
                this@InboxActivity.refreshMessages(true)
            }

            // No adapter is created on this path and sumoProfile stays null, so later swipes or
            // menu picks only reset the swipe indicator.
            override fun onError(status: Int, error: String?) {
                Log.e(this@InboxActivity.TAG, "Error while getting profile: " + error)
                technicalTroubleLayout!!.visibility = View.VISIBLE
                pb!!.visibility = View.GONE
                searchView!!.visibility = View.GONE
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.sort_options, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home closes the screen and returns true. Every sort item starts a refetch and then falls
     * through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else if (id == R.id.otn) {
            // The string overload shows pb, refetches and reverses the order of the fetched list.
            this.refreshMessages("OTN")
        } else if (id == R.id.nto) {
            // Uses the Boolean overload with false, so the list keeps the order the server sent
            // and no progress bar is shown.
            this.refreshMessages(false)
        } else if (id == R.id.alreadyRead) {
            this.refreshMessages("AR")
        } else if (id == R.id.unread) {
            this.refreshMessages("UR")
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Refresh Messages and reload the adapter (If it exists). Display a ProgressBar if necessary
     * @param showProgressBar progress bar visibility
     */
    fun refreshMessages(showProgressBar: Boolean) {
        // For example, the initial load (true) shows pb, while a swipe (false) leaves pb alone
        // because the swipe indicator is already spinning.
        if (showProgressBar && pb != null) {
            pb!!.visibility = View.VISIBLE
        }

        // The search-empty layout is hidden and the query cleared, so a new list is not shown
        // through a filter from the previous one.
        emptySearchState!!.visibility = View.GONE

        searchView!!.setQuery("", false)
        searchView!!.clearFocus()

        if (sumoProfile != null) {
            Sumo.shared().getMessages(object : SumoMessagesResponseHandler {
                override fun onSuccess(messages: ArrayList<SumoMessage>) {
                    // Filter out deleted messages
                    val messagesClone = ArrayList<SumoMessage>()

                    // For example, 5 fetched messages of which 2 have isDeleted set leave 3 to
                    // display.
                    for (message in messages) {
                        if (!message.isDeleted) {
                            messagesClone.add(message)
                        }
                    }

                    // An empty result clears the adapter's previous contents and shows the
                    // empty-state layout.
                    if (messagesClone.isEmpty()) {
                        adapter?.swapMessages(messagesClone)
                        if (emptyStateLayout != null) {
                            emptyStateLayout!!.visibility = View.VISIBLE
                        }
                    } else {
                        if (emptyStateLayout != null) {
                            emptyStateLayout!!.visibility = View.GONE
                        }
                        if (adapter != null) {
                            adapter!!.swapMessages(messagesClone)
                        }
                    }

                    // The indicator stopped here matches the one started: pb for true, the swipe
                    // indicator for false.
                    if (showProgressBar) {
                        if (pb != null) {
                            pb!!.visibility = View.GONE
                        }
                    } else {
                        recyclerViewSwipeRefresh!!.isRefreshing = false
                    }

                    technicalTroubleLayout!!.visibility = View.GONE
                    recyclerView!!.visibility = View.VISIBLE
                    searchView!!.visibility = View.VISIBLE
                }

                // On failure the list and search are hidden behind the trouble layout. The adapter
                // keeps whatever it last received.
                override fun onError(status: Int, s: String) {
                    if (showProgressBar) {
                        if (pb != null) {
                            pb!!.visibility = View.GONE
                        }
                    } else {
                        recyclerViewSwipeRefresh!!.isRefreshing = false
                    }

                    Log.e(TAG, s)
                    technicalTroubleLayout!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    searchView!!.visibility = View.GONE
                }
            })
        } else {
            // With no profile there is no fetch, so the swipe indicator is stopped right away.
            recyclerViewSwipeRefresh!!.isRefreshing = false
        }
    }

    /**
     * Refresh Messages and reload the adapter. Sort the messages by the string value
     */
    private fun refreshMessages(sortBy: String) {
        // Unlike the Boolean overload, this one always uses pb and never stops the swipe indicator
        // when it finishes.
        if (pb != null) {
            pb!!.visibility = View.VISIBLE
        }

        emptySearchState!!.visibility = View.GONE

        // Clearing the query keeps the sorted list from appearing through an old search filter.
        searchView!!.setQuery("", false)
        searchView!!.clearFocus()

        if (sumoProfile != null) {
            Sumo.shared()
                    .getMessages(object : SumoMessagesResponseHandler {
                        override fun onSuccess(messages: ArrayList<SumoMessage>) {
                            // Filter out deleted messages
                            val tempListForFiltering = ArrayList<SumoMessage>()

                            // The deleted filter here is the same one the Boolean overload
                            // applies.
                            for (message in messages) {
                                if (!message.isDeleted) {
                                    tempListForFiltering.add(message)
                                }
                            }

                            // When nothing survives the deleted filter the adapter is emptied,
                            // so no rows from the last successful load stay behind the
                            // empty-state layout.
                            if (tempListForFiltering.isEmpty()) {
                                adapter?.swapMessages(tempListForFiltering)
                                if (emptyStateLayout != null) {
                                    emptyStateLayout!!.visibility = View.VISIBLE
                                }
                            } else if (sortBy == "OTN") {
                                if (emptyStateLayout != null) {
                                    emptyStateLayout!!.visibility = View.GONE
                                }
                                //Reverse the messages and display it
                                tempListForFiltering.reverse()
                                if (adapter != null) {
                                    adapter!!.swapMessages(tempListForFiltering)
                                }
                            } else if (sortBy == "AR") {
                                if (emptyStateLayout != null) {
                                    emptyStateLayout!!.visibility = View.GONE
                                }
                                //Sort Already read Messages first and then display it
                                val inAppMessageTempList = ArrayList<SumoMessage>()
                                for (inAppMessage in tempListForFiltering) {
                                    if (inAppMessage.isRead) {
                                        inAppMessageTempList.add(inAppMessage)
                                    }
                                }
                                // Taking out the read messages leaves only unread ones. In the
                                // example, [B] remains.
                                for (inAppMsg in inAppMessageTempList) {
                                    if (tempListForFiltering.contains(inAppMsg)) {
                                        tempListForFiltering.remove(inAppMsg)
                                    }
                                }

                                // The unread remainder is appended, giving [A, C, B]. Each group
                                // keeps its fetched order.
                                inAppMessageTempList.addAll(tempListForFiltering)
                                if (adapter != null) {
                                    adapter!!.swapMessages(inAppMessageTempList)
                                }
                            } else if (sortBy == "UR") {
                                if (emptyStateLayout != null) {
                                    emptyStateLayout!!.visibility = View.GONE
                                }
                                //Sort Unread Messages first and then display it
                                val inAppMessageTempList = ArrayList<SumoMessage>()
                                for (inAppMessage in tempListForFiltering) {
                                    if (!inAppMessage.isRead) {
                                        inAppMessageTempList.add(inAppMessage)
                                    }
                                }
                                for (inAppMsg in inAppMessageTempList) {
                                    if (tempListForFiltering.contains(inAppMsg)) {
                                        tempListForFiltering.remove(inAppMsg)
                                    }
                                }

                                inAppMessageTempList.addAll(tempListForFiltering)
                                if (adapter != null) {
                                    adapter!!.swapMessages(inAppMessageTempList)
                                }
                            } else {
                                if (adapter != null) {
                                    adapter!!.swapMessages(messages)
                                }
                            }
                            // pb is hidden whichever sort ran, and the list and search are shown
                            // again.
                            if (pb != null) {
                                pb!!.visibility = View.GONE
                            }
                            technicalTroubleLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.VISIBLE
                            searchView!!.visibility = View.VISIBLE
                        }

                        // Errors are handled as in the Boolean overload, except that only pb needs
                        // hiding.
                        override fun onError(status: Int, s: String) {
                            if (pb != null) {
                                pb!!.visibility = View.GONE
                            }
                            Log.e(TAG, s)
                            technicalTroubleLayout!!.visibility = View.VISIBLE
                            recyclerView!!.visibility = View.GONE
                            searchView!!.visibility = View.GONE
                        }
                    })
        } else {
            recyclerViewSwipeRefresh!!.isRefreshing = false
        }
    }

    /**
     * Clears focus and hides the keyboard when the user touches outside the focused text field
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per tap, not on every move.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                // getGlobalVisibleRect gives screen coordinates, which match rawX and rawY, so the
                // hit test holds even inside a scrolled or offset layout.
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the tapped view still receives the touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event)
    }
}
