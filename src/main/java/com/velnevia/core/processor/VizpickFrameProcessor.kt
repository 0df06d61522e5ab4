/*
 * Turns each camera frame's barcodes into item overlays and buffers them until a timer or an
 * explicit flush sends them out as scan and UPC location events. Each frame is split into section
 * labels and item barcodes, and every item is looked up through coreShell. The frame is then
 * stamped and queued in a copy-on-write list. Flushes snapshot that list, combine the frames, push
 * one scan event, and send location events grouped by section label. The current label, the last
 * scanned label (cached here and persisted through properties) and the set of labels with no items
 * yet are shared across frames. setCoreShell must run before frames or taps arrive, initProcessor
 * starts the timer, and cleanUp flushes, stops the timer and then resets the labels.
 */
package com.velnevia.core.processor

import android.content.Context
import android.os.Bundle

import com.velnevia.core.CoreShell
import com.velnevia.core.commons.BarcodeUtils
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.FrameProcessorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.Batch
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.FrameWithSectionLabel
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ItemBarcodeInformation
import com.velnevia.core.models.ItemBarcodeInformationWithSectionLabel
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.models.UpcInfo
import com.velnevia.core.models.UpcLabelType

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.functions.Function1

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VizpickFrameProcessor constructor(
    private val context: Context,
    internal val wmShellLogger: IShellLogger,
    private val processorHelper: FrameProcessorHelper,
    private val properties: Properties
) {
    /**
     * Set from the last section label seen by createItemBarcodeData and kept across frames, so a
     * frame without a label inherits the previous frame's label; it is cleared only by
     * resetSectionLabelData.
     */
    private var currentSectionLabel: String? = null
    /**
     * Must be set through setCoreShell before frames are processed; otherwise the lateinit access
     * throws, and processFramesForTracking drops the frame in its catch.
     */
    private lateinit var coreShell: CoreShell
    /**
     * In-memory copy of the persisted last label; getSectionLabelData reads properties only while
     * this is null.
     */
    private var lastScannedSectionLabel: String? = null
    /**
     * Coroutine scope for the asynchronous event processing.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Frames waiting for the next flush; the copy-on-write list lets the timer callback and IO
     * coroutines snapshot it and remove from it while new frames are still being added.
     */
    private val frames = CopyOnWriteArrayList<FrameWithSectionLabel>()
    /**
     * Section labels scanned with no item barcode after them yet, filled only when new UPC mapping
     * is enabled; only the keys are used, and insertion order decides the order of the empty
     * batches.
     */
    private val emptySection = linkedMapOf<String, Boolean>()
    private var periodicEventProcessor: PeriodicEventProcessor? = null
    /**
     * The most recent flush launched by sendPendingEvents; cleanUp waits on it before resetting
     * the labels.
     */
    private var pendingEventsJob: Job? = null
    /**
     * Passed as launch context so uncaught failures in this class's coroutines are logged instead
     * of surfacing.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler = VizpickFrameProcessorExceptionHandler(
        key = CoroutineExceptionHandler,
        processor = this
    )

    /**
     * Must be called for timed flushes to happen; without it frames are only sent by
     * sendPendingEvents or cleanUp.
     */
    fun initProcessor() {
        startEventProcessing()
    }

    fun setCoreShell(shell: CoreShell) {
        this.coreShell = shell
    }

    suspend fun processFramesForTracking(
        context: ScannerContext,
        barcodeList: List<BarcodeData>,
        threshold: Float
    ) {
        // One failed lookup discards the whole frame, including barcodes already resolved, because
        // the catch wraps every step.
        try {
            // sectionLabel is the current label after this frame and may come from an earlier
            // frame when this one has no label.
            val (itemBarcodes, sectionLabel) = createItemBarcodeData(barcodeList)
            // Get overlays based on UPC info
            val itemBarcodeInfo = getInformationForItemBarcodes(
                context = context,
                barcodesList = itemBarcodes,
                sectionLabel = sectionLabel
            )

            // Persists the label on every frame that has one, inherited or not, so the legacy
            // batching path can read it after a restart.
            if (sectionLabel != null) {
                saveSectionLabelData(sectionLabel)
            }

             // The frame is queued even if no barcode resolved, stamped with the current time for
             // the next flush.
             saveFrameForEventProcessing(
                 frameData = FrameWithSectionLabel(
                     Utils.getCurrentTime(),
                     context,
                     itemBarcodeInfo
                 )
             )

        } catch (exception: Exception) {
            // Errors while processing a frame are ignored.
        }
    }

    /**
     * A helper method that fetches the item details for a list of barcodes.
     */
    @Suppress("LoopWithTooManyJumpStatements")
    private suspend fun getInformationForItemBarcodes(
        context: ScannerContext,
        barcodesList: List<BarcodeData>,
        sectionLabel: String?,
    ): List<ItemBarcodeInformationWithSectionLabel> {
        // One entry per barcode whose value parses to a Long; values for which parseToLong returns
        // null are skipped.
        val itemBarcodeInformations = mutableListOf<ItemBarcodeInformationWithSectionLabel>()
        barcodesList.forEach { overlaysData ->
            val upc = ConverterUtils.parseToLong(overlaysData.value) ?: return@forEach
            lateinit var itemInformation: ItemBarcodeInformation
            // Lookups run one after another; a null result is allowed and turns into default
            // fields in createItemBarcodeInformation.
            val itemDetailsInformation = coreShell.getItemInformation(
                upc,
                properties
            )
            // Only downstockEligible == true gives DOWNSTOCK_ELIGBLE, while false or null gives
            // NON_DOWNSTOCK_ELIGBLE; no location data is passed, so color and stroke stay null.
            itemInformation = createItemBarcodeInformation(itemDetailsInformation,upc,overlaysData,null,if (itemDetailsInformation?.downstockEligible == true) UpcLabelType.DOWNSTOCK_ELIGBLE else
                UpcLabelType.NON_DOWNSTOCK_ELIGBLE, overlaysData.value)
            // Every item of the frame gets the same sectionLabel, which later decides the batch
            // each UPC lands in.
            itemBarcodeInformations.add(
                ItemBarcodeInformationWithSectionLabel(
                    upc = upc,
                    description = itemInformation.description,
                    imageUrl = itemInformation.imageUrl,
                    locList = itemInformation.locList,
                    downstockEligible = itemInformation.downstockEligible,
                    downstockEligibleAcknowledgement = itemInformation.downstockEligibleAcknowledgement,
                    path = itemInformation.path,
                    barcodeValue = itemInformation.barcodeValue,
                    barcodeColor = itemInformation.barcodeColor,
                    barcodeStroke = itemInformation.barcodeStroke,
                    upcLabel = itemInformation.upcLabel,
                    barcodeType = itemInformation.barcodeType,
                    exceptionCategory = itemInformation.exceptionCategory,
                    featureLocation = itemInformation.featureLocation,
                    exceptionColor = itemInformation.exceptionColor,
                    sectionLabel = sectionLabel
                )
            )

        }

        return itemBarcodeInformations
    }

    /**
     * With null item details this yields empty locations, NONE acknowledgement and NONE exception
     * category; updatedEligibility wins over downstockEligible when both are present, and no
     * corners give an empty path.
     */
    fun createItemBarcodeInformation(itemDetailsInformation: UpcInfo?,
                                     upc: Long,
                                     barcode: BarcodeData,
                                     locationData: Pair<String, String>?,
                                     upcLabelType: UpcLabelType,
                                     upcWithCheckDigit: String) : ItemBarcodeInformation {
        return ItemBarcodeInformation(
            upc = upc,
            description = itemDetailsInformation?.itemDesc,
            imageUrl = itemDetailsInformation?.imageUrl,
            locList = itemDetailsInformation?.location ?: mutableListOf(),
            downstockEligible = itemDetailsInformation?.updatedEligibility
                ?: itemDetailsInformation?.downstockEligible,
            downstockEligibleAcknowledgement = itemDetailsInformation?.itemAcknowledgement
                ?: ItemAcknowledgement.NONE,
            path = FrameProcessorUtils.convertRegionPointsToPath(
                points = barcode.corners ?: emptyList()
            ),
            barcodeValue = upcWithCheckDigit,
            barcodeColor = locationData?.first,
            barcodeStroke = locationData?.second,
            upcLabel = upcLabelType,
            barcodeType = barcode.type,
            exceptionCategory = itemDetailsInformation?.exceptionCategory ?: ExceptionItemCategory.NONE,
            featureLocation = itemDetailsInformation?.featureLocation
        )
    }

    /**
     * Saves the given frame for further event processing.
     */
    fun saveFrameForEventProcessing(frameData: FrameWithSectionLabel) {
        try {
            // Failures here are logged, not thrown, so a frame can be lost without reaching the
            // caller.
            frames.add(frameData)
        } catch (exception: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(errorCode = "ERROR_TELEMETRY",
                    fileName = VizpickFrameProcessor::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exception.localizedMessage),
                    requestBody = mutableMapOf(
                        "logMessage" to "Send Error processing scanned frames on saving frames"),

                )
            )

        }
    }

    /**
     * Combines the given frames, pushes the scan event and sends the UPC location events.
     *
     * @param pendingFrames list of frames to process
     */
    fun processFrames(
        pendingFrames: List<FrameWithSectionLabel>
    ) {
        // An empty flush sends nothing, not even the empty-section batches.
        if (pendingFrames.isEmpty()) return
        // The oldest frame's scanner context, including its aisle, stands for every frame in this
        // flush.
        val context = pendingFrames[0].scannerContext
        // All pending frames are merged into one list before any event is built, so both the scan
        // event and the location events see the same items.
        val itemBarcodeInfoList = processorHelper.combineItemBarcodeInformationLists(pendingFrames)

        processorHelper.sortAndPushScanEvent(
            itemBarcodeInformationList = itemBarcodeInfoList,
            scannerContext = context,
            ioScope = ioScope,
            wmShellLogger = wmShellLogger,
            properties = properties
        )

        groupAndSendUpcLocationEvent(itemBarcodeInfoList, context)
    }

    private fun groupAndSendUpcLocationEvent(itemBarcodeInfoList : List<ItemBarcodeInformationWithSectionLabel>, context : ScannerContext) {
        /**
         * UPC list processing to divide into multiple events on the basis of Section-Label.
         */
        val sectionLabelUpcMap = processorHelper.groupItemBarcodeInformationLists(itemBarcodeInfoList, context.aisle)
        // Empty labels go out before the per-label events, and emptySection is cleared on every
        // flush while the flag is on.
        if(properties.isNewUpcMappingEnabled()) {
            sendEmptyUpcLocationEvent(context)
        }
        // With nothing to group, one event with an empty list and an empty key is still sent.
        if (sectionLabelUpcMap.isEmpty()) {
            sendUpcLocationEventWithBatch(context,
                mutableListOf(),
                "")
            return
        }

        // One location event per group, keyed by the group's section label.
        sectionLabelUpcMap.forEach { (sectionLabel, upcList) ->
            sendUpcLocationEventWithBatch(
                context,
                upcList,
                sectionLabel)
        }
    }

    private fun sendUpcLocationEventWithBatch(context : ScannerContext, upcList: List<ItemBarcodeInformationWithSectionLabel>, sectionLabel: String) {
        if(properties.isNewUpcMappingEnabled()){
            val batches = mutableListOf<Batch>()
            val currentTimestamp = Utils.getCurrentTime()
            //create new map batching upc list on basis of their section label
            val sectionLabelUpcMap = mutableMapOf<String?, MutableList<ItemBarcodeInformationWithSectionLabel>>()
            upcList.forEach {
                sectionLabelUpcMap.getOrPut(it.sectionLabel){ mutableListOf() }.add(it)
            }
            sectionLabelUpcMap.forEach{(sectionLabel, upcList) ->
                val newBatches = processorHelper.createBatchList(sectionLabel, upcList).first
                batches.addAll(newBatches)
            }
            processorHelper.sendUpcLocationEvent(
                scannerContext = context,
                currTimestamp = currentTimestamp,
                batchList = batches,
                sglnKey = sectionLabel,
                wmShellLogger = wmShellLogger
            )
        }else{
            // Legacy path: every batch is labeled with the last scanned label (in memory or
            // persisted), whatever the group key; the event key is still the group key.
            val lastSectionLabel = getSectionLabelData()
            val (batches, currentTimestamp) = processorHelper.createBatchList(lastSectionLabel, upcList)
            processorHelper.sendUpcLocationEvent(
                scannerContext = context,
                currTimestamp = currentTimestamp,
                batchList = batches,
                sglnKey = sectionLabel,
                wmShellLogger = wmShellLogger
            )
        }
    }

    /**
     * Sends one batch per label with no items; all batches share one timestamp as both id and
     * time, under an empty key.
     */
    private fun sendEmptyUpcLocationEvent(context : ScannerContext){
        val batches = mutableListOf<Batch>()
        val currentTimestamp = Utils.getCurrentTime()
        emptySection.keys.forEach { sectionLabel ->
            batches.add(
                Batch(
                    id = currentTimestamp,
                    timestamp = currentTimestamp,
                    upcList = emptyList(),
                    sectionLabel = sectionLabel
                )
            )
        }
        if(batches.isNotEmpty()) {
            processorHelper.sendUpcLocationEvent(
                scannerContext = context,
                currTimestamp = currentTimestamp,
                batchList = batches,
                sglnKey = "",
                wmShellLogger = wmShellLogger
            )
        }
        // Cleared even when no batches were sent, so each empty label is reported at most once.
        emptySection.clear()

    }

    /**
     * Starts event processing by creating a new instance of [PeriodicEventProcessor]
     * and starting the processor with a timer and a threshold callback.
     */
    private fun startEventProcessing() {
        // Run by PeriodicEventProcessor whenever its threshold is reached.
        val customThresholdRunnable = object : EventProcessorOutput {
            override fun onThresholdReached() {
                try {
                    // A snapshot is processed and then only the processed frames are removed, so a
                    // frame added between the two steps is kept for the next flush.
                    val processedFrames = ArrayList(frames)
                    processFrames(processedFrames)
                    // Removes only the snapshot's frames, matched by element equality.
                    frames.removeAll(processedFrames)
                } catch (exception: Exception) {
                    wmShellLogger.sendErrorLog(
                        ErrorParams(errorCode = "ERROR_TELEMETRY",
                            fileName = VizpickFrameProcessor::class.simpleName,
                            message = ErrorUtils.getErrorMsg(exception.localizedMessage),
                            requestBody = mutableMapOf(
                                "logMessage" to "Send Error processing scanned frames on Threshold reached"),

                        )
                    )
                }
            }
        }

        // Each call builds a new processor and replaces the reference held here.
        periodicEventProcessor = PeriodicEventProcessor()
        // The value 10L is handed to PeriodicEventProcessor, which decides how it paces the
        // listener.
        periodicEventProcessor?.startProcessor(
            trackingThreshold = 10L,
            listener = customThresholdRunnable
        )
    }


    /**
     * Splits the input barcodes into item barcodes (without check digit) and section labels.
     * The last scanned section label becomes the current section label.
     *
     * @param barcodeList The list of barcode to be preprocessed.
     * @return A pair of the item barcodes and the current section label.
     */
    fun createItemBarcodeData(barcodeList: List<BarcodeData>) : Pair<List<BarcodeData>, String?> {
        // Collects item barcodes with the check digit removed by BarcodeUtils; section labels are
        // left out.
        val barcodesWithoutLeadingZeroes = mutableListOf<BarcodeData>()
        barcodeList.forEach { barcode ->
            val updatedBarcode = barcode.copy(value = barcode.value.trimStart('0'))
            // The form with check digit is tested for being a section label; the form without it
            // is what gets stored and becomes the label value.
            val (barcodeWithoutCheckDigit, barcodeWithCheckDigit) = BarcodeUtils.getUPCWithCheckDigitFromBarcode(barcode.type, barcode.value)
            val isNewUpcMappingEnabled = properties.isNewUpcMappingEnabled()
            // Shadows the lambda parameter, keeping type and corners but using the value without
            // check digit.
            val barcode = BarcodeData(barcode.type, barcodeWithoutCheckDigit, barcode.corners)
            // Labels never reach the returned list, and the last label in list order wins. For
            // example, [item1, labelA, item2, labelB] gives current label B and items [item1,
            // item2].
            if (FrameProcessorUtils.isSectionLabel(barcodeWithCheckDigit, updatedBarcode.type, properties.isNewSectionLogicEnabled())) {
                currentSectionLabel = barcode.value
                if(isNewUpcMappingEnabled){
                    emptySection[barcode.value] = true
                }
                return@forEach
            } else{
                barcodesWithoutLeadingZeroes.add(barcode)
            }
            if (isNewUpcMappingEnabled) {
                // An item scanned after a label marks that label as non-empty. In the example
                // above, item2 removes A, so only B stays in emptySection, and item1 removes the
                // previous frame's label if it was still listed.
                if (currentSectionLabel != null && emptySection.containsKey(currentSectionLabel)) { emptySection.remove(currentSectionLabel) }
            }
        }
        // Returns the current label even when this frame contained none.
        return Pair(barcodesWithoutLeadingZeroes, currentSectionLabel)
    }

    /**
     * True for section labels; unlike createItemBarcodeData, it checks the raw value rather than
     * the form with check digit.
     */
    fun isInvalidBarcode(barcode: BarcodeData): Boolean {
        return FrameProcessorUtils.isSectionLabel(
            barcode.value,
            barcode.type,
            properties.isNewSectionLogicEnabled())
    }


    /**
     * Fetches the item details for the tapped overlay.
     *
     * @param itemBarcodeInformation The barcode of the tapped overlay.
     * @param loaderCallback Callback passed on to the details request.
     */
    suspend fun getDetailsOfTappedOverlay(
        itemBarcodeInformation: BarcodeData,
        loaderCallback: AnchorCallbackInterface,
    ): Pair<ItemBarcodeInformation?, Boolean> = processorHelper.fetchItemDetailsOfTappedOverlay(
       barcodeData = BarcodeData(
            type = itemBarcodeInformation.type,
            value = itemBarcodeInformation.value,
            corners = itemBarcodeInformation.corners
        ),
        anchorCallback = loaderCallback,
        overlayKey = ConverterUtils.parseToLong(itemBarcodeInformation.value),
        coreShell = coreShell

    )

    /**
     * Retrieves overlay click event payload for the provided UPC information.
     *
     * @param itemInfo The information about the UPC and label.
     * @param scannerContext The scanner context.
     * @return A [Bundle] object containing the overlay click event payload.
     */
    fun getOverlayClickEventPayload(
        itemInfo: ItemBarcodeInformation,
        scannerContext: ScannerContext
    ): Bundle = processorHelper.getOverlayClickEventPayload(itemInfo, scannerContext)

    /**
     * Sends any pending frames for processing and removes the processed frames from the list.
     *
     */
    fun sendPendingEvents() {
        try {
            // Returns right away; the job is kept so cleanUp can wait for this flush.
            pendingEventsJob = ioScope.launch(context = coroutineExceptionHandler) {
                try {
                    if (frames.isNotEmpty()) {
                        val pendingFrames = ArrayList(frames)
                        // processFrames works on copies, while removeAll below matches the
                        // original snapshot entries.
                        val clonedList = pendingFrames.map { it.copy() }
                        processFrames(clonedList)
                        // As on the threshold path, only the processed frames are removed, so
                        // frames saved during processFrames stay for the next flush.
                        frames.removeAll(pendingFrames)
                    }
                } catch (exception: Exception) {
                    wmShellLogger.sendErrorLog(
                        ErrorParams(errorCode = "ERROR_TELEMETRY",
                            fileName = VizpickFrameProcessor::class.simpleName,
                            message = ErrorUtils.getErrorMsg(exception.localizedMessage),
                            requestBody = mutableMapOf(
                                "logMessage" to "Error processing scanned frames on pending frames clear"),

                        )
                    )
                }
            }
        } catch (exception: Exception) {
            // Reached only if launching the coroutine itself fails; errors inside it are caught
            // above.
            wmShellLogger.sendErrorLog(
                ErrorParams(errorCode = "ERROR_TELEMETRY",
                    fileName = VizpickFrameProcessor::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exception.localizedMessage),
                    requestBody = mutableMapOf(
                        "logMessage" to "Error processing scanned frames on pending frames clear"),

                )
            )
        }
    }

    /**
     * Cleans up internal resources including any pending frames and timers.
     */
    fun cleanUp(dumpLogs: Boolean) {
        // Returns before the flush finishes; the reset is queued behind it.
        try {
            // Send pending events before cleanup
            sendPendingEvents()
            // Whether logs are dumped is passed straight through to the logger.
            wmShellLogger.dump(dumpLogs)
            // Stop event processing
            // It stops processing of any scheduled tasks
            periodicEventProcessor?.cleanUp()
            // Reset section label data once the pending events are sent
            val pendingJob = pendingEventsJob
            // The job is captured before this launch, so join waits for the flush started above.
            // The reset therefore cannot clear the label that the legacy batching reads during
            // that flush.
            ioScope.launch(context = coroutineExceptionHandler) {
                pendingJob?.join()
                resetSectionLabelData()
            }
        } catch (exception: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(errorCode = "ERROR_TELEMETRY",
                    fileName = VizpickFrameProcessor::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exception.localizedMessage),
                    requestBody = mutableMapOf(
                        // Log a message tag indicating the error while processing scanned frames
                        "logMessage" to "Error processing scanned frames on pending frames clear"
                    ),

                )
            )
        }
    }

    /**
     * Logs the given exception with the same fixed message as the pending-frame flush.
     */
    fun sendErrorLogs(e: Exception) {
        wmShellLogger.sendErrorLog(
            ErrorParams(errorCode = "ERROR_TELEMETRY",
                fileName = VizpickFrameProcessor::class.simpleName,
                message = ErrorUtils.getErrorMsg(e.localizedMessage),
                requestBody = mutableMapOf(
                    "logMessage" to "Error processing scanned frames on pending frames clear"),

            )
        )
    }

    /**
     * If the persisted value is also null, properties is read again on every call; null is also
     * returned after a read failure.
     */
    fun getSectionLabelData(): String? {
        try {
            // If lastScannedSectionLabel is not set, set it to the last saved section label
            lastScannedSectionLabel?: run {
                lastScannedSectionLabel = properties.getLastScannedSectionLabel()
            }
            return lastScannedSectionLabel
        } catch (ex: Exception) {
            // Log telemetry error message when reading section labels
            wmShellLogger.sendErrorLog(ErrorParams(errorCode = "ERROR_TELEMETRY",
                fileName = VizpickFrameProcessor::class.simpleName,
                message = ErrorUtils.getErrorMsg(ex.localizedMessage),
                requestBody = mutableMapOf(
                    "logMessage" to "Error saving section labels"),

            ))
        }
        return null
    }
    fun saveSectionLabelData(sectionLabel: String) {
        try {
            // Memory is updated first, so if persisting throws, this session still uses the new
            // label.
            lastScannedSectionLabel = sectionLabel
            properties.saveLastScannedSectionLabel(sectionLabel)
        } catch (ex: Exception) {
            // Log telemetry error message when saving section labels
            wmShellLogger.sendErrorLog(ErrorParams(errorCode = "ERROR_TELEMETRY",
                fileName = VizpickFrameProcessor::class.simpleName,
                message = ErrorUtils.getErrorMsg(ex.localizedMessage),
                requestBody = mutableMapOf(
                    // Log a message tag indicating the error saving section labels
                    "logMessage" to "Error saving section labels"),

            ))
        }
    }

    /**
     * If persisting null throws, lastScannedSectionLabel is already null but currentSectionLabel
     * keeps its value.
     */
    fun resetSectionLabelData(){
        try {
            lastScannedSectionLabel = null
            properties.saveLastScannedSectionLabel(null)
            currentSectionLabel = null
        } catch (ex: Exception) {
            // Log telemetry error message when resetting section labels
            wmShellLogger.sendErrorLog(ErrorParams(errorCode = "ERROR_TELEMETRY",
                fileName = VizpickFrameProcessor::class.simpleName,
                message = ErrorUtils.getErrorMsg(ex.localizedMessage),
                requestBody = mutableMapOf(
                    // Log a message tag indicating the error resetting section labels
                    "logMessage" to "Error resetting section labels"),

            ))
        }
    }
}
