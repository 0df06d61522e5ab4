/*
 * Item details for one numeric UPC: upc, the location list, the exception category and the
 * acknowledgement are non-null, and the rest are nullable.
 */
package com.velnevia.core.models

data class UpcInfo(
    val upc: Long,
    val itemDesc: String?,
    val imageUrl: String?,
    val location: List<Location>,
    val downstockEligible: Boolean?,
    val exceptionCategory: ExceptionItemCategory,
    val featureLocation: List<Any>?,
    val itemAcknowledgement: ItemAcknowledgement,
    val updatedEligibility: Boolean?
)
