/*
 * Checks the pick flow of WmArucoScannerView. A licensed, resumed view receives a productToPick
 * list and reports loading through two productStateChanged events. A pick of one of the product's
 * barcodes is forwarded to JS as itemPicked. When JS confirms the pick, the callback given with
 * that pick is finished. pickView searches the view tree for the BarcodePickView that receives the
 * picks.
 */
package com.wm.wmbarcode.react

import android.view.View
import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickView
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmscanner.view.ArucoScannerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WmArucoScannerViewTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    /**
     * This is a depth-first search: each child is either the BarcodePickView or a group that is
     * searched in turn. A group without one makes firstNotNullOf throw, runCatching turns that
     * into null, and the search moves on to the next child.
     */
    private fun pickView(view: View): BarcodePickView =
        (0 until (view as android.view.ViewGroup).childCount).map { view.getChildAt(it) }.firstNotNullOf {
            it as? BarcodePickView ?: (it as? android.view.ViewGroup)?.let { group -> runCatching { pickView(group) }.getOrNull() }
        }

    @Test
    fun aPickListsProductTurnsPickedWhenConfirmed() {
        // As in the app: the view gets its licence, the host resumes it, then the pick list arrives.
        val view = scannerView(context, "WmArucoScannerView", """{"license":"key"}""") as ArucoScannerView
        view.onResume()
        // The string holds, split by semicolons, the identifier P1, the quantity 2, the barcodes
        // 111 and 222 split by |, and the state toPick.
        setProps(context, "WmArucoScannerView", view, """{"productToPick":["P1;2;111|222;toPick"]}""")
        // This waits up to 200 × 10 ms, about 2 s, for two state events. The expected order is not
        // complete, then complete.
        repeat(200) { if (events(context, "productStateChanged").size < 2) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        assertEquals(listOf(false, true), events(context, "productStateChanged").map { it.getBoolean("isLoadComplete") })

        val callback = mock(BarcodePickActionCallback::class.java)
        pickView(view).actionListeners.forEach { it.onPick("111", callback) }
        assertEquals("toPick", events(context, "itemPicked").single().getString("barcodeState"))

        setProps(context, "WmArucoScannerView", view, """{"confirmPick":{"picked":true,"pickValue":"111"}}""")
        // confirmPick with picked true for barcode 111 finishes the callback given to onPick with
        // true.
        verify(callback).onFinish(true)
    }
}
