/*
 * Shows a checklist with one checkbox row per DecoderHintsItem, each labelled with its hint's
 * name. Toggling a box writes straight back into that item's isChecked, so the caller reads the
 * choices from the same list it passed in. That list is fixed when the adapter is built.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.view.model.DecoderHintsItem

internal class DecoderHintsChecklistAdapter(
    private val items: List<DecoderHintsItem>,
) : RecyclerView.Adapter<DecoderHintsChecklistAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkbox: ToggleableCheckedTextView = itemView.findViewById(R.id.checkbox)!!
        fun bind(item: DecoderHintsItem) {
            checkbox.isChecked = item.isChecked
            // The callback is replaced on every bind, so a recycled row writes only to the item it
            // currently shows.
            checkbox.onCheckedChanged = { value ->
                item.isChecked = value
            }
            checkbox.text = item.decoderHints.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_checklist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size
}
