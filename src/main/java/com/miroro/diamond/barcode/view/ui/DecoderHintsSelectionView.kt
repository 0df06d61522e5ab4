/*
 * A ConstraintLayout that lets the user pick a set of ZXing decoder hints from a checklist, plus
 * one CLAHE format and one small-angle rotation format from two radio groups, and then store them.
 * Once the view is attached, it reads the stored barcode settings, blocking while it does so, to
 * pre-check list items and pre-select radio buttons. Radio choices are kept in two nullable fields
 * until the save button is pressed. Saving then writes the checked hints and those fields to the
 * data store and runs the callback registered through setSelectionSaved.
 */
package com.miroro.diamond.barcode.view.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.miroro.diamond.barcode.core.domain.CLAHEFormat
import com.miroro.diamond.barcode.core.domain.SmallAngleRotationFormat
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.ui.view.databinding.LayoutHintsOptionsViewBinding
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import com.miroro.diamond.barcode.view.model.DecoderHintsItem
import kotlinx.coroutines.runBlocking

class DecoderHintsSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * One item per ZXingScannerHints entry, all unchecked at first. getSelectedHintsList hands
     * these same objects to the adapter, and onSaveHintsClicked reads isChecked from them.
     */
    private val hintsItems = ZXingScannerHints.entries.map { DecoderHintsItem(it, false) }
    private val binding = LayoutHintsOptionsViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val dataStoreManager = BarcodeSettingsDataStoreManager.getInstance(context)
    /**
     * Stays null until initRadioButtonGroup loads settings, and stays null if there are none.
     * While it is null, saving skips this format.
     */
    private var claheFormat: CLAHEFormat? = null
    private var smallAngleRotationFormat: SmallAngleRotationFormat? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DecoderHintsChecklistAdapter
    /**
     * The default is a no-op, so saving works even if no callback was registered.
     */
    private var onSelectionSaved: () -> Unit = { }

    init
    {
        binding.btnSaveHints.setOnClickListener { onSaveHintsClicked(it) }
        // Setup runs immediately if the view is already attached. Otherwise it waits for the first
        // attach.
        if (ViewCompat.isAttachedToWindow(this))
        {
            initRecyclerView()
            initRadioButtonGroup()
        }
        else
        {
            val listener = object : OnAttachStateChangeListener
            {
                override fun onViewAttachedToWindow(v: View)
                {
                    // The listener removes itself so that setup runs only once, even if the view
                    // is detached and attached again.
                    this@DecoderHintsSelectionView.removeOnAttachStateChangeListener(this)
                    initRecyclerView()
                    initRadioButtonGroup()
                }

                override fun onViewDetachedFromWindow(v: View)
                { }
            }
            addOnAttachStateChangeListener(listener)
        }
    }

    fun setSelectionSaved(selectionSaved: () -> Unit)
    {
        onSelectionSaved = selectionSaved
    }

    private fun onSaveHintsClicked(view: View)
    {
        // For example, if two items are checked, their two hints make up the saved set. The run
        // block then ignores that set and only fires the callback.
        hintsItems
            .filter { it.isChecked }
            .map { it.decoderHints }
            .toSet()
            .also {
                // This blocks the click thread until every write finishes, so the callback runs
                // only after the values are stored.
                runBlocking {
                    // If the data store instance is null, every write is skipped, but the callback
                    // still runs.
                    dataStoreManager?.saveDecoderHintsSelection(it)
                    claheFormat?.let { format -> dataStoreManager?.saveCLAHEFormatSelection(format) }
                    smallAngleRotationFormat?.let { format ->
                        dataStoreManager?.saveSmallAngleRotationFormatSelection(format)
                    }
                }
            }.run {
                onSelectionSaved()
            }
    }

    private fun initRadioButtonGroup()
    {
        // This is a blocking read, and getSelectedHintsList makes a separate one.
        val barcodeSettings = runBlocking {
           dataStoreManager?.getBarcodeSettings()
        }
        claheFormat = barcodeSettings?.claheFormat
        smallAngleRotationFormat = barcodeSettings?.enableSmallAngleRotationFormat
        val rgSelectClahe = binding.rgSelectClahe
        val rgSelectSmallAngleRotationFormat = binding.rgSelectSmallAngleRotationFormat
        // Checked radio buttons use the primary color, unchecked ones the accent color
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorAccent)
            )
        )
        // The selection lambda updates the field, so a later save stores the latest pick.
        rgSelectClahe.initFromEnumEntries(
            entries = CLAHEFormat.entries,
            initialValue = claheFormat,
            stateList = colorStateList
        ) {
            claheFormat = it
        }
        rgSelectSmallAngleRotationFormat.initFromEnumEntries(
            entries = SmallAngleRotationFormat.entries,
            initialValue = smallAngleRotationFormat,
            stateList = colorStateList
        ) {
            smallAngleRotationFormat = it
        }
    }

    private fun initRecyclerView()
    {
        val dividerItemDecoration = MaterialDividerItemDecoration(context, MaterialDividerItemDecoration.VERTICAL).apply {
            // These insets are raw pixel values, not dp.
            this.setDividerInsetEnd(8)
            this.setDividerInsetStart(8)
            this.setDividerColor(Color.GRAY)
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView = binding.recyclerViewHints
        adapter = DecoderHintsChecklistAdapter(getSelectedHintsList())
        recyclerView.apply {
            this.setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = this@DecoderHintsSelectionView.adapter
            addItemDecoration(dividerItemDecoration)
        }
    }

    private fun getSelectedHintsList(): List<DecoderHintsItem>
    {
        val selectedSet = runBlocking {
            dataStoreManager
                ?.getBarcodeSettings()
                ?.barcodeDecoderHints
        }
        // map is used only for its side effect. If the stored set holds just one hint, only the
        // matching item is checked. If there is no stored set, every item ends up unchecked.
        hintsItems.map { it.isChecked = selectedSet?.contains(it.decoderHints) ?: false }
        return hintsItems
    }
}
