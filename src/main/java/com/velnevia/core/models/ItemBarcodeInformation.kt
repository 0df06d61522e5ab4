/*
 * Scanned item record holding display text, image, drawing path, label styling and exception
 * details alongside the shared barcode fields.
 */
package com.velnevia.core.models

import android.graphics.Path

data class ItemBarcodeInformation(
    override val upc: Long,
    val description: String?,
    val imageUrl: String?,
    override val locList: List<Location?>,
    override val downstockEligible: Boolean?,
    val downstockEligibleAcknowledgement: ItemAcknowledgement,
    val path: Path,
    val barcodeValue: String? = null,
    val barcodeColor: String? = null,
    val barcodeStroke: String? = null,
    val upcLabel: UpcLabelType = UpcLabelType.NONE,
    val barcodeType: String? = null,
    override val exceptionCategory: ExceptionItemCategory = ExceptionItemCategory.NONE,
    val featureLocation: List<Any>? = null,
    val exceptionColor: String? = null

): IItemBarcodeInformation {
    // Identity is determined by the UPC only
    override fun equals(other: Any?): Boolean {
        // Accepts any IItemBarcodeInformation implementation, so a record can equal an object of
        // another type with the same upc; any other object gives false.
        return when {
            other === this -> true
            other == null -> false
            else -> (other as? IItemBarcodeInformation)
                ?.let { (upc == it.upc) }
                ?: false
        }
    }

    /**
     * Matches equals: records with upc 123 but different paths or descriptions hash alike.
     */
    override fun hashCode(): Int {
        return upc.hashCode()
    }
}
