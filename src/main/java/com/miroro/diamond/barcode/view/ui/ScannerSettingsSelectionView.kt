/*
 * Builds a settings panel by inflating its layout binding and fetching the shared data store
 * manager during construction, then fills the controls once the view is attached to a window. The
 * fill reads one BarcodeSettings snapshot and passes its values to three groups of controls:
 * checkboxes, radio groups built from enum entries, and long-valued text fields. Each control gets
 * a suspend handler from savingThenNotifying, which persists the new value through the matching
 * manager method and then runs the current onSelectionSaved callback. setSelectionSaved may be
 * called before or after the fill.
 */
package com.miroro.diamond.barcode.view.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.ui.view.databinding.LayoutScannerSettingsViewBinding
import com.miroro.diamond.barcode.view.data.BarcodeSettings
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import com.miroro.diamond.barcode.view.model.feedback.VibrationIntensity
import kotlinx.coroutines.runBlocking

/**
 * Settings panel that loads the stored barcode settings once, shows them in checkboxes, radio
 * groups and text fields, and writes each change back to the data store, then calls the callback
 * given to setSelectionSaved.
 */
class ScannerSettingsSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned in initView during construction, so every later method can read it without a null
     * check.
     */
    private lateinit var binding: LayoutScannerSettingsViewBinding
    /**
     * Obtained through getInstance(context) rather than constructed here; every save handler below
     * writes through this same manager.
     */
    private lateinit var barcodeSettings: BarcodeSettingsDataStoreManager
    /**
     * Starts as a no-op, so changes made before setSelectionSaved is called are still saved but
     * notify nobody; a later call replaces this callback rather than adding another.
     */
    private var onSelectionSaved: () -> Unit = {}

    init {
        // Runs during construction, while the view normally has no parent yet, which is why
        // initView defers filling the controls until attach.
        initView(context)
    }

    private fun initView(context: Context) {

        //Setup Base Layout and Data Store
        binding = LayoutScannerSettingsViewBinding.inflate(LayoutInflater.from(context), this, true)
        barcodeSettings = BarcodeSettingsDataStoreManager.getInstance(context)

        // Both branches run the same three init calls on one settings snapshot, and they run them
        // in the same order.
        if (ViewCompat.isAttachedToWindow(this)) {
            // runBlocking blocks the calling thread until the suspend read returns, so the
            // controls are filled before this branch ends.
            val currentSettings: BarcodeSettings = runBlocking { barcodeSettings.getBarcodeSettings() }
            initCheckBoxes(currentSettings)
            initRadioGroup(currentSettings)
            initEditTextValues(currentSettings)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // The listener removes itself before loading, so the fill happens on the first
                    // attach only. Without the removal, every reattach would reread the store and
                    // reset each control and its handler.
                    removeOnAttachStateChangeListener(this)
                    val currentSettings: BarcodeSettings = runBlocking { barcodeSettings.getBarcodeSettings() }
                    initCheckBoxes(currentSettings)
                    initRadioGroup(currentSettings)
                    initEditTextValues(currentSettings)
                }

                // Detaching leaves the controls and their save handlers as they are.
                override fun onViewDetachedFromWindow(view: View) {}//do nothing
            })
        }
    }

    //Sets the checkbox initial value and the value that will be stored the datastore when clicked
    private fun initCheckBoxes(settings: BarcodeSettings) {
        //Use Object Detection Model
        binding.cbUseOdModel.apply {
            // The checked state is assigned before the handler is installed, so setting the
            // initial value runs with this handler not yet in place. The same order is used for
            // every checkbox below.
            val useBarcodeObjectDetectionModel = settings.useBarcodeObjectDetectionModel
            isChecked = useBarcodeObjectDetectionModel
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveUseOD)
        }

        //Single Scan
        binding.cbSingleScan.apply {
            val singleScanModeEnabled = settings.isSingleScanModeEnabled
            isChecked = singleScanModeEnabled
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveEnableSingleScanMode)
        }

        //Enable Benchmark
        binding.cbEnableBenchmark.apply {
            val enableSessionCapture = settings.enableSessionCapture
            isChecked = enableSessionCapture
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveBenchmarkEnableState)
        }

        //Use Multiscan
        binding.cbUseMultiscan.apply {
            val useMultiScan = settings.useMultiScan
            isChecked = useMultiScan
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveUseMultiScan)
        }

        //Enable Feedback
        binding.cbUseFeedback.apply {
            val useFeedback = settings.useFeedback
            isChecked = useFeedback
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveEnableFeedback)
        }

        //Use Data Capture
        binding.cbUseDataCapture.apply {
            val useDataCapture = settings.useDataCapture
            isChecked = useDataCapture
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveEnableDataCapture)
        }

        //Use Deblur
        binding.cbUseDeblur.apply {
            val useDeblur = settings.useDeblur
            isChecked = useDeblur
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveUseDeblur)
        }

        //Use Fps debug view
        binding.cbEnableFpsDebugView.apply {
            val enableFpsDebugView = settings.enableFpsDebugView
            isChecked = enableFpsDebugView
            onCheckedChangedBlocking = savingThenNotifying(barcodeSettings::saveEnableFpsDebugView)
        }
    }

    /**
     * All three values are millisecond counts of type Long, each paired with its own save method.
     */
    private fun initEditTextValues(settings: BarcodeSettings) {
        val scanThresholdInMs = settings.scanThresholdInMs
        val vibrationDurationInMs = settings.vibrationDurationInMs
        val vpnPingIntervalInMs = settings.vpnPingIntervalInMs

        // Each text field receives its stored value and a handler that saves the edited Long and
        // then notifies.
        binding.tvScanThresholdInMSValue.initForLongValueBlocking(scanThresholdInMs,
            savingThenNotifying(barcodeSettings::saveScanThresholdInMS))
        binding.tvVibrationDurationInMSValue.initForLongValueBlocking(vibrationDurationInMs,
            savingThenNotifying(barcodeSettings::saveVibrationDurationInMS))
        binding.tvVpnIntervalInMSValue.initForLongValueBlocking(vpnPingIntervalInMs,
            savingThenNotifying(barcodeSettings::saveVpnPingIntervalInMS))
    }

    //sets the radio group options and the initial value
    private fun initRadioGroup(settings: BarcodeSettings) {
        //setup color options
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // Colors pair with states by index: checked buttons use colorPrimary and unchecked ones
        // use colorAccent. For example, the state at index 1 (not checked) maps to the color at
        // index 1 (colorAccent).
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.colorAccent)
        )

        // A single ColorStateList is shared by all eight radio groups below.
        val colorStateList = ColorStateList(states, colors)

        //Read current selections from the settings
        val scanArea = settings.scanArea
        val boundingBoxShape = settings.boundingBoxShape
        val boundingBoxType = settings.boundingBoxType

        val boundingBoxColorOptions = settings.boundingBoxColorOptions
        val boundingBoxIconOptions = settings.boundingBoxIconOptions
        val boundingBoxSelectedMarkerOptions = settings.boundingBoxSelectedMarkerOptions
        val boundingBoxTitleOptions = settings.boundingBoxTitleOptions
        val vibrationIntensity = settings.vibrationIntensity

        // Each group is built from an enum's entries list, which follows declaration order, along
        // with the stored selection, the shared colors and a save handler typed to that enum.
        binding.rgSelectScanArea.initFromEnumEntriesBlocking(
            ScanArea.entries,
            scanArea,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveScanAreaSelectionState)
        )
        // Uses the same pattern with BoundingBoxShapeOption, whose save handler receives the
        // chosen shape entry.
        binding.rgSelectBbShape.initFromEnumEntriesBlocking(
            BoundingBoxShapeOption.entries,
            boundingBoxShape,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxShape)
        )
        binding.rgSelectBbType.initFromEnumEntriesBlocking(
            BoundingBoxType.entries,
            boundingBoxType,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxType)
        )
        // The bounding box color, icon, marker style and title groups follow the same pattern,
        // each with its own enum and save method.
        binding.rgSelectBbColor.initFromEnumEntriesBlocking(
            BoundingBoxColorOptions.entries,
            boundingBoxColorOptions,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxColor)
        )
        binding.rgSelectBbIcon.initFromEnumEntriesBlocking(
            BoundingBoxIconOptions.entries,
            boundingBoxIconOptions,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxMarkerIcon)
        )
        binding.rgSelectBbMarkerStyle.initFromEnumEntriesBlocking(
            BoundingBoxSelectedMarkerOptions.entries,
            boundingBoxSelectedMarkerOptions,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxSelectedMarkerStyle)
        )
        binding.rgSelectBbTitle.initFromEnumEntriesBlocking(
            BoundingBoxTitleOptions.entries,
            boundingBoxTitleOptions,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveBoundingBoxTitleOptions)
        )
        // Vibration intensity uses the same radio pattern, although it belongs to feedback rather
        // than bounding boxes.
        binding.rgSelectVibrationIntensity.initFromEnumEntriesBlocking(
            VibrationIntensity.entries,
            vibrationIntensity,
            colorStateList,
            savingThenNotifying(barcodeSettings::saveVibrationIntensity)
        )
    }

    // Each setting's save function, followed by the callback given to setSelectionSaved.
    private fun <T> savingThenNotifying(save: suspend (T) -> Unit): suspend (T) -> Unit =
        { save(it); onSelectionSaved() }

    /**
     * The handlers built by savingThenNotifying read onSelectionSaved only when they run, not when
     * they are created. So a callback set here after the controls are filled still fires on the
     * next change. The callback runs only after the save call returns normally, and it does not
     * run if the save throws.
     */
    fun setSelectionSaved(selectionSaved: (() -> Unit)) {
        // Replaces any earlier callback, so only the most recently set callback is invoked.
        this.onSelectionSaved = selectionSaved
    }
}
