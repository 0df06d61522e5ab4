/*
 * Hosts the spark scan floating button in a full-size layer that shows either a torch button or a
 * hand mode button, never both. attachTo adds the layer and registers a listener that refreshes
 * torch visibility. The vertical position comes from the touch listener's buttonY, and the side
 * comes from the state manager's hand mode. Detaching from the window releases both buttons.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.ScanButtonViewState
import com.belritra.datacapture.barcode.SparkScanButtonSizes
import com.belritra.datacapture.barcode.SparkScanButtonTouchListener
import com.belritra.datacapture.barcode.SparkScanFeedbackEvent
import com.belritra.datacapture.barcode.SparkScanHandModeButton
import com.belritra.datacapture.barcode.SparkScanTorchButton
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanViewCameraManager
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings
import kotlin.math.min

internal class SparkScanViewScanButtonView(
    context: Context,
    private val scanButtonTouchListener: SparkScanButtonTouchListener,
    private val settings: SparkScanViewSettings,
    private val cameraManager: SparkScanViewCameraManager,
    private val stateManager: SparkScanStateManager,
    private val uiSettings: SparkScanViewUISettings
) : RelativeLayout(context) {

    private var torchButton: SparkScanTorchButton? = null
    private var listener: Listener? = null
    private var handModeButton: SparkScanHandModeButton? = null

    private fun clearTorchButton() {
        torchButton?.release()
        torchButton?.removeAllViews()
        torchButton = null
    }

    private fun clearHandModeButton() {
        handModeButton?.release()
        handModeButton?.removeAllViews()
        handModeButton = null
    }

    /**
     * Pushes the state to an existing torch button and re-applies the current hand mode to its
     * layout params, which moves it to the matching side.
     */
    fun updateViewState(viewState: ScanButtonViewState) {
        torchButton?.updateState(viewState)
        torchButton?.let { layoutParams ->
            applyHandMode(layoutParams.layoutParams as LayoutParams)
        }
    }

    /**
     * The torch button is visible only when the UI settings allow it and either the torch is
     * available or no camera is selected yet. Otherwise it is GONE and takes no layout space.
     */
    fun updateTorchVisibility() {
        torchButton?.setButtonVisibility(
            if (uiSettings.isTorchButtonVisible() &&
                (cameraManager.isTorchAvailable() || cameraManager.currentCamera() == null)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    override fun onDetachedFromWindow() {
        listener = null
        (uiSettings.propertyChangeListeners() as ArrayList<(String) -> Unit>).clear()
        clearTorchButton()
        clearHandModeButton()
        removeAllViews()
        super.onDetachedFromWindow()
    }

    /**
     * Sets the shared button Y only once, when this view has a positive height and buttonY is
     * still negative. For h = 800, the button is placed at y 400.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val yPosition = (h / 2).toFloat()
        if (yPosition > 0 && scanButtonTouchListener.buttonY() < 0) {
            scanButtonTouchListener.setButtonY(yPosition)
            animateY(handModeButton, yPosition)
        }
    }

    fun attachTo(container: ViewGroup) {
        container.addView(this, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (uiSettings.propertyChangeListeners() as ArrayList<(String) -> Unit>).add {
            when (it) {
                "torchButtonVisible" -> updateTorchVisibility()
            }
        }
    }

    /**
     * Each button receives the listener that is current at its setup, so set it before calling
     * showTorchButton or showHandModeButton.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Replaces any torch button with a new hand mode button. It is pinned to the left edge for
     * LEFT and to the right edge for any other mode, and placed at the current buttonY.
     */
    fun showHandModeButton(viewState: ScanButtonViewState, handMode: SparkScanViewHandMode) {
        clearTorchButton()
        removeAllViews()
        val handModeButton = SparkScanHandModeButton(context)
        handModeButton.setup(
            scanButtonTouchListener,
            handMode,
            viewState,
            uiSettings,
            listener
        )
        this.handModeButton = handModeButton
        val buttonSizes = SparkScanButtonSizes
        val layoutParams = createLayoutParams(
            buttonSizes.handModeButtonWidth(),
            buttonSizes.buttonHeight()
        ).apply {
            height = buttonSizes.buttonHeight()
            val rule = when (handMode) {
                SparkScanViewHandMode.LEFT -> ALIGN_PARENT_LEFT
                else -> ALIGN_PARENT_RIGHT
            }
            addRule(rule)
        }
        addView(handModeButton, layoutParams)
        animateY(handModeButton, scanButtonTouchListener.buttonY())
    }

    /**
     * Reuses an existing torch button; otherwise it clears the layer and builds a new one. The
     * width is the smallest of 90% of the parent width, half the parent height and the maximum
     * torch width. With a 400 by 1600 parent and a 500 maximum, this gives 360. The parent cast
     * requires attachTo to have run first.
     */
    fun showTorchButton(viewState: ScanButtonViewState) {
        clearHandModeButton()
        if (torchButton != null) {
            updateViewState(viewState)
        } else {
            removeAllViews()
            val torchButton = SparkScanTorchButton(context).apply {
                setup(
                    viewState,
                    this@SparkScanViewScanButtonView.listener,
                    scanButtonTouchListener,
                    settings,
                    uiSettings,
                    stateManager
                )
            }

            this.torchButton = torchButton
            updateTorchVisibility()
            val targetContainer = parent as ViewGroup
            val buttonSizes = SparkScanButtonSizes
            val buttonWidth = min(
                (targetContainer.width * 0.9).toInt(),
                min((targetContainer.height / 2), buttonSizes.torchButtonMaxWidth())
            )
            val layoutParams = createLayoutParams(
                buttonWidth,
                buttonSizes.buttonHeight()
            )
            applyHandMode(layoutParams)
            addView(torchButton, layoutParams)
        }
        // Runs in both branches, so a reused button also follows buttonY.
        animateY(torchButton, scanButtonTouchListener.buttonY())
    }

    /**
     * The opposite rule is removed first because RelativeLayout keeps every added rule, and
     * aligning to both parent edges would stretch the button. Hand modes other than LEFT and RIGHT
     * leave the params unchanged.
     */
    private fun applyHandMode(layoutParams: LayoutParams) {
        when (stateManager.handMode()) {
            SparkScanViewHandMode.LEFT -> {
                layoutParams.removeRule(ALIGN_PARENT_RIGHT)
                layoutParams.addRule(ALIGN_PARENT_LEFT)
            }
            SparkScanViewHandMode.RIGHT -> {
                layoutParams.removeRule(ALIGN_PARENT_LEFT)
                layoutParams.addRule(ALIGN_PARENT_RIGHT)
            }
            else -> {}
        }
    }

    /**
     * A zero-duration animation moves the view to y at once. A null view is ignored.
     */
    private fun animateY(view: View?, value: Float) {
        view ?: return
        view.animate()
            .y(value)
            .setDuration(0)
            .start()
    }

    private fun createLayoutParams(width: Int, height: Int): LayoutParams =
        LayoutParams(width, height).apply {
            this@apply.width = width
            this@apply.height = height
        }

    interface Listener {
        fun onScanButtonPressed()

        fun onFeedbackChanged(feedback: SparkScanFeedbackEvent)

        fun onTorchToggled()

        fun onSettingsChanged()

        fun onHandModeChanged()

        fun onCameraChanged()

        fun onStateChanged()

        fun onLayoutChanged()

        fun onVisibilityChanged()

        fun onTorchVisibilityChanged()

        fun onZoomChanged()

        fun onDismissed()
    }
}
