/*
 * Merges barcode reads from camera frames into one de-duplicated item list, splits items by SGLN
 * key and wraps UPCs in a single Batch, then reports them as analytics events by building Android
 * Bundles and passing them to IShellLogger. The timestamp that createBatchList returns is meant to
 * be passed into sendUpcLocationEvent. A group key from groupItemBarcodeInformationLists becomes
 * its sglnKey. sortAndPushScanEvent sorts items by exception category and hands them to
 * sendItemExceptionEvent and sendScannerEvent, which build and log their Bundles inside
 * coroutines. Overlay taps are resolved through fetchItemDetailsOfTappedOverlay, and
 * getOverlayClickEventPayload builds a Bundle for them. The class has no fields, so calls share no
 * state beyond the literal key "null" used for items without an SGLN.
 */
package com.velnevia.core.processor

import android.os.Bundle
import com.velnevia.bridge.JSONUtils
import com.velnevia.core.CoreShell
import com.velnevia.core.commons.FrameProcessorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.Batch
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.FrameWithSectionLabel
import com.velnevia.core.models.IItemBarcodeInformation
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ItemBarcodeInformation
import com.velnevia.core.models.ItemBarcodeInformationWithSectionLabel
import com.velnevia.core.models.Location
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.models.UpcInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FrameProcessorHelper {

    /**
     * Walks the frames from last to first and keeps only the first item seen for each UPC, so the
     * copy from the latest frame wins. For example, frames [A{upc 1}, B{upc 1, upc 2}] yield [B's
     * upc 1, B's upc 2]. The output lists the last frame's items first. Each insert scans the
     * whole result, so the cost grows with the square of the item count.
     */
    fun combineItemBarcodeInformationLists(frames: List<FrameWithSectionLabel>): List<ItemBarcodeInformationWithSectionLabel> {
        val combinedItemList = mutableListOf<ItemBarcodeInformationWithSectionLabel>()
        frames.asReversed().forEach { frame ->
            frame.itemBarcodeInformationList.forEach { item ->
                if (!doesItemBarcodeExist(combinedItemList, item)) combinedItemList.add(item)
            }
        }
        return combinedItemList
    }

    private fun doesItemBarcodeExist(
        itemList: List<IItemBarcodeInformation>,
        item: IItemBarcodeInformation
    ): Boolean {
        // Two items count as duplicates when their UPCs match, even if every other field differs.
        return itemList.any { it.upc == item.upc }
    }

    /**
     * Always returns exactly one Batch, even for an empty item list, where its UPC list is empty.
     * The same timestamp fills both time arguments and is returned as well, so the caller can
     * reuse it in sendUpcLocationEvent.
     */
    fun createBatchList(currentAisle: String?, itemList: List<ItemBarcodeInformationWithSectionLabel>): Pair<List<Batch>, Long>{
        val batchList = mutableListOf<Batch>()
        val currentTimestamp = Utils.getCurrentTime()
        val upcList = mutableListOf<String>()
        itemList.forEach { upcList.add(it.upc.toString()) }
        batchList.add(Batch(currentTimestamp, currentTimestamp, upcList, currentAisle))
        return Pair(batchList, currentTimestamp)
    }

    /**
     * This method will be used to group itemBarcodeInformationList based on SGLN number.
     * Input: List of itemBarcodeInformation
     * Output: Map(SGLN -> List of ItemBarcodeInformation)
     * **/
    fun groupItemBarcodeInformationLists(barcodeList: List<ItemBarcodeInformationWithSectionLabel>, currentAisle: String): MutableMap<String, MutableList<ItemBarcodeInformationWithSectionLabel>> {
        // Group barcodeList by SGLN
        val groupedMap = mutableMapOf<String, MutableList<ItemBarcodeInformationWithSectionLabel>>()
        if (barcodeList.isEmpty()) return groupedMap

        barcodeList.forEach {
            // Items whose locations give no SGLN for this aisle are grouped under the literal
            // string "null". sendUpcLocationEvent checks for that same string to leave out the
            // sgln195 field.
            val sgln = Utils.getSGLNInformationFromLocation(it.locList, currentAisle) ?: "null"
            // Each group keeps its items in input order.
            if (groupedMap.containsKey(sgln)) {
                val currList = groupedMap[sgln]
                currList?.add(it)
            } else {
                groupedMap[sgln] = mutableListOf<ItemBarcodeInformationWithSectionLabel>(it)
            }
        }
        return groupedMap
    }

    // Sending SCANNER_EVENT
    fun sendScannerEvent(
        itemBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>,
        scannerContext: ScannerContext,
        defaultScope: CoroutineScope,
        wmShellLogger: IShellLogger
        ) {
        // The Bundle is built and logged inside the launched coroutine, so this method returns
        // before the event is sent.
        defaultScope.launch {
            val eventPayload = Bundle()

            // For eventContext
            val eventContext = Utils.getEventContext(scannerContext)
            eventPayload.putBundle("eventContext", eventContext)

            // For payload
            val payload = Bundle()

            // downstockEligibleUpcList
            val downstockEligibleList = itemBarcodeInformationList.filter { it.downstockEligible == true }
            // Items are split by the three-state downstockEligible flag: true, false, and null
            // (extra read). Each item lands in exactly one of the three arrays.
            payload.putStringArray(
                "downstockEligibleUpcList",
                downstockEligibleList.map { it.upc.toString() }.toTypedArray())

            //downstockNonEligibleUpcList
            val downstockNonEligibleList = itemBarcodeInformationList.filter { it.downstockEligible == false }
            payload.putStringArray(
                "downstockNonEligibleUpcList",
                downstockNonEligibleList.map { it.upc.toString() }.toTypedArray())

            //extraReadUpcList
            val extraReadList = itemBarcodeInformationList.filter { it.downstockEligible == null }
            payload.putStringArray(
                "extraReadUpcList",
                extraReadList.map { it.upc.toString() }.toTypedArray())

            // The payload is always a one-element parcelable array, the same shape the other
            // events use.
            eventPayload.putParcelableArray("payload", arrayOf(payload))
            // Unlike the UPC location event, this one is logged without the delay flag.
            wmShellLogger.logVizpickLogV3Event("SCANNER_EVENT", eventPayload, false)
        }
    }

    /**
     * Runs on the caller's thread with no coroutine. Every batch bundle carries the passed-in
     * currTimestamp as a string, not any time stored in the Batch itself.
     */
    fun sendUpcLocationEvent(
        scannerContext: ScannerContext,
        currTimestamp: Long,
        batchList: List<Batch>,
        sglnKey: String,
        wmShellLogger: IShellLogger
    ){
        val eventContext: Bundle = Utils.getEventContext(scannerContext)
        val upcLocation: MutableList<Bundle> = batchList.map { batch ->
            val batchBundle = Bundle().apply {
                putString("timestamp", currTimestamp.toString())
                putString("sectionLabel", batch.sectionLabel)
                putStringArray("upcList", batch.upcList.toTypedArray())
            }
            batchBundle
        }.toMutableList()

        val upcLocationEventRequest: Bundle = Bundle().apply {
            putBundle("eventContext", eventContext)
            // The "null" key written by groupItemBarcodeInformationLists means no SGLN was found,
            // so the field is omitted rather than sent with that text.
            if(sglnKey != "null") {
                putString("sgln195", sglnKey)
            }
            putParcelableArray("payload", upcLocation.toTypedArray())
        }
        // Logged with isDelayLog set to true, unlike the scanner and item exception events.
        wmShellLogger.logVizpickLogV3Event(eventName = "UPC_LOCATION_EVENT", parameters = upcLocationEventRequest, isDelayLog = true)
    }

    // Sort items into the exception lists and the scanner list
    fun sortAndPushScanEvent(
        itemBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>,
        scannerContext: ScannerContext,
        ioScope: CoroutineScope,
        wmShellLogger: IShellLogger,
        properties: Properties
    ) {
        val featureList = mutableListOf<ItemBarcodeInformationWithSectionLabel>()
        val clearanceList = mutableListOf<ItemBarcodeInformationWithSectionLabel>()
        val deletedList = mutableListOf<ItemBarcodeInformationWithSectionLabel>()
        val scannerList = mutableListOf<ItemBarcodeInformationWithSectionLabel>()

        itemBarcodeInformationList.forEach {
            val exceptionCategory = it.exceptionCategory
            // The category stored on the item is re-evaluated through JSONUtils against the
            // exception flag status taken from properties. The result may be null.
            val exceptionCategoryFromJSON: ExceptionItemCategory? = JSONUtils.getUpdatedExceptionCategory(exceptionCategory, Utils.getExceptionFlagStatus(false, properties))

            // A null or unmatched category falls back to the scanner list, so every item goes into
            // exactly one list.
            when(exceptionCategoryFromJSON){
                ExceptionItemCategory.NONE -> scannerList.add(it)
                ExceptionItemCategory.FEATURE -> featureList.add(it)
                ExceptionItemCategory.CLEARANCE -> clearanceList.add(it)
                ExceptionItemCategory.DELETED -> deletedList.add(it)
                else -> scannerList.add(it)
            }
        }
        // Both calls launch into the same scope and return at once. Each item reaches either the
        // item exception event or the scanner event, never both.
        sendItemExceptionEvent(featureList, clearanceList, deletedList, scannerContext, ioScope, wmShellLogger)
        sendScannerEvent(scannerList, scannerContext, ioScope, wmShellLogger)
    }


    fun sendItemExceptionEvent(
        featureBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>,
        clearanceBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>,
        deletedBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>,
        scannerContext: ScannerContext,
        defaultScope: CoroutineScope,
        wmShellLogger: IShellLogger
    ) {
        defaultScope.launch {
            // No event is sent when all three lists are empty. If any one list has items, all
            // three keys are written, and some may hold empty arrays.
            if (featureBarcodeInformationList.isEmpty() && clearanceBarcodeInformationList.isEmpty() && deletedBarcodeInformationList.isEmpty()) return@launch // Kill the sequence if all are empty
            val itemExceptionEventPayload = Bundle()
            // Event context
            itemExceptionEventPayload.putBundle("eventContext", Utils.getEventContext(scannerContext))

            // Payload
            val featureUpcPayload = Bundle()
            // featureUpcList
            val featureList = featureBarcodeInformationList
            // Despite its name, featureUpcPayload receives all three lists as separate keys of one
            // Bundle.
            featureUpcPayload.putStringArray(
                "featureUpcList",
                featureList.map { it.upc.toString() }.toTypedArray()
            )

            // clearanceUpcList
            val clearanceList = clearanceBarcodeInformationList
            featureUpcPayload.putStringArray(
                "clearanceUpcList",
                clearanceList.map { it.upc.toString() }.toTypedArray()
            )

            // deletedUpcList
            val deletedList = deletedBarcodeInformationList
            featureUpcPayload.putStringArray(
                "deletedUpcList",
                deletedList.map { it.upc.toString() }.toTypedArray()
            )
            itemExceptionEventPayload.putParcelableArray("payload", arrayOf(featureUpcPayload))
            wmShellLogger.logVizpickLogV3Event("ITEM_EXCEPTION_EVENT", itemExceptionEventPayload, false)
        }
    }

    /**
     * A null key returns (null, false) without querying coreShell. Otherwise an item is always
     * built. The Boolean is true only when coreShell returned UpcInfo. When it returns none, the
     * item falls back to an empty location list and NONE acknowledgement.
     */
    suspend fun fetchItemDetailsOfTappedOverlay(
        overlayKey: Long?,
        anchorCallback: AnchorCallbackInterface,
        barcodeData: BarcodeData,
        coreShell: CoreShell
    ): Pair<ItemBarcodeInformation?, Boolean> {
        if (overlayKey == null) {
            return Pair(null, false)
        }
        var isClicked = false
        var locList:  MutableList<Location> = mutableListOf<Location>()
        var upcDetailsOfClickedOverlay = ItemAcknowledgement.NONE
        val upcInfo: UpcInfo? = coreShell.getUpcDetailsOfClickedOverlay(overlayKey, anchorCallback)
        if (upcInfo != null) {
            locList = upcInfo.location as MutableList<Location>
            upcDetailsOfClickedOverlay = upcInfo.itemAcknowledgement
            isClicked = true
        }
        val itemBarcodeInformation = getItemBarcodeInformation(
            overlayKey,
            upcInfo,
            locList,
            barcodeData,
            upcDetailsOfClickedOverlay
        )
        return Pair(itemBarcodeInformation, isClicked)
    }

    private fun getItemBarcodeInformation(
        overlayKey: Long,
        upcInfo: UpcInfo?,
        locList: List<Location>,
        barcodeData: BarcodeData,
        upcDetailsOfClickedOverlay: ItemAcknowledgement
    ): ItemBarcodeInformation {
        val itemDesc = upcInfo?.itemDesc
        val imageUrl = upcInfo?.imageUrl
        // A missing eligibility value becomes false, so a tapped item is treated as not eligible
        // rather than as an extra read.
        val downstockEligible = upcInfo?.downstockEligible?: false
        // When the barcode has no corners, an empty point list is converted, giving a path with no
        // points.
        val labelBoundingBox = FrameProcessorUtils.convertRegionPointsToPath(barcodeData.corners?: listOf())
        val exceptionCategory = upcInfo?.exceptionCategory
        val featureLocation = upcInfo?.featureLocation
        // A missing exception category defaults to NONE. The overlay key itself serves as the UPC.
        val clickedOverlayItemInformation = ItemBarcodeInformation(
            upc = overlayKey,
            description = itemDesc,
            imageUrl = imageUrl,
            locList = locList,
            downstockEligible = downstockEligible,
            downstockEligibleAcknowledgement= upcDetailsOfClickedOverlay,
            path = labelBoundingBox,
            exceptionCategory = exceptionCategory ?: ExceptionItemCategory.NONE,
            featureLocation = featureLocation
        )
        return clickedOverlayItemInformation
    }

    /**
     * Builds the Bundle without logging it; sending it is left to the caller.
     */
    fun getOverlayClickEventPayload(
        itemBarcodeInformation: ItemBarcodeInformation,
        scannerContext: ScannerContext
    ): Bundle {
        val eventPayload = Bundle()

        // For eventContext
        val eventContext = Utils.getEventContext(scannerContext)
        eventPayload.putBundle("eventContext", eventContext)

        // For payload
        val payload = Bundle()
        // Chooses the one overlay-color array that holds the UPC. With NONE acknowledgement, an
        // eligible item (true) goes to blue and false goes to white. THUMBS_UP goes to green and
        // THUMBS_DOWN to white. For example, upc 42 with NONE and downstockEligible true gives
        // blueOverlayUpcList ["42"].
        when(itemBarcodeInformation.downstockEligibleAcknowledgement){
            ItemAcknowledgement.NONE -> {
                if(itemBarcodeInformation.downstockEligible == true){
                    payload.putStringArray(
                        "blueOverlayUpcList",
                        arrayOf(itemBarcodeInformation.upc.toString())
                    )
                } else {
                    payload.putStringArray(
                        "whiteOverlayUpcList",
                        arrayOf(itemBarcodeInformation.upc.toString())
                    )
                }
            }
            ItemAcknowledgement.THUMBS_UP -> {
                payload.putStringArray(
                    "greenOverlayUpcList",
                    arrayOf(itemBarcodeInformation.upc.toString())
                )
            }
            ItemAcknowledgement.THUMBS_DOWN ->{
                payload.putStringArray(
                    "whiteOverlayUpcList",
                    arrayOf(itemBarcodeInformation.upc.toString())
                )
            }
        }

        // As in the other events, the payload is wrapped in a one-element parcelable array under
        // "payload".
        eventPayload.putParcelableArray("payload", arrayOf(payload))
        return eventPayload
    }
}
