/*
 * Declares the operations a barcode count UI handler offers. These include attaching and detaching
 * its views and reacting to size, state and session changes. Hints, guidance, messages, status,
 * notices and warnings can each be shown, enabled and checked for visibility, while instructions
 * and feedback can only be shown, and list, toolbar and button visibility can be set.
 */
package com.belritra.datacapture.barcode.internal.module.count.ui

import android.util.Size
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountSession

internal interface BarcodeCountUiHandler {

    fun detachViews()

    fun onSizeChanged(size: Size, screenSize: Size)

    fun attachListContainer(countListView: FrameLayout)

    fun attachHintViews(hintViewsContainer: RelativeLayout)

    /**
     * uiCallback defaults to an empty lambda, so callers may omit it, and the three visibility
     * setters below use the same default.
     */
    fun onSessionUpdated(session: InternalBarcodeCountSession, uiCallback: () -> Unit = {})

    /**
     * Receives the previous mode, not the new one.
     */
    fun onStateChanged(oldState: BarcodeCountUiState.Mode)

    fun showHint(text: String)

    fun setHintsEnabled(enabled: Boolean)

    fun setListVisible(visible: Boolean, uiCallback: () -> Unit = {})

    fun clearViews()

    fun showGuidance(text: String)

    fun setGuidanceEnabled(enabled: Boolean)

    fun setToolbarVisible(visible: Boolean, uiCallback: () -> Unit = {})

    fun showMessage(text: String)

    fun setMessagesEnabled(enabled: Boolean)

    fun setButtonsVisible(visible: Boolean, uiCallback: () -> Unit = {})

    fun isHintVisible(): Boolean

    fun showStatus(text: String)

    fun setStatusEnabled(enabled: Boolean)

    fun isGuidanceVisible(): Boolean

    fun showNotice(text: String)

    fun setNoticesEnabled(enabled: Boolean)

    fun isMessageVisible(): Boolean

    fun showWarning(text: String)

    fun setWarningsEnabled(enabled: Boolean)

    fun isStatusVisible(): Boolean

    fun showInstruction(text: String)

    fun isNoticeVisible(): Boolean

    fun showFeedback(text: String)

    fun isWarningVisible(): Boolean

    fun updateViews()
}
