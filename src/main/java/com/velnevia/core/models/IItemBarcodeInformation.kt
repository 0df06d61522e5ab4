/*
 * Read-only contract for scanned item records, which ItemBarcodeInformation implements and
 * compares by upc.
 */
package com.velnevia.core.models

interface IItemBarcodeInformation {
    val upc: Long
    val locList: List<Location?>
    val downstockEligible: Boolean?
    val exceptionCategory: ExceptionItemCategory?
}
