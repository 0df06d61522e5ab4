/*
 * Coordinates the scanner view manager, the local item data service, the stored properties and the
 * telemetry logger for an item scanning flow. Item lookups try the local cache through
 * vizpickService first and call the backend only when needed; API results are written to the db
 * and read back, so callers see the same shape of data either way. Scanned barcodes go through
 * scannerManager's in-memory cache, which associate actions evict before they change the item in
 * the db. Most actions emit v3 log events built as Bundles, with an eventContext taken from the
 * current ScannerContext, and many run on ioScope and report through a callback.
 * onAisleButtonClicked has to run before scanned frames are processed, because it creates the data
 * processor and stores the emitter that onDataReceived pushes results through.
 */
package com.velnevia.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.velnevia.bridge.JSONUtils
import com.velnevia.bridge.VizpickEventEmitter
import com.velnevia.core.commons.BarcodeUtils
import com.velnevia.core.commons.ConverterUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.UrlUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.entities.Event
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.CCMModuleFlagStatus
import com.velnevia.core.models.DownstockEligibleStatus
import com.velnevia.core.models.Environment
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.InfoParams
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.core.models.ItemBarcodeInformation
import com.velnevia.core.models.ScannerContext
import com.velnevia.core.models.UpcInfo
import com.velnevia.core.models.User
import com.velnevia.core.network.ExceptionUpcDownloadHelper
import com.velnevia.core.network.UpcDownloadHelper
import com.velnevia.core.network.UpcDownloadManager
import com.velnevia.core.network.VizpickService
import com.velnevia.core.processor.ScannerDataProcessor
import com.velnevia.core.processor.ScannerDataProcessorOutput
import com.velnevia.core.views.VizpickScannerViewManager
import com.velnevia.listener.DeptFetchResultCallback
import com.velnevia.telemetry.TelemetryEventListener
import com.velnevia.telemetry.listener.SSOlistener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/*
  CoreShell connects the scanner views, the local item data service and the telemetry logger.
 */
class CoreShell(
    private val context: Context,
    private val properties: Properties,
    internal val wmShellLogger: IShellLogger,
    private val vizpickService: VizpickService,
    private val logHelper: WmShellLogHelper,
    private var scannerManager: VizpickScannerViewManager
) : TelemetryEventListener, SSOlistener, ScannerDataProcessorOutput {
    /**
     * SupervisorJob keeps one failed job from cancelling the other jobs launched here, so a
     * failing db write does not stop a later acknowledgement event.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * One deferred per upc that has a filter API call in flight; every concurrent caller for that
     * upc awaits the same instance.
     */
    private val upcFilterApiCallResults = ConcurrentHashMap<Long, CompletableDeferred<UpcInfo?>>()
    /**
     * Per-upc flag that marks whether the API call for the matching deferred in
     * upcFilterApiCallResults has already been started.
     */
    private val upcFilterApiCallStatus = ConcurrentHashMap<Long, AtomicBoolean>()
    /**
     * Shared with UpcDownloadManager.fetchExceptionUpcs through isExceptionItemDownloadInProgress.
     * startExceptionUpcDownload sets it to true before the download starts.
     */
    private val exceptionDownloadLiveDataInProgress = MutableStateFlow(false)
    /**
     * Stays null until onAisleButtonClicked runs; until then addScannedItems and dumpEvents do
     * nothing with it.
     */
    private var dataProcessor: ScannerDataProcessor? = null
    /**
     * Set by onAisleButtonClicked; while it is null, onDataReceived drops its output.
     */
    private var vizpickEventEmitter: VizpickEventEmitter? = null

    /**
     * Hands this instance to the view manager as soon as the shell is built, so the manager holds
     * it before any other method here is called.
     */
    init {
        scannerManager.setCoreShell(this)
    }

    // Calls the upc filter status API for an upc that is not in the local cache.
    // Concurrent requests for the same upc wait for the result of a single API call.
    private suspend fun getUpcFilterInformation(
        upc: Long,
        properties: Properties,
    ): UpcInfo? {
        // Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so two callers racing for the
        // same upc end up with the same flag and the same deferred.
        val apiCallInProgress = upcFilterApiCallStatus.getOrPut(upc) { AtomicBoolean(false) }
        val deferred = upcFilterApiCallResults.getOrPut(upc) { CompletableDeferred<UpcInfo?>() }
        // Only the caller that flips the flag from false to true launches the request. For
        // example, with two callers for upc 123, the first flips the flag and launches; the second
        // sees true and goes straight to await on the shared deferred.
        if (apiCallInProgress.compareAndSet(false, true)) {
            // The request runs in its own scope rather than the caller's, so cancelling one
            // awaiting caller does not cancel the call that the other waiters depend on.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val upcFilterResponse =
                        vizpickService.getUpcFilterStatusFromApi(
                            properties,
                            upc
                        )
                    var upcInfoFromApi: UpcInfo? = null
                    // A null response and a response with empty itemDetails both complete the
                    // deferred with null. Only a non-empty itemDetails leads to a db write.
                    if (upcFilterResponse != null) {
                        val exceptionCode = upcFilterResponse.itemFilter
                        if (upcFilterResponse.itemDetails.isNotEmpty()) {
                            // Builds a minimal record that carries only the upc, the category
                            // parsed from itemFilter and an acknowledgement of NONE.
                            val upcDetail = UPCDetails(
                                upc,
                                -1,
                                ExceptionItemCategory.fromString(exceptionCode),
                                null,
                                null,
                                null,
                                false,
                                ItemAcknowledgement.NONE,
                                null,
                                null
                            )
                            // Storing the record means the next getItemInformation for this upc is
                            // answered by vizpickService.getItemInformation, and the API is not
                            // called again.
                            vizpickService.insertUpcsIntoDb(listOf(upcDetail), exceptionCode)

                            // The returned value mirrors the stored record: upc and category are
                            // set, the acknowledgement is NONE, and the other fields are null or
                            // empty.
                            upcInfoFromApi = UpcInfo(
                                upc,
                                null,
                                null,
                                emptyList(),
                                false,
                                ExceptionItemCategory.fromString(exceptionCode),
                                null,
                                ItemAcknowledgement.NONE,
                                null
                            )
                        }
                        deferred.complete(upcInfoFromApi)
                    } else {
                        deferred.complete(null)
                    }
                } catch (e: Exception) {
                    // Every waiter's await rethrows this exception. getItemInformation catches it,
                    // logs ERROR_UPC_STATUS_FETCH and returns null.
                    deferred.completeExceptionally(e)
                } finally {
                    // Once the entries are removed, a later request for the same upc creates a
                    // fresh flag and deferred and calls the API again. Coroutines already holding
                    // this deferred still receive its result.
                    apiCallInProgress.set(false)
                    // Only this upc's entries are removed, and only while they still belong to
                    // this request, so requests for other upcs keep their flag and deferred.
                    upcFilterApiCallStatus.remove(upc, apiCallInProgress)
                    upcFilterApiCallResults.remove(upc, deferred)
                }
            }
        }

        // Returns the shared result, or rethrows the failure stored by completeExceptionally.
        return deferred.await()  // waits for the result
    }
    /**
     * The app header value is "android-" followed by the package versionName, so a versionName of
     * 1.4 gives "android-1.4". This shell implements both listener interfaces and is passed for
     * both of the last two arguments.
     */
    fun initializeTelemetry() {
        val userAgent = "android-${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"
        wmShellLogger.initVizpickLoggerHandler(
            properties.getVizpickBaseUrl() + "/topstock/upc/v3/log",
            properties.getConsumerId(),
            mapOf("x-appId" to userAgent),
            this,
            this
        )
    }

    /**
     * Returns the mutable flow itself, not a read-only view, so the download manager can both
     * observe it and change it.
     */
    fun isExceptionItemDownloadInProgress(): MutableStateFlow<Boolean> {
        return exceptionDownloadLiveDataInProgress
    }

    fun setIsExceptionItemDownloadInProgress(isDownloadInProgress: Boolean) {
        exceptionDownloadLiveDataInProgress.value = isDownloadInProgress
    }

    fun setEnvironment(env: Environment) {
        properties.setEnvironment(env)
    }

    fun setPrefVersion(newVersion: Int) {
        properties.setPrefVersion(newVersion)
    }

    fun setAuthToken(token: String) {
        properties.setAuthToken(token)
    }

    /**
     * Null values are replaced with empty strings. If reading the map throws, the User is never
     * built, properties keeps its previous user, and the failure is logged as
     * ERROR_USER_DETAILS_FETCH.
     */
    fun setUserInfo(userJson: ReadableMap) {
        try {
            properties.setUserInfo(
                User(
                    userId = userJson.getString("fullyQualifiedUserID") ?: "",
                    countryCode = userJson.getString("countryCode") ?: "",
                    siteId = userJson.getString("siteId") ?: "",
                    userName = userJson.getString("displayName") ?: ""
                )
            )

        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_USER_DETAILS_FETCH",
                    fileName = CoreShell::class.simpleName,
                    message = ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
        }
    }

    fun setScannerContext(scannerContext: ScannerContext) {
        properties.setScannerContext(scannerContext)
    }

    /**
     * markAisleStart changes fields on the object returned here and then stores it back through
     * setScannerContext.
     */
    fun getScannerContext(): ScannerContext {
        return properties.scannerContext
    }

    fun isNewSectionLogicEnabled(): Boolean {
        return properties.isNewSectionLogicEnabled()
    }

    fun isPrefVersionStale(): Boolean {
        return properties.isPrefVersionStale()
    }

    // Returns the cached item information of an upc. When nothing is cached and a deleted or clearance
    // filter is enabled, the filter status is fetched from the API if callApiForUpcFilter is set.
    suspend fun getItemInformation(
        upc: Long?,
        properties: Properties,
        callApiForUpcFilter: Boolean = false
    ): UpcInfo? {
        // A null upc returns null at once, without any cache lookup or API call.
        return upc?.let { itemId ->
            val itemInformation = vizpickService.getItemInformation(itemId)
            // The checks run in a fixed order: cached data wins; then, with both the deleted and
            // the clearance filter off, the result is null; then, if callApiForUpcFilter is false,
            // the result is null; only after that is the API called. For example, no cached data,
            // deleted filter on and callApiForUpcFilter false gives null.
            when {
                itemInformation != null -> itemInformation // use local cache data when available
                (properties.isDeletedFilterEnabled() || properties.isClearanceFilterEnabled()).not() -> null
                callApiForUpcFilter.not() -> null
                else -> try {
                    getUpcFilterInformation(itemId, properties)
                } catch (error: Exception) {
                    wmShellLogger.sendErrorLog(
                        ErrorParams(
                            errorCode = "ERROR_UPC_STATUS_FETCH",
                            fileName = CoreShell::class.simpleName,
                            message = "Failed to fetch upc filter status from api due to:  " + ErrorUtils.getErrorMsg(error.localizedMessage),
                            requestBody = hashMapOf("upc" to itemId.toString())
                        )
                    )
                    null
                }
            }
        }
    }

    /**
     * There are four cases. Cached with category NONE: return the cached data. Cached exception
     * item with a description or image: return the cached data. Cached exception item with
     * neither: call the API with its category. Not cached: call the API with NONE.
     * showLoader(true) is called only on the API path, and turning the loader off is left to the
     * caller.
     */
    suspend fun getUpcDetailsOfClickedOverlay(
        upc: Long,
        showLoader: (Boolean) -> Unit,
    ): UpcInfo? {
        var exceptionCode = ExceptionItemCategory.NONE
        val cachedItemDetail = vizpickService.getUpcDetailFromCache(upc  = upc)
        if (cachedItemDetail != null) {
            if (cachedItemDetail.exceptionCategory == ExceptionItemCategory.NONE) {
                return cachedItemDetail
            }
            exceptionCode = cachedItemDetail.exceptionCategory
            if (!cachedItemDetail.itemDesc.isNullOrEmpty() || !cachedItemDetail.imageUrl.isNullOrEmpty()) {
                return cachedItemDetail
            }
        }
        // not cached or cached without item details, so fetch it from backend API
        showLoader(true)
        return fetchUpcDetailsFromApi(upc, exceptionCode)
    }

    private suspend fun fetchUpcDetailsFromApi(
        upc: Long,
        exceptionItemCategory: ExceptionItemCategory
    ): UpcInfo? {
        // This line and the next run outside the try, so at least one department id is expected in
        // the scanner context; an exception from the index reaches the caller unlogged.
        val scannedDeptIds = Utils.getDeptIdFromScannerContext(properties = properties)
        // The first scanned department becomes the department the result is stored under. For
        // department ids [12, 45], the data is stored under 12 while the full list is sent through
        // getCommaSeparatedDeptId.
        var fetchedViaApiCall = scannedDeptIds[0].toInt()
        if (exceptionItemCategory != ExceptionItemCategory.NONE) {    // exception items are stored with deptId -1
            fetchedViaApiCall = -1
        }
        try {
            // withContext moves the network call to the IO pool whatever dispatcher the caller is
            // on.
            val itemDetailsFromApi = withContext(Dispatchers.IO) {
                vizpickService.fetchUpcDetailsFromApi(
                    upc = upc,
                    deptId = Utils.getCommaSeparatedDeptId(scannedDeptIds, wmShellLogger),
                    logHelper = logHelper
                )
            }
            // A null API result skips the insert, but the info log is still sent and the cache is
            // still read back. The method then returns whatever was cached before, possibly null.
            itemDetailsFromApi?.let {
                vizpickService.insertNonDownstockUpcDetails(
                    upcDetailsData = it,
                    deptIdFromScanner = fetchedViaApiCall,
                    isFeatureFilterEnabled = properties.isFeatureFilterEnabled(),
                    isExceptionFetch = exceptionItemCategory
                )
            }
            wmShellLogger.sendInfoLog(
                InfoParams(
                    infoCode = "ITEM_DETAILS_FETCH",
                    fileName = VizpickService::class.simpleName, message = "CoreShell:item details data inserted for non-downstock eligible clicked upc"
                )
            )

            // Reading back from the db returns the stored, merged row instead of the raw API
            // object, which keeps the result consistent with the cached path in
            // getUpcDetailsOfClickedOverlay.
            return vizpickService.getUpcDetailFromCache(upc)  // return upc details from db if available
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_ITEM_DETAILS_FETCH",
                    fileName = CoreShell::class.simpleName, message = ErrorUtils.getErrorMsg(e.localizedMessage),
                    requestBody = hashMapOf("upc" to upc.toString())
                )
            )
        }
        // Reached only after an exception was caught and logged as ERROR_ITEM_DETAILS_FETCH.
        return null
    }

    /**
     * The memory cache entry is evicted first so the next overlay lookup for this upc is rebuilt
     * from the db. The event is logged on the caller's thread. The db write and
     * successCallback(true) follow on ioScope, so the callback runs on an IO thread.
     */
    fun setDownstockEligible(
        upc: Long,
        status: DownstockEligibleStatus,
        successCallback: (Boolean) -> Unit
    ) {
        scannerManager.deleteEntryFromMemoryCache(upc.toString())
        wmShellLogger.logVizpickLogV3Event(
            "ASSOCIATE_FEEDBACK_ADD_TO_LIST",
            Bundle().apply {
                putBundle("eventContext", Utils.getEventContext(getScannerContext()))
                putString("eventCreateTs", Utils.getCurrentTime().toString())
                putParcelableArray(
                    "payload", arrayOf(
                        Bundle().apply {
                            putStringArray(
                                "upcList",
                                arrayOf(upc.toString())
                            )
                        })
                )
            }
        )

        ioScope.launch {
            vizpickService.setDownstockEligible(
                upc = upc,
                isDownstockEligible = true
            )
            successCallback(true)
        }
    }

    /**
     * sgln195 is added only when getSglnKey finds a key. The payload key depends on the status;
     * any status other than THUMBS_UP or THUMBS_DOWN leaves the payload bundle empty and only
     * writes a debug log. The callback fires on an IO thread after the event is logged.
     */
    fun sendItemAck(
        deptId: Int,
        upc: Long,
        status: ItemAcknowledgement,
        successCallback: (Boolean) -> Unit
    ) {
        ioScope.launch {
            val scannerContext = getScannerContext()
            val sglnKey = getSglnKey(upc, scannerContext)
            wmShellLogger.logVizpickLogV3Event(
                "ASSOCIATE_FEEDBACK_ACTION",
                Bundle().apply {
                    putBundle("eventContext", Utils.getEventContext(scannerContext))
                    if (sglnKey != null) {
                        putString("sgln195", sglnKey)
                    }
                    putString("eventCreateTs", Utils.getCurrentTime().toString())
                    putParcelableArray(
                        "payload", arrayOf(
                            Bundle().apply {
                                when (status) {
                                    ItemAcknowledgement.THUMBS_UP ->
                                        putStringArray("thumbsUpUpcList", arrayOf(upc.toString()))
                                    ItemAcknowledgement.THUMBS_DOWN ->
                                        putStringArray("thumbsDownUpcList", arrayOf(upc.toString()))
                                    else -> Log.d("CoreShell", "This block should ideally never get executed")
                                }
                            })
                    )
                }
            )

            successCallback(true)
        }
    }

    /**
     * The order matters: cache eviction, then the db write, then sendItemAck. sendItemAck launches
     * a second coroutine, so successCallback fires from that inner job, after the item information
     * has been updated in the db.
     */
    fun setItemAcknowledgement(
        deptId: Int,
        upc: Long,
        status: ItemAcknowledgement,
        successCallback: (Boolean) -> Unit
    ) {
        scannerManager.deleteEntryFromMemoryCache(upc.toString())

        ioScope.launch {
            vizpickService.setItemAcknowledgement(
                upc = upc,
                undoItemAck = false,
                itemAcknowledgement = status,
                deptId
            )

            // send event after saving data in local db
            sendItemAck(deptId, upc, status, successCallback)
        }
    }

    /**
     * The db row is reset to NONE with the undo flag set. The event payload key is chosen from the
     * previous state passed in as from, not from the stored value.
     */
    fun undoItemAcknowledgement(
        deptId: Int,
        upc: Long,
        from: ItemAcknowledgement,
        successCallback: (Boolean) -> Unit
    ) {
        scannerManager.deleteEntryFromMemoryCache(upc.toString())
        ioScope.launch {
            vizpickService.setItemAcknowledgement(
                upc = upc,
                undoItemAck = true,
                itemAcknowledgement = ItemAcknowledgement.NONE,
                deptId
            )
            // send event after saving data in local db
            val scannerContext = getScannerContext()
            val sglnKey = getSglnKey(upc, scannerContext)
            wmShellLogger.logVizpickLogV3Event(
                "ASSOCIATE_UNDO_ACTION",
                Bundle().apply {
                    putBundle("eventContext", Utils.getEventContext(scannerContext))
                    if (sglnKey != null) {
                        putString("sgln195", sglnKey)
                    }
                    putString("eventCreateTs", Utils.getCurrentTime().toString())
                    putParcelableArray(
                        "payload", arrayOf(
                            Bundle().apply {
                                when (from) {
                                    ItemAcknowledgement.THUMBS_UP ->
                                        putStringArray("undoThumbsUpUpcList", arrayOf(upc.toString()))
                                    ItemAcknowledgement.THUMBS_DOWN ->
                                        putStringArray("undoThumbsDownUpcList", arrayOf(upc.toString()))
                                    else -> Log.d("CoreShell", "This block should ideally never get executed")
                                }
                            })
                    )
                }
            )
            successCallback(true)
        }
    }

    /**
     * Logged synchronously on the caller's thread with no eventCreateTs key and no db change.
     */
    fun setAlreadyScanned(
        deptId: Int,
        upc: Long
    ) {
        wmShellLogger.logVizpickLogV3Event(
            "ALREADY_SCANNED",
            Bundle().apply {
                putBundle("eventContext", Utils.getEventContext(getScannerContext()))
                putParcelableArray(
                    "payload", arrayOf(
                        Bundle().apply {
                            putStringArray(
                                "upcList",
                                arrayOf(upc.toString())
                            )
                        })
                )
            }
        )
    }

    /**
     * eventContext is built at call time, before the launch. The aisle start time is read from
     * scannerContext inside the job. The aisle end time is read twice, once for the event and once
     * for logHelper, so the two values can differ slightly. Item acknowledgement data is cleared
     * only after both logs are sent.
     */
    fun markAisleEnd(isDoneWorkingAisleClicked: Boolean) {
        val scannerContext = getScannerContext()
        val eventContext = Utils.getEventContext(scannerContext)
        ioScope.launch {
            val userName = vizpickService.user?.userName ?: ""
            wmShellLogger.logVizpickLogV3Event(
                "AISLE_EVENT",
                Bundle().apply {
                    putBundle("eventContext", eventContext)
                    putString("eventCreateTs", Utils.getCurrentTime().toString())
                    putParcelableArray(
                        "payload", arrayOf(
                            Bundle().apply {
                                putString("aisleStartTs", scannerContext.aisleStartedAt.toString())
                                putString("aisleEndTs", Utils.getCurrentTime().toString())
                                putString("associateName", userName)
                                putString("aisleEndDone", if (isDoneWorkingAisleClicked) "Y" else "N")
                            })
                    )
                }
            )

            logHelper.sendDoneWorkingAisleClicked(
                scannerContext.aisleStartedAt.toString(),
                Utils.getCurrentTime().toString()
            )

            // clear all session level data
            vizpickService.clearItemAckData()

        }
    }

    /**
     * The cleared event goes out first, then the service data is cleared, then the stored
     * properties, all in the calling coroutine.
     */
    suspend fun clearAll() {
        logHelper.sendAllDataClearedEvent(Utils.getCurrentTime().toString())
        vizpickService.clearAll()
        properties.clearAll()
    }

    /**
     * The session id is derived from the same deptId, aisle and timestamp that are stored, and the
     * view manager receives that same timestamp, so aisleStartedAt and the camera session share
     * one time value.
     */
    fun markAisleStart(deptId: List<Int>, aisle: String) {
        val scannerContext = getScannerContext()
        val timeOfCall = Utils.getCurrentTime()
        scannerContext.deptId = deptId
        scannerContext.aisle = aisle
        scannerContext.aisleStartedAt = timeOfCall
        scannerContext.aisleSessionId = Utils.getAisleSessionId(deptId, aisle, timeOfCall)
        setScannerContext(scannerContext)
        scannerManager.onCameraScreenOpened(deptId, aisle, timeOfCall)
    }

    /**
     * Telemetry failures are only logged, as ERROR_TELEMETRY; nothing is retried here.
     */
    override fun onTelemetryError(exception: Exception) {
        // log telemetry error
        wmShellLogger.sendErrorLog(
            ErrorParams(
                errorCode = "ERROR_TELEMETRY",
                fileName = CoreShell::class.simpleName,
                message = ErrorUtils.getErrorMsg(exception.localizedMessage)
            )
        )
    }

    /**
     * Extra upcs from the params of every SCANNER_EVENT in the batch are combined, and a single
     * list is sent only when at least one upc was found. Any exception is caught and dropped, so
     * this callback never throws back into the telemetry sender.
     */
    override fun onTelemetryEventSent(eventList: List<Event>) {
        try {
            val extraUpcList = arrayListOf<Long>()
            eventList.forEach { event ->
                if (event.name == "SCANNER_EVENT") {
                    event.params?.let { params ->
                        extraUpcList.addAll(JSONUtils.getExtraUPCListFromEvents(params))
                    }
                }
            }

            if (extraUpcList.size > 0) {
                logHelper.sendExtraUpcScannedList(extraUpcList)
            }
        } catch (_: Exception) {
        }
    }
    /**
     * Returns without doing anything while the cached exception data has not expired.
     * clearExceptionUpcCache sets the timestamp read here to 0. When the data has expired, API
     * download is allowed and the progress flow is set to true before the same flow is handed to
     * the manager.
     */
    fun startExceptionUpcDownload(
        upcDownloadManager: UpcDownloadManager,
        lifecycleOwner: AppCompatActivity,
    ) {
        val lastFetchedTime = properties.getLastFetchedTsOfExceptionUpc()
        val exceptionDownloadExpiryTime = properties.getExceptionValidity()
        val isExceptionalDownloadExpired =
            ExceptionUpcDownloadHelper.isUpcCacheDataExpired(lastFetchedTime, exceptionDownloadExpiryTime)

        if (!isExceptionalDownloadExpired) return

        properties.setCanDownloadInventoryDataFromApi(true)
        setIsExceptionItemDownloadInProgress(true)

        upcDownloadManager.fetchExceptionUpcs(
            lifecycleOwner,
            isExceptionItemDownloadInProgress()
        )
    }

    /**
     * UpcDownloadHelper.getUpcCacheData decides the mode. FullDataFetch uses a department URL with
     * no time range. DeltaDataFetch asks for changes from the stored startTime up to now. Any
     * other value reports success straight away with no network call. Both fetch branches pass the
     * fetch type as both fetchType and reqType.
     */
    suspend fun fetchUpcDetailsForDepartment(
        upcDownloadManager: UpcDownloadManager,
        deptId: Int,
        reactContext: ReactApplicationContext,
        activity: AppCompatActivity,
        departmentDownloadResultCallback: DeptFetchResultCallback
    ) {

        val (fetchType, startTime) = UpcDownloadHelper.getUpcCacheData(deptId, properties)

        if (fetchType == "FullDataFetch") {
            val url = UrlUtils.getUpcDetailsURL(properties, deptId)
            initUpcDetailsFetchForDepartment(
                upcDownloadManager,
                fetchType,
                deptId,
                url,
                startTime,
                reactContext,
                activity,
                departmentDownloadResultCallback,
                "FullDataFetch"
            )
        } else if (fetchType == "DeltaDataFetch") {
            // The end of the delta range is taken at call time in epoch milliseconds, so the
            // window runs from startTime up to this moment.
            val endTime = System.currentTimeMillis()
            val url = UrlUtils.getUpcDeltaFetchURL(properties, deptId, startTime, endTime)
            initUpcDetailsFetchForDepartment(
                upcDownloadManager,
                fetchType,
                deptId,
                url,
                startTime,
                reactContext,
                activity,
                departmentDownloadResultCallback,
                "DeltaDataFetch"
            )
        } else {
            UpcDownloadHelper.sendUpcDetailsResult(
                isSuccess = true,
                deptId,
                departmentDownloadResultCallback
            )
        }
    }

    /**
     * Creates the download request first and then passes it to observeUpcDetailsResponse, which
     * receives the result callback. The literal true is passed as is to
     * fetchUpcDetailsForDepartment.
     */
    suspend fun initUpcDetailsFetchForDepartment(
        upcDownloadManager: UpcDownloadManager,
        fetchType: String,
        deptId: Int,
        url: String,
        startTime: Long,
        reactContext: ReactApplicationContext,
        activity: AppCompatActivity,
        departmentDownloadResultCallback: DeptFetchResultCallback,
        reqType: String
    ) {
        val request = upcDownloadManager.fetchUpcDetailsForDepartment(
            deptId,
            url,
            true,
            reqType
        )

        upcDownloadManager.observeUpcDetailsResponse(
            request,
            fetchType,
            startTime,
            reactContext,
            activity,
            departmentDownloadResultCallback
        )
    }

    /**
     * The answer comes entirely from the download manager for this department.
     */
    fun checkDepartmentDownloadStatus(
        upcDownloadManager: UpcDownloadManager,
        deptId: Int
    ): Boolean {
        return upcDownloadManager.canPerformNewDownload(deptId)
    }

    fun setUpcDetailsValidity(upcDetailsValidity: Long) {
        properties.updateUpcValidityTime(upcDetailsValidity)
    }

    fun setDeltaFetchValidity(deltaFetchValidity: Long) {
        properties.setTimeExpiryForDeltaFetch(deltaFetchValidity)
    }

    fun setCameraIdleTimeout(cameraIdleTimeout: Long) {
        properties.setCameraIdleTimeout(cameraIdleTimeout)
    }

    fun setIsNewSectionLogicEnabled(isNewSectionLogicEnabled: Boolean) {
        properties.setIsNewSectionLogicEnabled(isNewSectionLogicEnabled)
    }

    fun setNewUpcMappingEnabled(isNewUpcMappingEnabled: Boolean) {
        properties.setNewUpcMappingEnabled(isNewUpcMappingEnabled)
    }

    fun setExceptionValidity(exceptionValidityTime: Long) {
        properties.setExceptionValidity(exceptionValidityTime)
    }

    /**
     * ioScope already runs on the IO pool, so the withContext stays on IO. eventCreateTs comes
     * from the caller, while ITEM_REMOVED_TS is the time the event is built. The callback runs
     * inside the withContext block on an IO thread.
     */
    fun sendItemRemovedEvent(
        upc: Long,
        eventCreateTs: Long,
        successCallback: (Boolean) -> Unit
    ) {
        ioScope.launch {
            withContext(Dispatchers.IO) {
                // logs the removal of an item from the list
                wmShellLogger.logVizpickLogV3Event(
                    Constants.ITEM_ACTION_EVENT_REMOVE,
                    Bundle().apply {
                        putBundle("eventContext", Utils.getEventContext(getScannerContext()))
                        putString("eventCreateTs", eventCreateTs.toString())
                        putParcelableArray(
                            "payload", arrayOf(
                                Bundle().apply {
                                    putString(Constants.ITEM_REMOVED_UPC, upc.toString())
                                    putString(Constants.ITEM_REMOVED_TS, System.currentTimeMillis().toString())
                                })
                        )
                    }
                )

                successCallback(true)
            }

        }
    }

    /**
     * getItemInformation is called with callApiForUpcFilter left false, so a key can come only
     * from locally cached item data. The result is null when the item or its location is missing
     * or when reading fails, and that failure is logged as ERROR_GETTING_SGLN.
     */
    internal suspend fun getSglnKey(upc: Long, scannerContext: ScannerContext): String? {
        /*
                 * Reads the location data of the cached item information and
                 * extracts the SGLN information for the current aisle.
                 */
        var sglnKey: String? = null
        try {
            val itemInfo = getItemInformation(upc, properties)
            itemInfo?.location?.let { location ->
                sglnKey = Utils.getSGLNInformationFromLocation(location, scannerContext.aisle)
            }
        } catch (e: Exception) {
            // log errors while reading the location object
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_GETTING_SGLN",
                    fileName = CoreShell::class.simpleName, message = e.localizedMessage
                )
            )
        }
        return sglnKey
    }

    /**
     * Each barcode is split into its upc without the check digit and the check digit, then
     * resolved one by one. Barcodes that resolve to null are dropped, so three barcodes with an
     * unresolvable second one give a list of two. Any exception makes the whole call return null
     * instead of a partial list.
     */
    suspend fun getScannedBarcodeData(barcodeList: List<BarcodeData>): List<ItemBarcodeInformation>? {
        val itemBarcodeList = mutableListOf<ItemBarcodeInformation>()
        try {
            barcodeList.forEach { barcode ->
                val (checkDigitRemovedUPC, checkDigit) =
                    BarcodeUtils.getUPCWithCheckDigitFromBarcode(barcode.type, barcode.value)

                getScannedBarcodeData(
                    BarcodeData(
                        barcode.type,
                        checkDigitRemovedUPC,
                        null
                    ), checkDigit
                )?.let {
                    itemBarcodeList.add(it)
                }
            }
        } catch (_: Exception) {
            return null
        }
        return itemBarcodeList
    }

    /**
     * On a cache miss, the item is looked up with the API fallback enabled, turned into scanned
     * info by the view manager and stored. The method then returns a fresh read from the cache, so
     * it gives null if the manager did not store an entry for this value. Failures are sent as
     * info logs with the barcode attached, not as error logs.
     */
    suspend fun getScannedBarcodeData(
        barcode: BarcodeData,
        checkDigit: String
    ): ItemBarcodeInformation? {
        //caching the itemBarcode information which has been processed for location mapping and filter items
        //if scanned info is already available , return whatever we have
        try {
            scannerManager.getScannedInfoFromCache(barcode.value)?.let {
                return it
            } ?: run {
                //scanned info was not available in the cache, so going to DB
                val itemInfo =
                    getItemInformation(ConverterUtils.parseToLong(barcode.value), properties, true)
                val scannedInfo = scannerManager.getScannedUpcInfoFromDB(
                    info = itemInfo,
                    barcodeData = barcode,
                    upcWithCheckDigit = checkDigit
                )
                //updating the cache with the scanned data
                scannerManager.updateScannedInfoInCache(information = scannedInfo)
                return scannerManager.getScannedInfoFromCache(barcode.value)
            }
        } catch (e: Exception) {
            wmShellLogger.sendInfoLog(
                InfoParams(
                    infoCode = "ERROR_GETTING_SCANNED_BARCODE",
                    fileName = CoreShell::class.simpleName,
                    message = e.localizedMessage,
                    requestBody = BarcodeUtils.getBarcodeMapFromList(
                        scannedList = listOf(barcode)
                    )
                )
            )
            return null
        }
    }

    fun getDefaultOverlay() = scannerManager.getDefaultOverlay()

    /**
     * The detection height percentage from the scanner context is passed to the view manager as a
     * Float.
     */
    fun updateBarcodeInformation(scannedList: List<BarcodeData>) {
        val context = getScannerContext()
        scannerManager.processFramesForTracking(
            scannerContext = context,
            scannedList = scannedList,
            detectHeight = context.detectHeightPercentage.toFloat()
        )
    }

    /**
     * An invalid upc returns at once without calling either callback. Otherwise the lookup runs on
     * ioScope, and upcFetchResult is called on an IO thread with the pair returned by the view
     * manager.
     */
    fun getDetailsOfTappedOverlay(
        barcode: BarcodeData,
        loaderCallback: (Boolean) -> Unit,
        upcFetchResult: (Pair<ItemBarcodeInformation?, Boolean>) -> Unit
    ) {
        if (scannerManager.isInvalidUpc(barcode))
            return

        ioScope.launch {
            val scannerContext = getScannerContext()
            val result = scannerManager.getDetailsOfTappedOverlay(
                barcode = barcode,
                scannerContext = scannerContext,
                loaderCallback = loaderCallback
            )
            upcFetchResult(Pair(result.first, result.second))
        }
    }

    fun setSelectedUPC(upc: String?): String? {
        return scannerManager.setSelectedUPC(upc)
    }

    /**
     * Tells the view manager the camera screen closed, passing whether it was refreshed, and then
     * lets the processor clean up if one was created.
     */
    fun dumpEvents(isRefreshed: Boolean) {
        scannerManager.onCameraScreenClosed(isRefreshed)
        dataProcessor?.cleanUp()
    }

    /**
     * User info and the auth token are both required. If either is missing, ERROR_V3_LOG is logged
     * and no config is set. The header map carries user id, store number, country code and
     * Authorization, and x-s-context is added only when a work context is stored.
     */
    override fun initUserProps() {
        val userInfo = properties.userInfo
        if (userInfo == null) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_V3_LOG",
                    fileName = CoreShell::class.simpleName, message = "Failed to call v3 api due to invalid user data"
                )
            )
            return
        }
        val userToken = properties.authToken
        if (userToken == null) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_V3_LOG",
                    fileName = CoreShell::class.simpleName, message = "Failed to call v3 api due to invalid user token"
                )
            )
            return
        }
        val userConfig = mutableMapOf<String, String?>()
        userConfig["x-userId"] = userInfo.userId
        userConfig["x-storeNumber"] = userInfo.siteId
        userConfig["x-countryCode"] = userInfo.countryCode
        userConfig["Authorization"] = userToken
        if (properties.getWorkContext() != null) {
            userConfig["x-s-context"] = properties.getWorkContext()
        }
        wmShellLogger.setV3TelemetryUserConfig(userConfig)

    }

    /**
     * SSO failures are logged under the same ERROR_V3_LOG code that initUserProps uses for missing
     * user data.
     */
    override fun ssoException(e: Exception) {
        wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_V3_LOG",
                    fileName = CoreShell::class.simpleName,
                    message = "Failed to call v3 api due to invalid user data:" + ErrorUtils.getErrorMsg(e.localizedMessage)
                )
            )
    }

    /**
     * Shares its event name with createUpdateShelfCapacity; the two are told apart only by the
     * payload key upcOnHandList.
     */
    fun createUpdateOnHandEvent(
        upc: String,
        successCallback: (Boolean) -> Unit
    ) {
        ioScope.launch {
            wmShellLogger.logVizpickLogV3Event(
                "UPC_EDIT_CAPACITY_EVENT",
                Bundle().apply {
                    putBundle("eventContext", Utils.getEventContext(getScannerContext()))
                    putParcelableArray(
                        "payload", arrayOf(
                            Bundle().apply {
                                putStringArray(
                                    "upcOnHandList",
                                    arrayOf(upc.toString())
                                )
                            })
                    )
                }
            )

            successCallback(true)
        }
    }

    /**
     * Uses the same event name as createUpdateOnHandEvent, with the payload key
     * upcShelfCapacityList. The callback runs on an IO thread after logging.
     */
    fun createUpdateShelfCapacity(
        upc: String,
        successCallback: (Boolean) -> Unit
    ) {
        ioScope.launch {
            wmShellLogger.logVizpickLogV3Event(
                "UPC_EDIT_CAPACITY_EVENT",
                Bundle().apply {
                    putBundle("eventContext", Utils.getEventContext(getScannerContext()))
                    putParcelableArray(
                        "payload", arrayOf(
                            Bundle().apply {
                                putStringArray(
                                    "upcShelfCapacityList",
                                    arrayOf(upc.toString())
                                )
                            })
                    )
                }
            )

            successCallback(true)
        }
    }

    fun clearUPCDetailsCache() {
        properties.clearUpcDetailsCache()
    }

    /**
     * Resets the last-fetched timestamp that startExceptionUpcDownload reads before deciding
     * whether to download.
     */
    fun clearExceptionUpcCache() {
        properties.setLastFetchedTsOfExceptionUpc(0)
    }

    /**
     * Unlike clearAll, this sends no cleared event and does not call properties.clearAll. After
     * the db is cleared, only the upc cache, the exception timestamp and the download flag are
     * reset.
     */
    suspend fun onSiteIdChange() {
        /* Resets the stored properties and deletes the db data
         * of the previous store.
         */

        // to clear the data persisted in the db
        vizpickService.clearAll()
        clearPrefDataOnSiteIdChange()

    }

    private fun clearPrefDataOnSiteIdChange() {

        // clearing existing department and upc data cache.
        clearUPCDetailsCache()

        // clearing timestamp of FetchedTs of exception upc
        clearExceptionUpcCache()

        // setting it true cause for next download we have to fetch it from api.
        properties.setCanDownloadInventoryDataFromApi(true)

    }

    /**
     * Clearing the overlay memory cache forces overlays built from the old department data to be
     * rebuilt. A failure is logged under ERROR_GETTING_SCANNED_BARCODE with a note about the
     * department download.
     */
    fun onNewDepartmentDownloaded() {
        try {
            scannerManager.clearMemoryCache()
        } catch (e: Exception) {
            wmShellLogger.sendErrorLog(
                ErrorParams(
                    errorCode = "ERROR_GETTING_SCANNED_BARCODE",
                    fileName = CoreShell::class.simpleName,
                    message = ErrorUtils.getErrorMsg(e.localizedMessage),
                    requestBody = mutableMapOf(
                        "error details" to "Overlay cache cleared during department download"
                    )
                )
            )
        }
    }
    /**
     * Does nothing until onAisleButtonClicked has created the processor.
     */
    fun addScannedItems(scannedList: List<BarcodeData>) {
        dataProcessor?.addScannedItems(scannedList)
    }

    /**
     * Each call replaces the stored emitter and builds a new processor that reports back to this
     * shell through onDataReceived. The processor gets this shell and the logger before
     * startProcessor is called.
     */
    fun onAisleButtonClicked(emitter: VizpickEventEmitter) {
        vizpickEventEmitter = emitter
        dataProcessor = ScannerDataProcessor().apply {
            setCoreShell(this@CoreShell)
            setShellLogger(wmShellLogger)
            startProcessor(
                outputThreshold = 100L,
                outputListener = this@CoreShell,
                context = this@CoreShell.context
            )
        }
    }

    /**
     * When a processed list is present, the full overlay information is emitted with the exception
     * flag status computed for false. When it is null, every raw barcode still gets an entry built
     * from the default overlay, so the emitter always receives one entry per barcode in
     * processedItemList.
     */
    override fun onDataReceived(
        processedList: List<ItemBarcodeInformation>?,
        processedItemList: ArrayList<BarcodeData>,
        context: Context
    ) {
        processedList?.let {
            vizpickEventEmitter?.emitBarcodeInformation(
                JSONUtils.getJSONMapFromItemBarcodeList(
                    overlayInformationList = it,
                    wmShellLogger = wmShellLogger,
                    context = context,
                    status = getExceptionFlagStatus(false)
                )
            )
        } ?: run {
            val defaultOverlay = getDefaultOverlay()
            val returnedArray = Arguments.createArray()
            processedItemList.forEach { barcode ->
                val map = JSONUtils.getJSONMapForDefaultOverlay(
                    barcodeValue = barcode.value,
                    overlayInformation = defaultOverlay
                )
                returnedArray.pushMap(map)
            }
            vizpickEventEmitter?.emitBarcodeInformation(returnedArray)
        }
    }

    fun setNewLocationLogicEnabled(isLocationLogicEnabled: Boolean) {
        properties.setNewLocationLogicEnabled(isLocationLogicEnabled)
    }

    fun setIsFeatureFilterEnabled(isFeatureFilterEnabled: Boolean) {
        properties.setIsFeatureFilterEnabled(isFeatureFilterEnabled)
    }

    fun isFeatureFilterEnabled(): Boolean {
        return properties.isFeatureFilterEnabled()
    }

    fun isClearanceFilterEnabled(): Boolean {
        return properties.isClearanceFilterEnabled()
    }

    fun setDeletedFilterEnabled(isDeletedFilterEnabled: Boolean) {
        return properties.setIsDeletedFilterEnabled(isDeletedFilterEnabled)
    }

    fun setClearanceFilterEnabled(isClearanceFilterEnabled: Boolean) {
        return properties.setIsClearanceFilterEnabled(isClearanceFilterEnabled)
    }

    /**
     * Delegates to Utils with the current properties; onDataReceived always passes false here.
     */
    fun getExceptionFlagStatus(isTemplateExceptionFlagEnabled: Boolean): CCMModuleFlagStatus =
        Utils.getExceptionFlagStatus(isTemplateExceptionFlagEnabled, properties)

    fun setWorkContext(workContext: String?) {
        properties.setWorkContext(workContext)
    }

}
