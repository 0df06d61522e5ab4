/*
 * Each public call appends an operation and tries to start it, but starting only happens from
 * IDLE, so calls made while one is in flight just wait in the list. A started operation is posted
 * to the main looper, then posted again onto the hint's text view, and only there touches the
 * views. Show and update report back through onOperationFinished right after applying. Hide
 * instead hands a HintHiddenCallback to the translation spring's end listener.
 */
package com.belritra.datacapture.core.internal.module.ui.hint

import android.os.Handler
import android.os.Looper
import com.belritra.datacapture.core.internal.module.ui.NativeHintPresenter
import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

// Queues hint operations and runs them one at a time; the next one starts when the current one finishes.
internal class QueuedHintPresenter(
    hintHolder: HintViewHolder,
    operationsHandler: DefaultHintOperationsHandler
) : NativeHintPresenter() {
    private val operationsHandler: HintOperationsHandler = operationsHandler
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held weakly so the presenter does not keep the views alive; each dispatch method returns
     * without posting anything once it is cleared.
     */
    private val holder = WeakReference<HintHolder>(hintHolder)
    private val operations = CopyOnWriteArrayList<HintOperation>()
    /**
     * IDLE means a public call may start the next operation; EXECUTING means one has been posted
     * and has not yet reported back.
     */
    private var state: HintPresenterState = HintPresenterState.IDLE

    /**
     * Synchronized with onOperationFinished on this instance, so the state check, the removal and
     * the state change cannot interleave with a finishing operation taking the next item.
     */
    @Synchronized
    private fun startNextOperation() {
        if (state == HintPresenterState.IDLE && operations.isNotEmpty()) {
            val operation = operations.removeFirst()
            state = HintPresenterState.EXECUTING
            when (operation) {
                is ShowHintOperation -> postShowOperation(operation)
                is HideHintOperation -> scheduleHide()
                is UpdateHintOperation -> postUpdateOperation(operation)
            }
        }
    }

    @Synchronized
    fun onOperationFinished() {
        // Chaining happens here: the state stays EXECUTING while the next item is dispatched, so
        // public calls made meanwhile only queue. With an empty list, or when called while IDLE,
        // the state becomes IDLE.
        if (state == HintPresenterState.EXECUTING && operations.isNotEmpty()) {
            val operation = operations.removeFirst()
            when (operation) {
                is ShowHintOperation -> postShowOperation(operation)
                is HideHintOperation -> scheduleHide()
                is UpdateHintOperation -> postUpdateOperation(operation)
            }
        } else {
            state = HintPresenterState.IDLE
        }
    }

    private fun scheduleHide() {
        handler.post {
            dispatchHide(this)
        }
    }

    override fun hideHint() {
        operations.add(HideHintOperation)
        startNextOperation()
    }

    override fun showHint(hint: String, style: NativeHintStyle) {
        operations.add(ShowHintOperation(hint, style))
        startNextOperation()
    }

    override fun updateHint(style: NativeHintStyle) {
        operations.add(UpdateHintOperation(style))
        startNextOperation()
    }

    private fun postShowOperation(operation: ShowHintOperation) {
        handler.post {
            dispatchShow(this, operation)
        }
    }

    private fun postUpdateOperation(operation: UpdateHintOperation) {
        handler.post {
            dispatchUpdate(this, operation)
        }
    }

    private companion object {
        private fun dispatchHide(presenter: QueuedHintPresenter) {
            val holder = presenter.holder.get() ?: return
            (holder as HintViewHolder).textView.value.post {
                animateHide(holder, presenter)
            }
        }

        private fun dispatchShow(presenter: QueuedHintPresenter, operation: ShowHintOperation) {
            val holder = presenter.holder.get() ?: return
            (holder as HintViewHolder).textView.value.post {
                applyShow(holder, operation, presenter)
            }
        }

        private fun dispatchUpdate(presenter: QueuedHintPresenter, operation: UpdateHintOperation) {
            val holder = presenter.holder.get() ?: return
            (holder as HintViewHolder).textView.value.post {
                applyUpdate(holder, operation, presenter)
            }
        }

        private fun animateHide(holder: HintHolder, presenter: QueuedHintPresenter) {
            val onEnd = HintHiddenCallback(presenter)
            val hint = holder as HintViewHolder

            hint.handler.value.removeCallbacksAndMessages(null)
            hint.alphaAnimation.value.animateToFinalPosition(0.0f)
            hint.translationAnimation.value.animateToFinalPosition(hint.hiddenTranslation.value
                .toFloat()
            )

            val endListener = HideEndAction(onEnd)
            // Only the translation spring gets the end listener, so the alpha spring's end is not
            // observed.
            hint.translationAnimation.value.addEndListener(SpringEndListener(hint.translationAnimation.value, endListener))

            // The listener is attached before this, so skipping both springs to their targets with
            // animations disabled still ends with the listener in place.
            if (!hint.animationsEnabled) {
                hint.alphaAnimation.value.skipToEnd()
                hint.translationAnimation.value.skipToEnd()
            }
        }

        private fun applyShow(holder: HintHolder, operation: ShowHintOperation, presenter: QueuedHintPresenter) {
            val text = operation.text
            val style = operation.style
            val hint = holder as HintViewHolder

            hint.textView.value.text = text
            hint.applyStyle(style)
            // Show counts as finished as soon as these calls return, so the next queued operation
            // is dispatched from this same view post.
            hint.show()

            presenter.onOperationFinished()
        }

        private fun applyUpdate(holder: HintHolder, operation: UpdateHintOperation, presenter: QueuedHintPresenter) {
            val style = operation.style
            val hint = holder as HintViewHolder
            hint.applyStyle(style)

            presenter.onOperationFinished()
        }
    }
}
