/*
 * Combines a save button and a checklist of every barcode format into one view, stored through
 * BarcodeSettingsDataStoreManager. The checklist is built only once the view is attached: the
 * saved format set is read with a blocking call and copied onto the items. Those same items are
 * handed to the adapter, which edits them in place. On save, the checked formats are written as a
 * set, again blocking, and then the caller's callback runs.
 */
package com.miroro.diamond.barcode.view.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.ui.view.databinding.LayoutChecklistViewBinding
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import com.miroro.diamond.barcode.view.model.BarcodeDecoderTypeItem
import kotlinx.coroutines.runBlocking

class BarcodeFormatSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.radioButtonStyle, defStyleRes: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var binding: LayoutChecklistViewBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BarcodeFormatChecklistAdapter
    private lateinit var barcodeSettings: BarcodeSettingsDataStoreManager

    private var onSelectionSaved: () -> Unit = {}
    /**
     * There is one item per BarcodeFormat entry, all unchecked at first. This single list is
     * shared with the adapter, which is how saveFormatSelection sees the user's toggles.
     */
    private val items = BarcodeFormat.entries.map { BarcodeDecoderTypeItem(it, false) }

    init {
        initView()
    }

    fun initView() {
        binding = LayoutChecklistViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.btnSave.setOnClickListener {
            saveFormatSelection(it)
        }
        // This has to be set before initRecyclerView runs, because the attached branch below calls
        // it straight away and it reads the saved settings through this manager.
        barcodeSettings = BarcodeSettingsDataStoreManager.getInstance(context)

        // Attach the recyclerview if the view is already attached to window otherwise, configure the attach listener
        if (ViewCompat.isAttachedToWindow(this)) {
            initRecyclerView()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    // The listener is removed first, so a later detach and re-attach does not
                    // build a second adapter.
                    removeOnAttachStateChangeListener(this)
                    initRecyclerView()
                }

                override fun onViewDetachedFromWindow(p0: View) {
                }
            })
        }
    }

    private fun initRecyclerView() {
        val dividerItemDecoration = MaterialDividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            dividerInsetEnd = 8
            dividerInsetStart = 8
            dividerColor = Color.GRAY
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView = binding.recyclerView
        adapter = BarcodeFormatChecklistAdapter(getSelectedFormatsList())
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    private fun saveFormatSelection(it: View) {
        // If save is pressed before the list is built, every item is still unchecked and an empty
        // set is stored.
        val checkedItems = items.filter { it.isChecked }
        // runBlocking holds the click's thread until the set has been written, so the callback
        // only runs after the save finishes.
        runBlocking {
            barcodeSettings.saveBarcodeFormatSelection(checkedItems.map { checkedItem -> checkedItem.barcodeFormat }.toSet())
        }
        onSelectionSaved()
    }

    /**
     * This marks the shared items from the stored set and returns that same list. For example, a
     * stored set of {ARUCO} leaves only the ARUCO item checked.
     */
    private fun getSelectedFormatsList(): List<BarcodeDecoderTypeItem> {
        val selectedSet = runBlocking {
            barcodeSettings.getBarcodeSettings().barcodeFormatsSet
        }
        items.forEach { item ->
            item.isChecked = selectedSet.contains(item.barcodeFormat)
        }
        return items
    }

    /**
     * Until this is called, the callback after a save does nothing.
     */
    fun setSelectionSaved(selectionSaved: () -> Unit) {
        onSelectionSaved = selectionSaved
    }

}
