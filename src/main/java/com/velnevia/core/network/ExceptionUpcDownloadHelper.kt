/*
 * Builds and interprets exception-UPC data for the overlay. It checks whether cached UPC data is
 * older than an allowed age, turns API item details into placeholder UPCDetails records tagged
 * with one category, and maps a category to a pair of overlay colours. The three functions share
 * no state, so they can be called independently and in any order.
 */
package com.velnevia.core.network

import android.content.Context
import com.velnevia.R
import com.velnevia.core.CoreShell
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ItemDetail

object ExceptionUpcDownloadHelper {

    /**
     * Expiry is strict: an age exactly equal to maxAgeInSecs still counts as fresh.
     */
    fun isUpcCacheDataExpired(updatedAt: Long, maxAgeInSecs: Long): Boolean {
        val currentTime = Utils.getCurrentTime()
        // The raw time difference goes through ConverterUtils.getTimeInSecs before the comparison,
        // so updatedAt must be in the same unit as Utils.getCurrentTime.
        val cacheAgeInSecs = ConverterUtils.getTimeInSecs(currentTime - updatedAt)
        return cacheAgeInSecs > maxAgeInSecs
    }

    fun getExceptionUpcLists(
        itemDetailList: List<ItemDetail>,
        wmShellLogger: IShellLogger,
        upcType: String
    ): List<UPCDetails> {
        // The category is resolved once, outside the loop, and every record built from this call
        // shares it.
        val exceptionItemCategory = ExceptionItemCategory.fromString(upcType)
        val topStockItems = mutableListOf<UPCDetails>()
        itemDetailList.forEach {
            try {
                // Only the UPC comes from the API. The other fields start as fixed defaults: -1,
                // nulls, false and ItemAcknowledgement.NONE.
                val exceptionItem = UPCDetails(
                    it.upc.toLong(),
                    -1,
                    exceptionItemCategory,
                    null,
                    null,
                    null,
                    false,
                    ItemAcknowledgement.NONE,
                    null,
                    null
                )
                topStockItems.add(exceptionItem)
            } catch (ex: Exception) {
                // A UPC that toLong cannot parse is logged here and skipped. The loop then
                // continues, so the returned list keeps input order but may be shorter than
                // itemDetailList.
                wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_PARSING_UPC",
                        fileName = CoreShell::class.simpleName,
                        message = "FEATURE_UPC: exception occurred while parsing upc from api due to: ${
                            ErrorUtils.getErrorMsg(ex.localizedMessage)
                        }",
                        requestBody = mutableMapOf(
                            "upcType" to exceptionItemCategory.name
                        )
                    )
                )
            }
        }
        return topStockItems
    }

    /**
     * The result is (item outline colour, icon colour). A null category, or any category other
     * than the three handled below, yields (null, null).
     */
    fun getExceptionOutlineColor(category: ExceptionItemCategory?, context: Context): Pair<String?, String?> {
        return category?.let {
            var exceptionTopStorkItemColor: String? = null
            var exceptionTopStorkIconColor: String? = null
            when (it) {
                ExceptionItemCategory.FEATURE -> {
                    exceptionTopStorkItemColor = Utils.getOverlayColor(R.color.color_solid_white, context)
                    exceptionTopStorkIconColor = Utils.getOverlayColor(R.color.color_black, context)
                }
                ExceptionItemCategory.CLEARANCE -> {
                    exceptionTopStorkItemColor = Utils.getOverlayColor(R.color.color_yellow, context)
                    exceptionTopStorkIconColor = Utils.getOverlayColor(R.color.color_black, context)
                }
                ExceptionItemCategory.DELETED -> {
                    exceptionTopStorkItemColor = Utils.getOverlayColor(R.color.color_red, context)
                    exceptionTopStorkIconColor = Utils.getOverlayColor(R.color.color_white, context)
                }
                else -> {}
            }
            Pair(exceptionTopStorkItemColor, exceptionTopStorkIconColor)
        } ?: Pair(null, null)
    }
}
