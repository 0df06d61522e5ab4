/*
 * Shows one checkbox row per barcode-format item and writes each toggle straight back into the
 * shared item objects, so whoever owns the list sees the current choices without any extra
 * callback. Binding copies an item's state into its row and installs a listener that updates that
 * item and then applies the ARUCO/VIZPICK rule, which can uncheck another item and refresh only
 * that row.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.view.model.BarcodeDecoderTypeItem

class BarcodeFormatChecklistAdapter(private val items: List<BarcodeDecoderTypeItem>):
    RecyclerView.Adapter<BarcodeFormatChecklistAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val checkbox: ToggleableCheckedTextView = itemView.findViewById(R.id.checkbox)!!
        fun bind(item: BarcodeDecoderTypeItem) {
            checkbox.isChecked = item.isChecked
            // The listener is replaced on every bind, so a recycled holder always writes to the
            // item at its current position and never to the one it showed before.
            checkbox.onCheckedChanged = { isChecked ->
                item.isChecked = isChecked
                checkArucoVizpickSelection(item)
            }
            checkbox.text = item.barcodeFormat.name
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_checklist, parent, false)
        return ViewHolder(itemView)
    }

    // ARUCO and VIZPICK are mutually exclusive: checking one unchecks the other
    fun checkArucoVizpickSelection(selectedItem: BarcodeDecoderTypeItem) {
        // Unchecking never touches the other format; only a new check can clear its counterpart.
        if (!selectedItem.isChecked)
            return
        if (selectedItem.barcodeFormat != BarcodeFormat.ARUCO && selectedItem.barcodeFormat != BarcodeFormat.VIZPICK)
            return

        val formatToCheck = when (selectedItem.barcodeFormat) {
            BarcodeFormat.ARUCO -> BarcodeFormat.VIZPICK
            BarcodeFormat.VIZPICK -> BarcodeFormat.ARUCO
            else -> return
        }

        // The counterpart's position is found by scanning the whole list. For example, checking
        // ARUCO while VIZPICK is checked sets VIZPICK to false and calls notifyItemChanged on
        // VIZPICK's index, so that row rebinds and shows the box cleared.
        items.forEachIndexed { index, item ->
            if (item.barcodeFormat == formatToCheck && item.isChecked) {
                item.isChecked = false
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
