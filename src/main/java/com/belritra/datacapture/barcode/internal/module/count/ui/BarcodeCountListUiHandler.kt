/*
 * Manages the count list view at the top of the overlay, using its own GuidanceViewQueue.
 * createListView builds and stores the view, updateList shows or hides it according to enabled,
 * and updateCounts writes the recognized and accepted counts into it.
 */
package com.belritra.datacapture.barcode.internal.module.count.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.belritra.datacapture.barcode.CountListView
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

import kotlin.jvm.JvmStatic

internal class BarcodeCountListUiHandler {
    internal var enabled: Boolean = true
    private var listView: CountListView? = null
    private val overlayQueue = GuidanceViewQueue()

    fun clearListView() {
        listView = null
    }

    fun updateList() {
        if (enabled) {
            overlayQueue.show(listView, ShowListAction(this))
        } else {
            overlayQueue.hide(listView, HideListAction(this))
        }
    }

    fun detachViews() {
        overlayQueue.container()?.apply {
            removeView(listView)
        }
        // Reset whether or not a container was found, so a later updateCounts does nothing until
        // createListView runs again.
        listView = null
    }

    fun attachTo(overlay: ViewGroup) {
        overlayQueue.attach(overlay)
    }

    /**
     * Both setters are skipped when no list view has been created.
     */
    fun updateCounts(recognizedCount: Int, accepted: Int) {
        listView?.let {
            it.setAcceptedCount(accepted)
        }
        listView?.let {
            it.setRecognizedCount(recognizedCount)
        }
    }

    companion object {
        // Gives the list actions access to the handler's queue.
        @JvmStatic
        fun overlayQueueOf(
            obj: BarcodeCountListUiHandler,
        ) = obj.overlayQueue

        @JvmStatic
        fun createListView(obj: BarcodeCountListUiHandler, context: Context): CountListView {
            val listView = CountListView(context, null, 0).apply {
                // The list spans the full width minus a 16 dp margin on each side, is 48 dp tall
                // and is pinned to the top; on a 360 dp wide parent, the list is 328 dp wide.
                val params = FrameLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    48.pxFromDp(),
                    Gravity.TOP
                )
                params.marginStart = 16.pxFromDp()
                params.marginEnd = 16.pxFromDp()
                layoutParams = params

                obj.listView = this
            }
            return listView
        }
    }

}
