/*
 * Holds one item's barcode display data along with a section label. Its equality and hashing look
 * only at upc, so copies that differ in any other field count as the same item in sets and maps.
 */
package com.velnevia.core.models

import android.graphics.Path

data class ItemBarcodeInformationWithSectionLabel(
    override val upc: Long,
    val description: String?,
    val imageUrl: String?,
    override val locList: List<Location?>,
    override val downstockEligible: Boolean?,
    val downstockEligibleAcknowledgement: ItemAcknowledgement,
    val path: Path,
    val barcodeValue:String?,
    val barcodeColor: String?,
    val barcodeStroke: String?,
    val upcLabel: UpcLabelType?,
    val barcodeType: String?,
    override val exceptionCategory: ExceptionItemCategory?,
    val featureLocation: List<Any>?,
    val exceptionColor: String?,
    val sectionLabel: String?
) : IItemBarcodeInformation{

    // Equality and hashing are based on the UPC only.
    override fun equals(other: Any?) : Boolean = when {
        this === other -> true
        // Any IItemBarcodeInformation implementation can compare equal here, not only this class,
        // as long as the upc matches.
        other !is IItemBarcodeInformation -> false
        upc != other.upc -> false
        else -> true
    }

    /**
     * Keeps the hash in line with equals: two items with upc 12345 hash the same whatever their
     * other fields.
     */
    override fun hashCode() : Int {
        return upc.hashCode()
    }

    companion object
}
