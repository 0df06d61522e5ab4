/*
 * Sits between the camera screen and the overlay pipeline. It hands detected barcodes to the frame
 * processor on a background scope, builds item information from overlay mappings, and keeps the
 * results in the overlay cache, keyed by UPC text. The selected UPC is held as a string, with
 * "nil" meaning none; changing it evicts the cache entries for both the old and new values.
 * onCameraScreenOpened must run first, to set up the overlay manager and processor and stamp the
 * session start. onCameraScreenClosed resets the selection, clears every store and logs the
 * session length from that stamp.
 */
package com.velnevia.core.views

import android.content.Context
import com.velnevia.core.CoreShell
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.core.models.ItemBarcodeInformation
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.models.UpcInfo
import com.velnevia.core.processor.OverlayCacheImpl
import com.velnevia.core.processor.VizpickFrameProcessor
import com.velnevia.view.managers.OverlayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VizpickScannerViewManager(
  private val context: Context,
  private val overlayManager: OverlayManager,
  private val wmShellLogger: IShellLogger,
  private val frameProcessor: VizpickFrameProcessor,
  private val overlayCacheImpl: OverlayCacheImpl
) {
    /**
     * Maps each barcode value to its type; a value seen again keeps only its latest type, and the
     * whole map is emptied when the camera screen closes.
     */
    private val detectedBarcodeList: HashMap<String, Any> = HashMap()
    /**
     * "nil" stands for no selection and is passed as-is to the overlay manager when mapping
     * detected barcodes.
     */
    private var selectedUpc : String = "nil"
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later frames can
     * still be processed.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set when a session starts and read when it ends to get the duration; it stays 0 if
     * onCameraScreenOpened never ran.
     */
    private var cameraSessionTimeStamp : Long = 0
    fun setCoreShell(shell: CoreShell) {
        frameProcessor.setCoreShell(shell)
    }
    fun getScannedInfoFromCache(barcodeValue: String) : ItemBarcodeInformation? {
        // A miss returns null; a hit is cast, so an entry of any other type would throw
        // ClassCastException.
        if(overlayCacheImpl.get(barcodeValue) == null)
            return null
        return overlayCacheImpl.get(barcodeValue) as ItemBarcodeInformation
    }
    fun getScannedUpcInfoFromDB(info : UpcInfo?, barcodeData : BarcodeData, upcWithCheckDigit: String) : ItemBarcodeInformation {
        // get overlay mapping for the detected barcode
        val (overlayMap, type) = overlayManager.getOverlayMappingForDetectedBarcodes(info, barcodeData.value, barcodeData.type, selectedUpc, upcWithCheckDigit)
        // A barcode missing from the returned mapping falls back to the overlay manager's default
        // overlay.
        val overlayDetails = if(overlayMap.containsKey(barcodeData.value)) {
            getOverlayData(overlayMap, barcodeData.value)
        } else {
            getDefaultOverlay()
        }
        // A value that parseToLong cannot turn into a number is stored with upc 0.
        val upc = ConverterUtils.parseToLong(barcodeData.value) ?: 0L
        val scannedBarcodeInfo =  frameProcessor.createItemBarcodeInformation(info, upc, barcodeData, overlayDetails, type, upcWithCheckDigit)
        return scannedBarcodeInfo
    }
    fun updateScannedInfoInCache(information:ItemBarcodeInformation?){
        if(information != null){
            // The key is the string form of upc, the same key that getScannedInfoFromCache and the
            // delete methods look up; null input is ignored.
            overlayCacheImpl.putValue(information.upc.toString(), information)
        }
    }
    fun deleteEntryFromMemoryCache(upc : String){
        // An absent key is skipped, so deleting the same UPC twice has no effect.
        if(overlayCacheImpl.get(upc) != null){
            // remove the entry
            overlayCacheImpl.remove(upc)
        }
    }
    private fun deleteListEntryFromMemoryCache(list : List<String>){
        list.forEach {
            if(overlayCacheImpl.get(it) != null){
                // remove the entry
                overlayCacheImpl.remove(it)
            }
        }
    }
    private fun getOverlayData(map: HashMap<String, Pair<String, String>>, key: String): Pair<String, String> {
        // Second fallback, for when the map holds no entry under the key.
        return map[key] ?: getDefaultOverlay()
    }
    fun getDefaultOverlay() : Pair<String, String> {
        // get default overlay from overlay manager;
        return overlayManager.getDefaultOverlay()
    }
    fun processFramesForTracking(
            scannerContext: ScannerContext,
            scannedList: List<BarcodeData>,
            detectHeight : Float
    ) {
            // launch returns at once, so detectedBarcodeList is only updated after the frame
            // processor finishes this batch.
            ioScope.launch {
                frameProcessor.processFramesForTracking(scannerContext, scannedList, detectHeight)
                scannedList.forEach {
                    detectedBarcodeList[it.value] = it.type
                }
            }
    }
    fun isInvalidUpc(overlayInformation: BarcodeData): Boolean {
        // validate the barcode
       return  frameProcessor.isInvalidBarcode(overlayInformation)
    }
    /**
     * Suspends until the frame processor resolves the item, and passes loaderCallback straight
     * through. The feedback event is logged only when an item is found; the checklist flag is
     * returned either way.
     */
    suspend fun getDetailsOfTappedOverlay(barcode: BarcodeData, scannerContext: ScannerContext, loaderCallback: (Boolean) -> Unit): Pair<ItemBarcodeInformation?,Boolean> {
        //find the details of the item
        val details =  frameProcessor.getDetailsOfTappedOverlay(barcode, loaderCallback)
        val checkListFlag = details.second
        if(details.first != null){
            // send feedback log
            wmShellLogger.logVizpickLogV3Event("ASSOCIATE_FEEDBACK_OVERLAY", frameProcessor.getOverlayClickEventPayload(details.first!!, scannerContext))
        }
        return Pair(details.first, checkListFlag)
    }
    /**
     * Example: with "A" selected, passing "B" evicts the cache entries for "B" and "A", selects
     * "B" and returns "A". Passing null next evicts "B", resets to "nil" and returns "nil". The
     * return value is never actually null.
     */
    fun setSelectedUPC(selectedUpc: String?) : String?{
        var oldSelectedUpc = ""
        if(selectedUpc == null) {
            deleteEntryFromMemoryCache(this.selectedUpc)
              // setting it to nil
            oldSelectedUpc = "nil"
            this.selectedUpc = "nil"
        }
        else {
            // get old upc for which feedback is to be deleted from cache
            oldSelectedUpc = this.selectedUpc
            //update the cache
            val listOfUpcToRemove = listOf(selectedUpc, this.selectedUpc)
            // Both the new and old UPC entries are evicted, so their cached information gets
            // rebuilt with the new selection.
            deleteListEntryFromMemoryCache(listOfUpcToRemove)
            // setting it to new UPC
            this.selectedUpc = selectedUpc
        }
        return oldSelectedUpc
    }

    /**
     * The overlay manager and processor are initialised before the start is logged, which also
     * records cameraSessionTimeStamp for the matching end log.
     */
    fun onCameraScreenOpened(deptId: List<*>, aisleSelected: String, aisleStartedAt: Long) {
        overlayManager.initOverlay()
        frameProcessor.initProcessor()
        sendCameraSessionStarted(deptId, aisleSelected, aisleStartedAt)
    }
    /**
     * Resets state in memory before logging the end, and hands isOnNewUpcFound to the processor's
     * cleanup.
     */
    fun onCameraScreenClosed(isOnNewUpcFound : Boolean) {
        // delete all the data from memory cache
        this.selectedUpc = "nil"
        detectedBarcodeList.clear()
        overlayManager.clear()
        frameProcessor.cleanUp(isOnNewUpcFound)
        overlayCacheImpl.clearAll()
        sendCameraSessionEnded()
    }
    fun clearMemoryCache() {
        // Failures are logged under the scanned-barcode error code and not rethrown, so callers
        // continue.
        try{
            overlayCacheImpl.clearCache()
        } catch (ex: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_GETTING_SCANNED_BARCODE",
                    VizpickScannerViewManager::class.simpleName,
                    ErrorUtils.getErrorMsg(ex.localizedMessage),
                    requestBody = mapOf(Pair("error details","Overlay cache cleared during department download"))
                )
            )
        }
    }
    /**
     * The info log renders deptId with its default toString. The error log joins it with commas
     * instead.
     */
    private fun sendCameraSessionStarted(deptId: List<*>, aisleSelected: String, aisleStartedAt: Long) {
        try {

            val currentTime = Utils.getCurrentTime()
            cameraSessionTimeStamp = currentTime
            wmShellLogger.sendInfoLog(
                InfoParams(
                    "CAMERA_SESSION_START",
                    VizpickScannerViewManager::class.simpleName,
                    "CAMERA_SESSION_START Camera session started :Time = $currentTime",
                    requestBody = mapOf(
                        Pair("timestamp", "$currentTime"),
                        Pair("deptId","$deptId"),
                        Pair("aisleSelected","$aisleSelected"),
                        Pair("aisleStartedAt", "$aisleStartedAt")
                    ),
                )
            )
        } catch (ex: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_CAMERA_SCANNER",
                    VizpickScannerViewManager::class.simpleName,
                    ErrorUtils.getErrorMsg(ex.localizedMessage),
                    requestBody = mapOf(
                        Pair("deptId","${deptId.joinToString(separator = ",")}"),
                        Pair("aisleSelected","$aisleSelected"),
                        Pair("aisleStartedAt", "$aisleStartedAt")
                    )
                )
            )
        }
    }
    private fun sendCameraSessionEnded() {
        try {
            val currentTime = Utils.getCurrentTime()
            // Measured from cameraSessionTimeStamp, so the result depends on onCameraScreenOpened
            // having run earlier in the session.
            val totalTime = ConverterUtils.getTimeDifferenceInSeconds(currentTime, cameraSessionTimeStamp)
            wmShellLogger.sendInfoLog(
                InfoParams(
                    "CAMERA_SESSION_END",
                    VizpickScannerViewManager::class.simpleName,
                    "CAMERA_SESSION_END Camera session ended :totalTime= $totalTime",
                    requestBody = mapOf(
                        Pair("timestamp", "$currentTime"),
                        Pair("totalTime", "$totalTime")
                    ),
                )
            )
        } catch (ex: Exception) {
            // Any failure while building or sending the end log is reported as a scanner error and
            // not rethrown.
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    "ERROR_CAMERA_SCANNER",
                    VizpickScannerViewManager::class.simpleName,
                    ErrorUtils.getErrorMsg(ex.localizedMessage)
                )
            )
        }
    }
}
