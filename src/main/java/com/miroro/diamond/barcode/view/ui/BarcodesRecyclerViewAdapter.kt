/*
 * Shows barcodes in a RecyclerView, one row per entry of barcodeList, with each row giving the
 * decoded value and the format name. RecyclerView sizes the list through getItemCount, inflates
 * rows in onCreateViewHolder, then fills them by position in onBindViewHolder.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.ui.view.R

internal class BarcodesRecyclerViewAdapter : RecyclerView.Adapter<BarcodesRecyclerViewAdapter.ViewHolder>() {

    /**
     * The recycler view list: barcodes available to show on the list
     */
    var barcodeList: List<Barcode> = arrayListOf()

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Both views are looked up once per inflated row, so binding a recycled row only sets text
        // on the cached TextViews.
        val barcodeText: TextView = itemView.findViewById(R.id.tv_decode_value)!!
        val barcodeType: TextView = itemView.findViewById(R.id.tv_type_value)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.barcode_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row index is used directly on barcodeList, so it must agree with the size last
        // reported by getItemCount.
        holder.barcodeText.text = barcodeList[position].value
        holder.barcodeType.text = barcodeList[position].format.name
    }

    override fun getItemCount(): Int = barcodeList.size
}
