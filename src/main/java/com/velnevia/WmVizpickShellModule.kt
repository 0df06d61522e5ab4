package com.velnevia

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.velnevia.bridge.JSONUtils
import com.velnevia.bridge.VizpickEventEmitter
import com.velnevia.core.CoreShell
import com.velnevia.core.commons.BarcodeUtils
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.FrameProcessorUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.logger.WmShellLogListener
import com.velnevia.core.models.DeptDownloadResult
import com.velnevia.core.models.DownstockEligibleStatus
import com.velnevia.core.models.Environment
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ResultCode
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.monitor.VizpickProcessMonitor
import com.velnevia.core.network.UpcDownloadHelper
import com.velnevia.core.network.UpcDownloadManager
import com.velnevia.core.workers.ExceptionDownloadWorker
import com.velnevia.core.workers.UpcDownloadWorker
import com.velnevia.listener.DeptFetchResultCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class WmVizpickShellModule(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext),
    CoroutineScope,
    LifecycleEventListener, WmShellLogListener {
    lateinit var shell: CoreShell
    lateinit var exceptionUpcDownloadWorker: ExceptionDownloadWorker.Factory
    internal var isAisleClicked: Boolean = false
    lateinit var upcDownloadManager: UpcDownloadManager
    lateinit var upcDownloadWorker: UpcDownloadWorker.Factory
    lateinit var vizpickEventEmitter: VizpickEventEmitter
    lateinit var processMonitor: VizpickProcessMonitor
    lateinit var wmShellLogger: IShellLogger
    lateinit var wmShellLogHelper: WmShellLogHelper
    private var needToEmitEvent: Boolean = true
    private val isDeptDownloadEventSentMap = mutableMapOf<String, Boolean>()
    /**
     * Overlay touch callbacks are launched on the main thread through this scope; a SupervisorJob
     * keeps one failed task from cancelling the rest.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        reactContext.addLifecycleEventListener(this)
    }

    /**
     * The getter creates a new SupervisorJob on every access, so each launch gets its own parent
     * job and one failing coroutine does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + SupervisorJob()

    override fun getName(): String {
        return "WmVizpickShell"
    }

    override fun onHostResume() {
    }

    override fun onHostPause() {
    }

    override fun onHostDestroy() {
        // This cancels only the context built for this single call; coroutines started earlier
        // hold their own jobs and are not reached by it.
        cancel()
        reactApplicationContext.removeLifecycleEventListener(this)
    }

    @ReactMethod
    fun setEnvironment(env: String) {
        // The caches must be cleared and the environment set before telemetry starts and the log
        // listener is attached, so later logs use the new environment.
        CoroutineScope(Dispatchers.Main).launch {
            // The pref version is stored only when the cached data is stale, so the clearing runs
            // once per stale state and not on every call.
            checkPrefVersionAndClearUpcDetailsData(3);
            shell.setEnvironment(Environment.getEnvironment(env))
            shell.initializeTelemetry()
            wmShellLogger.setWmLoggerEventListener(this@WmVizpickShellModule)
            vizpickEventEmitter.setContext(reactContext)
        }
    }


    /**
     *  Evaluates PrefVersion and explicitly clears cached data if necessary.
    */
    private fun checkPrefVersionAndClearUpcDetailsData(prefVersion:Int){
        // Both the exception UPC cache and the UPC details cache are cleared together before the
        // version is written; if a clear throws, the version is not updated and the clear runs
        // again on the next call.
        if(shell.isPrefVersionStale()){
            shell.clearExceptionUpcCache()
            shell.clearUPCDetailsCache()
            shell.setPrefVersion(prefVersion)
        }
    }

    @ReactMethod
    fun updateToken(authToken: String) {
        CoroutineScope(Dispatchers.Main).launch {
                shell.setAuthToken(authToken)
        }
    }

    @ReactMethod
    fun updateUserInfo(userJson: ReadableMap) {
        CoroutineScope(Dispatchers.Main).launch {
            shell.setUserInfo(userJson)
        }
    }


    /**
     * Register ProcessMonitor
     */
    @ReactMethod
    fun initJobs() {
        CoroutineScope(Dispatchers.Main).launch {
            // Removing before adding keeps repeated initJobs calls from registering processMonitor
            // more than once.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(processMonitor)
            ProcessLifecycleOwner.get().lifecycle.addObserver(processMonitor)
        }
    }


    /**
     * Starts the exception upc download when the feature or clearance filter is enabled.
     */
    @ReactMethod
    fun fetchExceptionUpcs() {
        launch {
            try {
                // The progress flag and isAisleClicked are reset even when neither filter is
                // enabled and nothing starts.
                shell.setIsExceptionItemDownloadInProgress(false)
                isAisleClicked = false
                if(shell.isFeatureFilterEnabled() || shell.isClearanceFilterEnabled()){
                        // The cast throws when there is no current activity or it is not an
                        // AppCompatActivity, and the catch logs that as an activity conversion
                        // error.
                        val activity = reactContext.currentActivity as AppCompatActivity
                        shell.startExceptionUpcDownload(upcDownloadManager,activity)
                }
            } catch (e: Exception) {
                wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_CONVERTING_ACTIVITY_CONTEXT",
                        fileName = WmVizpickShellModule::class.simpleName,
                        message = ErrorUtils.getErrorMsg(e.localizedMessage)
                    )
                )
            }
        }
    }


    /**
     * Sets the validity of exception items fetched from the API.
     *
     * This value is used to determine the duration for which the fetched data
     * remains valid before refreshing.
     *
     * @param validity The validity of the exception data.
     */
    @ReactMethod
    fun setFeatureItemValidity(validity:Double){
        // The Double from JS is truncated toward zero by toLong, so 1.9 becomes 1.
        shell.setExceptionValidity(validity.toLong())
    }

    /**
     * Sets the validity of UPC items fetched from the API.
     *
     * This value is used to determine the duration for which the fetched data
     * remains valid before refreshing.
     *
     * @param validity The validity of the UPC details data.
     */
    @ReactMethod
    fun setUpcDetailsValidity(validity: Double) {
        shell.setUpcDetailsValidity(validity.toLong())
    }

    /**
     * Sets the new location label logic flag.
     *
     */
    @ReactMethod
    fun setNewLocationLogicEnabled(isNewLocationLogicEnabled: Boolean){
        shell.setNewLocationLogicEnabled(isNewLocationLogicEnabled)
    }

    /**
     * Sets the validity of the upc-deptId data fetched by delta fetch.
     *
     * This value is used to determine the duration for which the deltafetch data
     * remains valid before refreshing.
     *
     * @param validity The validity of the upc-dept data.
     */
    @ReactMethod
    fun setDeltaFetchValidity(validity: Double) {
        shell.setDeltaFetchValidity(validity.toLong())
    }

    /**
     * Sets the camera idle timeout.
     *
     */
    @ReactMethod
    fun setCameraIdleTimeout(cameraIdleTimeout: Double){
        // Truncated toward zero like the validity values, so fractions are dropped.
        shell.setCameraIdleTimeout(cameraIdleTimeout.toLong())
    }

    /**
        * Sets if section label logic enabled or not.
     *
     */
    @ReactMethod
    fun setIsNewSectionLabelLogicEnabled(enableNewSectionLabelLogic:Boolean) {
        shell.setIsNewSectionLogicEnabled(enableNewSectionLabelLogic)
    }

    /**
     * Sets the new UPC mapping flag.
     *
     */
    @ReactMethod
    fun setNewUpcMappingEnabled(enableNewUpcMapping: Boolean){
        shell.setNewUpcMappingEnabled(enableNewUpcMapping)
    }


    /**
     * Set exception flag from CCM
     *
     */
    @ReactMethod
    fun setExceptionFlagEnabled(exceptionFlagStatus: ReadableMap) {
        // Only keys that are present change a flag; a missing key leaves that filter as it was.
        // getBoolean on a non-boolean value throws and is logged, and flags set before the failing
        // key stay changed.
        try {
            if (exceptionFlagStatus.hasKey("featureFilter")) {
                shell.setIsFeatureFilterEnabled(exceptionFlagStatus.getBoolean("featureFilter"))
            }

            if (exceptionFlagStatus.hasKey("clearanceFilter")) {
                shell.setClearanceFilterEnabled(exceptionFlagStatus.getBoolean("clearanceFilter"))
            }

            if (exceptionFlagStatus.hasKey("deletedFilter")) {
                shell.setDeletedFilterEnabled(exceptionFlagStatus.getBoolean("deletedFilter"))
            }
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_GETTING_FILTER_STATUS_FROM_CCM",
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
        }
    }

    /**
     * Sets the downstock eligibility for an item based on its UPC and status.
     *
     * This function converts the UPC from a String to a Long, determines the appropriate
     * `DownstockEligibleStatus`, and updates the shell's downstock eligibility status.
     * If the UPC conversion fails, it resolves the promise with `false`.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param status The downstock eligibility status as an Int.
     * @param promise The promise to resolve with the result of the setDownstockEligible operation.
     */
    @ReactMethod
    fun setDownstockEligible(deptId: Int, upc: String, status: Int, promise: Promise){
        // A UPC that does not parse to a Long resolves the promise with false and the shell is not
        // called; deptId is not passed to the shell here.
        val upcLong: Long? = ConverterUtils.parseToLong(upc)

        if(upcLong!=null){
            shell.setDownstockEligible(upcLong, DownstockEligibleStatus.from(status)){
                promise.resolve(it)
            }
        }else{
            promise.resolve(false)
        }
    }

    /**
     * Sets the item acknowledgement for an item based on its UPC and status.
     *
     * This function converts the UPC from a String to a Long, determines the appropriate
     * `ItemAcknowledgement`, and updates the shell's item acknowledgement status.
     * If the UPC conversion fails, it resolves the promise with `false`.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param status The item acknowledgement status as an Int.
     * @param promise The promise to resolve with the result of the setItemAcknowledgement operation.
     */
    @ReactMethod
    fun setItemAcknowledgement(deptId: Int, upc: String, status: Int, promise: Promise){
        val upcLong: Long? = ConverterUtils.parseToLong(upc)

        if(upcLong!=null){
            shell.setItemAcknowledgement(deptId, upcLong, ItemAcknowledgement.from(status)) {
                promise.resolve(it)
            }
        }else{
            promise.resolve(false)
        }
    }

    /**
     * Notifies the shell that an item has been removed from top stock.
     *
     * This function converts the UPC from a String to a Long, determines the appropriate
     * `ItemAcknowledgement`, and sends an item acknowledgement event to the shell.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param status The item removal status as an Int.
     * @param promise The promise to resolve with the result of the operation.
     */
    @ReactMethod
    fun sendRemoveFromTopstockEvent(deptId: Int, upc: String, status: Int, promise: Promise){
        val upcLong: Long? = ConverterUtils.parseToLong(upc)

        if(upcLong!=null){
            shell.sendItemAck(deptId,upcLong, ItemAcknowledgement.from(status)) {
                promise.resolve(it)
            }
        }else{
            promise.resolve(false)
        }
    }

    /**
     * Sets the item acknowledgement for an item based on its UPC and "from" value.
     *
     * This function converts the UPC from a String to a Long, determines the appropriate `ItemAcknowledgement` based on the "from" value, and updates the shell's item acknowledgement status.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param from The acknowledgement value as an Int.
     * @param promise The promise to resolve with the result of the undoItemAcknowledgement operation.
     */
    @ReactMethod
    fun undoItemAcknowledgement(deptId: Int, upc: String, from:Int, promise: Promise){
        val upcLong: Long? = ConverterUtils.parseToLong(upc)

        if(upcLong!=null){
            shell.undoItemAcknowledgement(deptId, upcLong, ItemAcknowledgement.from(from)) {
                promise.resolve(it)
            }
        }else{
            promise.resolve(false)
        }
    }

    /**
     * Marks an item as already scanned.
     *
     * This function converts the UPC from a String to a Long and marks the item as already scanned in the shell.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     */
    @ReactMethod
    fun setAlreadyScanned(deptId:Int, upc: String){
        val upcLong: Long? = ConverterUtils.parseToLong(upc)

        // An unparsable UPC is ignored without any log or reply.
        if(upcLong!=null){
            shell.setAlreadyScanned(deptId,upcLong)
        }
    }

    /**
     * Marks the end of an aisle session in the shell.
     *
     * @see [markAisleStart]
     */
    @ReactMethod
    fun markAisleEnd(doneWorkingAisleClicked: Boolean) {
        shell.markAisleEnd(doneWorkingAisleClicked)
    }

    @ReactMethod
    fun clear() {
        // The logger is cleared before the shell data, so a failure in shell.clearAll is still
        // logged afterwards.
        launch {
            try {
                wmShellLogger.clear()
                shell.clearAll()
            }catch (exp: Exception){
                wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_DATABASE_CLEAR",
                        requestBody = mutableMapOf<String, String>()
                            .apply { put("additional info","Error performing shell clear data") },
                        fileName = WmVizpickShellModule::class.simpleName,
                        message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                    ))
            }
        }
    }

    /**
     * Marks the start of an aisle session for the given departments and notifies the shell
     * of the aisle button click.
     *
     * @param arrayOfDeptIds ReadableArray - The department IDs of the aisle.
     * @param aisle String - The selected aisle.
     */
    @ReactMethod
    fun markAisleStart(arrayOfDeptIds: ReadableArray, aisle: String) {
        // The department list from JS is parsed before the aisle click is reported, so the shell
        // has the aisle state before the emitter is notified.
        val deptIdList = JSONUtils.getDeptIdFromJSONArray(arrayOfDeptIds,wmShellLogger)
        shell.markAisleStart(deptIdList, aisle)
        shell.onAisleButtonClicked(vizpickEventEmitter)
    }
    /**
     * Downloads the upc details for the given departments.
     * If the department list is empty, an info log is sent and a download result event is emitted for tag "0".
     *
     * @param arrayOfDeptIds ReadableArray - The department IDs to download.
     */
    @ReactMethod
    fun fetchUpcDetailsForDepartment(arrayOfDeptIds: ReadableArray) {
        // Set before the list is checked, so the flag is true even when the list turns out empty.
        isAisleClicked = true
        val deptIdList = JSONUtils.getDeptIdFromJSONArray(arrayOfDeptIds, wmShellLogger)
        if (deptIdList.isEmpty()) {
            val additionalInfo = mutableMapOf<String, String>().apply {
                put("deptId", "$deptIdList")
            }
            wmShellLogger.sendInfoLog(
                InfoParams(
                    infoCode = "ERROR_INVALID_DEPT_ID",
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = "AisleClick: received empty dept id list from vizpick mini layer",
                    requestBody = additionalInfo
                )
            )
            // The caller still needs one result event, so an empty list is reported under the
            // fixed tag "0" rather than left without a reply.
            emitDeptDownloadFetchEvent(
                params = JSONUtils.getUpcDetailsParamsList(0, false),
                emitDeptIDTag = "0" //0 for INVALID DEPT ID
            )
            return
        }

        // Both branches run the same download on the IO dispatcher; the feature filter does not
        // change the work done here.
        if (!shell.isFeatureFilterEnabled()){
            this.launch {
                withContext(Dispatchers.IO) {
                    fetchAndStoreInventoryOnRequest(deptIdList)
                }
            }
        }else{
            this.launch {
                withContext(Dispatchers.IO) {
                    awaitExceptionItemDownloadAndFetchInventory(deptIdList)
                }
            }
        }
    }
    /**
     * Downloads the upc details of each department in turn and emits the department download result.
     */
    internal suspend fun downloadInventoryData(deptList: List<Int>) {
        val deptIdsForEmittingEventStr = Utils.getDeptIdEmitTag(deptList)
        // Clearing drops the sent flags of any earlier batch, so one map only ever tracks the tag
        // of the current department list.
        isDeptDownloadEventSentMap.clear()
        isDeptDownloadEventSentMap[deptIdsForEmittingEventStr] = false
        // Reset so that only the first successful department in this batch emits the download
        // event; later successes are skipped.
        needToEmitEvent = true
        // Departments are fetched one at a time: each suspends until its callback resumes the
        // continuation, so results arrive in list order and currIndex matches the department just
        // finished.
        deptList.forEachIndexed { currIndex, deptId ->
            val isSuccess = suspendCancellableCoroutine { cont ->
                fetchUpcDetailsForDepartment(
                    departmentId = deptId,
                    callback = InventoryDownloadCallback(this, cont)
                )
            }
            processDeptFetchResult(
                isSuccess,
                deptIdsForEmittingEventStr,
                currIndex == deptList.lastIndex
            )
        }
    }

    private fun processDeptFetchResult(
        success: DeptDownloadResult,
        deptIdsForEmittingEventStr: String,
        isLastElement: Boolean
    ) {
        // Once an event was emitted for this tag, every later result in the batch is ignored, so
        // the JS side gets at most one download event per batch.
        if (isDeptDownloadEventSentMap.containsKey(deptIdsForEmittingEventStr)
            && isDeptDownloadEventSentMap[deptIdsForEmittingEventStr] == true) {
            return
        }
        // The first success emits immediately and clears needToEmitEvent; a failure emits only
        // when it is the last department, so a batch where every department fails still yields
        // exactly one event. Example with [12, 34, 56]: a failure on 12 and a success on 34 emit
        // once, at 34, and 56 is ignored.
        if (success.statusCode == ResultCode.SUCCESS && needToEmitEvent) {
            needToEmitEvent = false
            emitDeptDownloadFetchEvent(
                params = success.param,
                emitDeptIDTag = deptIdsForEmittingEventStr
            )
        } else if (success.statusCode == ResultCode.FAILURE && isLastElement) {
            emitDeptDownloadFetchEvent(
                params = success.param,
                emitDeptIDTag = deptIdsForEmittingEventStr
            )
        }
    }

    private fun emitDeptDownloadFetchEvent(
        params: WritableMap,
        emitDeptIDTag: String
    ) {
        vizpickEventEmitter.emitDepartmentDownloadResult(
            emitDeptIDTag = emitDeptIDTag,
            map = params
        )
        // Marking the tag as sent here also covers the empty-list event, which is stored under tag
        // "0".
        isDeptDownloadEventSentMap[emitDeptIDTag] = true
    }

    /**
     * Public overload taking one department and a callback; the ReactMethod of the same name takes
     * a ReadableArray instead.
     */
    fun fetchUpcDetailsForDepartment(
        departmentId: Int,
        callback: DeptFetchResultCallback
    ) {
        // If there is no current activity, or the department status check returns false, the
        // callback gets a failure, so downloadInventoryData goes on to the next department.
        this.launch {
            val downloadStatusSuccess =
                shell.checkDepartmentDownloadStatus(upcDownloadManager, departmentId)
            // The activity is read after the status check because the check suspends, and the
            // activity can go away while it runs.
            val activityReactContext = reactContext.currentActivity
            if (activityReactContext == null) {
                val additionalInfo = mutableMapOf<String, String>().apply {
                    put("deptId", "$departmentId")
                    put("downloadStatus", "$downloadStatusSuccess")
                }
                wmShellLogger.sendInfoLog(
                    InfoParams(
                        infoCode = "ERROR_AISLE_CLICK",
                        fileName = WmVizpickShellModule::class.simpleName,
                        message = "Activity context becoming null while performing dept data download",
                        requestBody = additionalInfo
                    )
                )
                UpcDownloadHelper.sendUpcDetailsResult(isSuccess = false, departmentId, callback)
                return@launch
            }
            if (downloadStatusSuccess) {
                shell.fetchUpcDetailsForDepartment(
                    upcDownloadManager = upcDownloadManager,
                    deptId = departmentId,
                    reactContext = reactContext,
                    activity = activityReactContext as AppCompatActivity,
                    departmentDownloadResultCallback = callback
                )
            } else {
                UpcDownloadHelper.sendUpcDetailsResult(isSuccess = false, departmentId, callback)
            }
        }
    }

    /**
     * Sends an item removed event to the shell for the given UPC.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param promise The promise to resolve with the result of the operation.
     */
    @ReactMethod
    fun notifyItemRemovedFromShoppingList(upc: String, promise: Promise) {
        try {
            val upcLong: Long? = ConverterUtils.parseToLong(upc)
            if (upcLong != null) {
                // The removal event carries the current time as its scanned time, not the time the
                // item was scanned.
                val currentTime = Utils.getCurrentTime()
                shell.sendItemRemovedEvent(upc = upcLong, eventCreateTs = currentTime) {
                    promise.resolve(it)
                }
            } else {
                promise.resolve(false)
            }
        } catch (exp: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_SENDING_V3_EVENT",
                    requestBody = mutableMapOf<String, String>().apply {
                        put("upcRemovedList", upc)
                        put("eventName", "ASSOCIATE_FEEDBACK_ACTION")
                    },
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                )
            )
            promise.resolve(false)
        }
    }

    /**
     * Updates barcode information and fetches overlay information for the scanned items.
     *
     * @param scannedItems A `ReadableArray` containing the list of scanned barcodes.
     */
    @ReactMethod
    fun initBarcodeProcessing(scannedItems: ReadableArray) {
            // Runs synchronously before the overlay fetch is launched, so the shell has the new
            // barcodes before the overlay task reads them.
            updateBarcodeInformation(scannedItems)
            fetchOverlayInformation(scannedItems)
    }

    /**
     * Updates barcode information in the shell based on the provided `ReadableArray`.
     *
     * This function extracts barcode data from the given `ReadableArray` and passes it
     * to the shell's `updateBarcodeInformation` function. Any exceptions
     * during processing are suppressed, resulting in a no-op.
     *
     * @param scannedItems A `ReadableArray` containing scanned barcode items.
     */
    fun updateBarcodeInformation(scannedItems: ReadableArray) {
        // Any failure in parsing or updating is dropped without a log, and the overlay fetch still
        // runs.
        try {
            val barcodeList = JSONUtils.getBarcodeDataFromArray(scannedItems)
            shell.updateBarcodeInformation(barcodeList)
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches overlay information for scanned items based on the given `ReadableArray`.
     *
     * It leverages `addScannedBarcodes()` to perform the
     * overlay fetching within a coroutine.
     *
     * @param scannedItems A `ReadableArray` containing the scanned items to fetch overlay information.
     */
    fun fetchOverlayInformation(scannedItems: ReadableArray) {
        launch {
            addScannedBarcodes(scannedItems)
        }
    }

    /**
     * Retrieves barcode information and returns it as a promise.
     *
     * This function fetches a default overlay and processes barcode data from a `ReadableArray`.
     * It then maps the scanned barcode information to a `WritableMap` and resolves the promise
     * with the result, or with the default overlay if no scanned data is found. If an error occurs
     * during processing, the error is logged, and the promise is resolved with `null`.
     *
     * @param scannedItems A `ReadableArray` containing scanned barcode items.
     * @param promise A `Promise` to resolve with the barcode information or `null` in case of an error.
     */
    @ReactMethod
    fun getBarcodeInformation(scannedItems: ReadableArray, promise: Promise) {
        launch {
            // The default overlay is loaded before the try, so a failure there is not caught or
            // logged and the promise is never resolved.
            val defaultOverlayArray = shell.getDefaultOverlay()
            try {
                val barcodeList =
                    JSONUtils.getBarcodeDataFromArray(scannedItems)
                val scannedBarcodeList =
                    shell.getScannedBarcodeData(barcodeList)
                if (scannedBarcodeList != null) {
                    val appContext = reactContext.applicationContext
                    // The exception flag status is read here with false for every call.
                    val writableArray = JSONUtils.getJSONMapFromItemBarcodeList(scannedBarcodeList,wmShellLogger,appContext, shell.getExceptionFlagStatus(false))
                    promise.resolve(writableArray)
                } else {
                    promise.resolve(defaultOverlayArray)
                }
            } catch (exp: Exception) {
                wmShellLogger.sendErrorLog(
                    ErrorParams(
                        errorCode = "ERROR_GETTING_SCANNED_BARCODE",
                        fileName = WmVizpickShellModule::class.simpleName,
                        message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                    )
                )
                promise.resolve(null)
            }
        }
    }
    /**
     * Handles an overlay item (UPC) being touched and performs corresponding actions.
     *
     * This function determines the UPC from the barcode type and scanner output and ignores
     * section labels. Otherwise it selects the UPC, builds a barcode object with the provided
     * `location` and fetches the details of the tapped overlay, running the details or the
     * selection task depending on the result.
     *
     * @param barcodeType The type of the barcode scanned (e.g., EAN-13, Code 128).
     * @param scannerOutput The raw string output from the barcode scanner.
     * @param location A `ReadableMap` indicating the location of the touched overlay.
     * @param promise A `Promise` used to signal completion or failure of the operation.
     *
     * @see [emitLoaderDetails]
     * @see [resolveOverlayItemTouch]
     */
    @ReactMethod
    fun onOverlayItemTouched(barcodeType: String, scannerOutput: String, location: ReadableMap, promise: Promise) {
        try {
            val upcData = BarcodeUtils.getUPCWithCheckDigitFromBarcode(barcodeType, scannerOutput)
            val upc = upcData.first
            val locationAtShelf = upcData.second
            // A section label resolves the promise with null.
            if (FrameProcessorUtils.isSectionLabel(locationAtShelf, barcodeType, shell.isNewSectionLogicEnabled())) {
                // a section label is not a upc, so it is not processed
                promise.resolve(null)
                return
            }

            // The previous selection returned here is passed to the selection task so it can
            // compare it with the new touch.
            val upcAtLastItemTouched = shell.setSelectedUPC(upc)
            val barcodeData = JSONUtils.createBarcodeObject(barcodeType, upc, location)
            shell.getDetailsOfTappedOverlay(
                barcode = barcodeData,
                loaderCallback = { showLoader ->
                    if (showLoader) {
                        // While the details are fetched, JS is told to show its loader.
                        mainScope.launch { emitLoaderDetails() }
                    }
                },
                upcFetchResult = { itemTouched ->
                    if (itemTouched.first != null) {
                        mainScope.launch {
                            resolveOverlayItemTouch(itemTouched, promise, upcAtLastItemTouched.orEmpty())
                        }
                    } else {
                        promise.resolve(null)
                    }
                })
        } catch (exp: Exception) {
            // Any parse or lookup failure resolves the promise with null and logs the barcode type
            // and scanner output.
            val param = ErrorUtils.getErrorMsg(exp.localizedMessage)
            val barcodeInfo = BarcodeUtils.getBarcodeMap(barcodeType, scannerOutput)
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_OVERLAY_TOUCHED",
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = param,
                    requestBody = barcodeInfo
                )
            )
            promise.resolve(null)
        }
    }

    /**
     * Sets the scanner context with the provided department ID, aisle information, and screen height.
     *
     * This function updates the scanner context with the provided parameters.  It retrieves additional context information
     * such as aisle start time and session ID from the existing scanner context.
     *
     * @param arrayOfDeptIds The department ID to use in the scanner context.
     * @param aisleSelected The selected aisle name or identifier.
     * @param windowHeight The height of the scanner window (unused).
     * @param windowWidth The width of the scanner window (unused).
     * @param detectedScreenHeight The detected height as a percentage of the screen height.
     */
    @ReactMethod
    fun setScannerContext(
        arrayOfDeptIds: ReadableArray,
        aisleSelected: String,
        windowHeight: Double,
        windowWidth: Double,
        detectedScreenHeight: Double
    ) {
        try {
            val existingContext = shell.getScannerContext()

            // detectedScreenHeight is a percentage: a 2000 px screen and 45.0 give 2000 * 45 / 100
            // = 900 px.
            val screenHeightPercent = detectedScreenHeight
            val screenHeightPx = Utils.getScreenHeight(reactApplicationContext) * screenHeightPercent / 100

            // The aisle start time and session id are copied from the existing context, so
            // changing departments or aisle does not start a new session.
            val context = ScannerContext(
                deptId = JSONUtils.getDeptIdFromJSONArray(arrayOfDeptIds,wmShellLogger),
                aisle = aisleSelected,
                aisleStartedAt = existingContext.aisleStartedAt,
                aisleSessionId = existingContext.aisleSessionId,
                detectWidthPercentage = 100, // fixed placeholder width
                detectHeightPercentage = screenHeightPx.toInt()
            )
            shell.setScannerContext(context)
        } catch (exp: Exception) {
            val additionalInfo = mutableMapOf<String, String>()
                .apply {
                    put("deptId", "$arrayOfDeptIds")
                    put("aisleSelected", "$aisleSelected")
                }
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_SCANNER_CONTEXT",
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exp.localizedMessage),
                    requestBody = additionalInfo
                )
            )
        }
    }

    @ReactMethod
    fun setSelectedUpc(upc: String?) {
        try {
            shell.setSelectedUPC(upc)
        } catch (exp: Exception) {
            // On failure the selection is reset to null so no stale UPC stays selected.
            shell.setSelectedUPC(null)
            val errorDetails = ErrorUtils.getErrorMsg(exp.localizedMessage)
            val additionalInfo = mutableMapOf<String, String>()
                .apply {
                    put("upc", "$upc")
                }
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_UPC_SELECTION",
                    message = errorDetails,
                    fileName = WmVizpickShellModule::class.simpleName,
                    requestBody = additionalInfo
                )
            )
        }
    }

    override fun onErrorLogSent(errorParams: WritableMap) {
        Log.i("WmScannedTime", "onErrorLogSent: " + errorParams)
        vizpickEventEmitter.emitErrorLogs(errorParams)
    }

    override fun onInfoLogSent(infoParams: WritableMap) {
        vizpickEventEmitter.emitInfoLogs(infoParams)
    }
    /**
     * Unlike the other listener callbacks this one is not marked override.
     */
    fun onTelemetryEventSent(infoParams: WritableMap) {
        vizpickEventEmitter.emitTelemetryEventLogs(infoParams)
    }
    override fun onTelemetryCrashLogSent(infoParams: WritableMap) {
        vizpickEventEmitter.emitTelemetryErrorLogs(infoParams)
    }

    /**
     * Sends an on-hand update event for the item to the shell.
     *
     * If sending the event fails, the error is logged and the promise is resolved with `false`.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param promise The promise to resolve with the result of the operation.
     */
    @ReactMethod
    fun onUpdateOnHand(upc: String, promise: Promise) {
        try {
            // Only errors thrown synchronously by the shell call are caught; the promise is
            // otherwise resolved by the shell's callback.
            shell.createUpdateOnHandEvent(upc) {
                promise.resolve(it)
            }
        } catch (exp: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_SENDING_V3_EVENT",
                    requestBody = mutableMapOf<String, String>().apply {
                        put("upcOnHandList", upc)
                        put("eventName", "UPC_EDIT_CAPACITY_EVENT")
                    },
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                )
            )
            promise.resolve(false)
        }
    }

    /**
     * Sends a shelf capacity update event for the item to the shell.
     *
     * If sending the event fails, the error is logged and the promise is resolved with `false`.
     *
     * @param upc The UPC (Universal Product Code) of the item as a String.
     * @param promise The promise to resolve with the result of the operation.
     */
    @ReactMethod
    fun onUpdateShelfCapacity(upc: String, promise: Promise) {
        try {
            shell.createUpdateShelfCapacity(upc) {
                promise.resolve(it)
            }
        } catch (exp: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_SENDING_V3_EVENT",
                    requestBody = mutableMapOf<String, String>().apply {
                        put("upcShelfCapacityList", upc)
                        put("eventName", "UPC_EDIT_CAPACITY_EVENT")
                    },
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                )
            )
            promise.resolve(false)
        }
    }
    /**
     * Dumps telemetry events based on the provided flag.
     *
     * This function triggers the dumping of telemetry events via the shell. The `isFromDoneAisle` parameter
     * tells whether the dump is initiated from the "Done Aisle" action.
     *
     * @param isFromDoneAisle Boolean indicating whether the dump is initiated from the "Done Aisle" action.
     * @see dumpEvents in the shell for more details on event dump logic.
     */
    @ReactMethod
    fun dumpEvents(isFromDoneAisle: Boolean) {
        try {
            shell.dumpEvents(isFromDoneAisle)
        } catch (exp: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_TELEMETRY",
                    fileName = WmVizpickShellModule::class.simpleName,
                    message = ErrorUtils.getErrorMsg(exp.localizedMessage)
                )
            )
        }
    }
    /**
     * Handles site change within the app.
     *
     * This function notifies the shell of the site change in a coroutine.
     */
    @ReactMethod
    fun onSiteIdChange() {
        launch {
            shell.onSiteIdChange()
        }
    }

    @ReactMethod
    fun setMiniAppId(miniAppName: String?){
        shell.setWorkContext(miniAppName)
    }

}
