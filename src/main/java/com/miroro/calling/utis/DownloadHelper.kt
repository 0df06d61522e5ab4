/*
 * Installs an on-demand feature module through the Play split-install API and reports its progress
 * to React Native JavaScript and to a caller-supplied callback. A single shared instance, obtained
 * through getInstance, holds the install manager, the current state listener and the session id of
 * the install it started. installModule builds the state listener, starts the install, stores the
 * returned session id and then registers the listener. Updates that match that session are turned
 * into device events and callbacks, and a terminal status detaches the listener. When the context
 * is a ReactContext, host resume and destroy re-register and unregister the listener.
 */
package com.miroro.calling.utis

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.CANCELED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.DOWNLOADING
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.FAILED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.INSTALLED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.INSTALLING
import com.miroro.calling.R
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.services.CallNotificationService
import com.miroro.calling.webex.WebexInterface
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Meant to be used through getInstance, because sendEvent reads the context of the shared instance
 * rather than the one it was called on.
 */
class DownloadHelper {
    private var manager: SplitInstallManager
    /**
     * Rebuilt on every installModule call, and a later call replaces the earlier one.
     * registerListener and unRegisterListener do nothing while it is null.
     */
    private var listener: SplitInstallStateUpdatedListener? = null
    private var context: Context
    /**
     * Holds the id of the session started by the latest installModule call. Until startInstall
     * succeeds it keeps its earlier value, which is 0 on a new instance.
     */
    private var mySessionId = 0

    constructor(context: Context) {
        this.context = context
        this.manager = SplitInstallManagerFactory.create(context)
    }

    constructor(context: ReactContext) {
        this.context = context
        this.manager = SplitInstallManagerFactory.create(context)
        this.listenToReactLifecycle(this.context as ReactContext)
    }

    /**
     * Checks the manager's set of installed module names. Any exception is logged and reported as
     * not installed, so false can also mean the check itself failed.
     */
    fun isModuleInstalled(moduleName: String): Boolean {
        return try {
            manager.installedModules.contains(moduleName)
        } catch (e: Exception) {
            val errorParams = ErrorParams(
                message = "Module install check error",
                method = "isModuleInstalled",
                className = DownloadHelper::class.java.simpleName,
                error = e.message,
                description = "Error checking if module is installed",
                fields = null
            )
            NativeLogger.error("Module install check error", errorParams)
            false
        }
    }

    /**
     * Resolves the promise asynchronously, once the session-state task completes. The result is
     * true only if some session is DOWNLOADING and includes MODULE_NAME. A failed task resolves
     * false and never rejects. Sessions that are INSTALLING or pending do not count.
     */
    fun isActiveSessionRunning(response: Promise) {
        Log.e(TAG, "isActiveSessionRunning()..")
       NativeLogger.debug("message",
           "isActiveSessionRunning",
           HashMap<String, String>(2).apply {
               put("userid", "12334")
               put("corelationid", "122")
           })
        // Written inside the completion callback and read there as well, so the value resolved is
        // the one computed for that task's result.
        var isSessionActive = false
        manager.sessionStates.addOnCompleteListener {
            if (it.isSuccessful) {
                Log.e(TAG, "result:" + it.result)
                Log.e(TAG, "truesize:" + it.result.size)

                for (session1 in it.result) {
                    if (session1.status() == DOWNLOADING && session1.moduleNames().contains(MODULE_NAME)) {
                        isSessionActive = true
                    }
                }
            }
            Log.e(TAG, "isSessionActive:$isSessionActive")
            response.resolve(isSessionActive)
        }
    }

    private fun registerListener() {
        Log.e(TAG, "registerListener")
        listener?.let {
            manager.registerListener(it)
        }
    }

    private fun unRegisterListener() {
        Log.e(TAG, "unRegisterListener")
        listener?.let {
            manager.unregisterListener(it)
        }
    }

    /**
     * Ties listener registration to the React host: onHostResume registers and onHostDestroy
     * unregisters. Both act on whatever listener installModule last built.
     */
    private fun listenToReactLifecycle(context: ReactContext) {
        context.addLifecycleEventListener(lifecycleEventListener)
    }

    /**
     * Control flow: the state listener is built first, then startInstall is called, and
     * registerListener runs right away, without waiting for the session id. Progress then arrives
     * through the listener, while request failures arrive through the failure listener. Callers
     * get onSuccess only after every native library has loaded. They get onFailure on a request
     * error, a FAILED or CANCELED status, or a library load error.
     */
    fun installModule(moduleName: String, downloadHelperInterface: DownloadHelperInterface) {
        val helper = this
        // Updates from other sessions are ignored because of the session-id check. Only
        // DOWNLOADING, INSTALLING, INSTALLED, FAILED and CANCELED produce events; any other status
        // is passed over silently.
        listener = SplitInstallStateUpdatedListener { state ->
            if (state.sessionId() == mySessionId) {
                when (state.status()) {
                    DOWNLOADING -> {
                        Log.d(TAG, "Downloading")
                        helper.sendEvent(context, WEBEX_DOWNLOAD_STATE, "DOWNLOADING")
                        // Both sizes go to JavaScript as ints. For example, 3,000,000 bytes out of
                        // 12,000,000 arrive as DOWNLOAD_PROGRESS 3000000 and DOWNLOAD_MAX_DATA
                        // 12000000.
                        val map = Arguments.createMap().apply {
                            putInt(DOWNLOAD_PROGRESS, state.bytesDownloaded().toInt())
                            putInt(DOWNLOAD_MAX_DATA, state.totalBytesToDownload().toInt())
                        }
                        helper.sendEvent(context, MODULE_DOWNLOAD_PROGRESS_DATA, map)
                    }

                    INSTALLING -> {
                        Log.d(TAG, "Installing")
                        helper.sendEvent(context, WEBEX_DOWNLOAD_STATE, "INSTALLING")
                        val map = mapOf("state" to state.toString())
                        NativeLogger.debug("Webex_Module_Installing", "installModule", map)
                    }

                    INSTALLED -> run installed@{
                        Log.d(TAG, "Installed")
                        // The libraries are loaded through a freshly created package context
                        // rather than the stored one.
                        val newContext = helper.context.createPackageContext(helper.context.packageName, 0)
                        try {
                            // The libraries load one at a time in this fixed order. The first one
                            // that throws jumps to the catch block, and the rest of the list is
                            // not tried in this pass.
                            SplitInstallHelper.loadLibrary(newContext,"c++_shared")
                            SplitInstallHelper.loadLibrary(newContext,"cryptocisco")
                            SplitInstallHelper.loadLibrary(newContext,"sslcisco")
                            SplitInstallHelper.loadLibrary(newContext,"util")
                            SplitInstallHelper.loadLibrary(newContext,"srtp")
                            SplitInstallHelper.loadLibrary(newContext,"sdp")
                            SplitInstallHelper.loadLibrary(newContext,"oboe")
                            SplitInstallHelper.loadLibrary(newContext,"dav1d")
                            SplitInstallHelper.loadLibrary(newContext,"wmeutil")
                            SplitInstallHelper.loadLibrary(newContext,"mediastores")
                            SplitInstallHelper.loadLibrary(newContext,"wqos")
                            SplitInstallHelper.loadLibrary(newContext,"wrtp")
                            SplitInstallHelper.loadLibrary(newContext,"wtp")
                            SplitInstallHelper.loadLibrary(newContext,"audioengine")
                            SplitInstallHelper.loadLibrary(newContext,"videoprocess")
                            SplitInstallHelper.loadLibrary(newContext,"wseclient")
                            SplitInstallHelper.loadLibrary(newContext,"appshare")
                            SplitInstallHelper.loadLibrary(newContext,"wmeclient")
                            SplitInstallHelper.loadLibrary(newContext,"mediasession")
                            SplitInstallHelper.loadLibrary(newContext,"EncryptedString")
                            SplitInstallHelper.loadLibrary(newContext,"bwc")
                            SplitInstallHelper.loadLibrary(newContext,"omnius-service-jni")
                        } catch (t: Throwable) {
                            NativeLogger.error("Exception occured within safeExecuteCodeBlock",
                                "Exception stack trace: " + t.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                                emptyMap())
                            // Failure is reported to JavaScript and to the callback before any
                            // retry starts. A retry that later succeeds sends no INSTALLED event
                            // and no onSuccess.
                            helper.sendEvent(helper.context, WEBEX_DOWNLOAD_STATE, "FAILED")
                            val map = mapOf("state" to state.toString())
                            NativeLogger.error("Webex_Module_Installation_Failure", "installModule - Failed to load library", map)
                            downloadHelperInterface.onFailure("Failed to load library")
                            // Runs on the main thread in a new scope tied to no lifecycle. The
                            // listener returns at once, and the retries run later.
                            CoroutineScope(Job() + Dispatchers.Main).launch(Dispatchers.Main) {
                                // Attempts are numbered 0, 1 and 2. The first attempt that loads
                                // the whole list ends the coroutine through return@launch. A
                                // failed attempt waits 500 ms before the next, so three failures
                                // take about 1000 ms of waiting in total.
                                repeat(3) { attempt ->
                                    try {
                                        // retry logic
                                        SplitInstallHelper.loadLibrary(newContext,"c++_shared")
                                        SplitInstallHelper.loadLibrary(newContext,"cryptocisco")
                                        SplitInstallHelper.loadLibrary(newContext,"sslcisco")
                                        SplitInstallHelper.loadLibrary(newContext,"util")
                                        SplitInstallHelper.loadLibrary(newContext,"srtp")
                                        SplitInstallHelper.loadLibrary(newContext,"sdp")
                                        SplitInstallHelper.loadLibrary(newContext,"oboe")
                                        SplitInstallHelper.loadLibrary(newContext,"dav1d")
                                        SplitInstallHelper.loadLibrary(newContext,"wmeutil")
                                        SplitInstallHelper.loadLibrary(newContext,"mediastores")
                                        SplitInstallHelper.loadLibrary(newContext,"wqos")
                                        SplitInstallHelper.loadLibrary(newContext,"wrtp")
                                        SplitInstallHelper.loadLibrary(newContext,"wtp")
                                        SplitInstallHelper.loadLibrary(newContext,"audioengine")
                                        SplitInstallHelper.loadLibrary(newContext,"videoprocess")
                                        SplitInstallHelper.loadLibrary(newContext,"wseclient")
                                        SplitInstallHelper.loadLibrary(newContext,"appshare")
                                        SplitInstallHelper.loadLibrary(newContext,"wmeclient")
                                        SplitInstallHelper.loadLibrary(newContext,"mediasession")
                                        SplitInstallHelper.loadLibrary(newContext,"EncryptedString")
                                        SplitInstallHelper.loadLibrary(newContext,"bwc")
                                        SplitInstallHelper.loadLibrary(newContext,"omnius-service-jni")
                                        return@launch
                                    } catch (t: Throwable) {
                                        // only the last failed attempt is reported
                                        if (attempt == 3 - 1) {
                                            NativeLogger.error("Exception occured within safeExecuteCodeBlock",
                                                "Exception stack trace: " + t.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                                                emptyMap())
                                        }
                                    }
                                    if (attempt < 3 - 1) delay(500)
                                }
                            }
                            // Leaves the INSTALLED branch, so the success event and callback below
                            // are skipped. Execution then continues to the terminal-status
                            // cleanup.
                            return@installed
                        }
                        // Reached only when all library loads in the first pass succeeded.
                        helper.sendEvent(helper.context, WEBEX_DOWNLOAD_STATE, "INSTALLED")
                        downloadHelperInterface.onSuccess()
                        NativeLogger.debug("Webex_Module_Installation_Success",
                            "installModule",
                            emptyMap())
                    }

                    FAILED -> {
                        Log.e(TAG, "Failed")
                        helper.sendEvent(context, WEBEX_DOWNLOAD_STATE, "FAILED")
                        val map = mapOf("state" to state.toString())
                        NativeLogger.error("Webex_Module_Installation_Failure", "installModule", map)
                        downloadHelperInterface.onFailure("Failed")
                    }

                    CANCELED -> {
                        Log.e(TAG, "Cancelled")
                        helper.sendEvent(context, WEBEX_DOWNLOAD_STATE, "CANCELED")
                        val map = mapOf("state" to state.toString())
                        NativeLogger.error("Webex_Module_Installation_Cancelled",
                            "installModule",
                            map)
                        downloadHelperInterface.onFailure("Cancelled")
                    }

                    else -> {}
                }
                // Remove the listener when installation is complete
                if (state.hasTerminalStatus()) {
                    Log.e(TAG, "hasTerminalStatus")
                    helper.unRegisterListener()
                    (context as? ReactContext)?.removeLifecycleEventListener(
                        helper.lifecycleEventListener
                    )
                }
            }
        }
        val request = SplitInstallRequest.newBuilder().addModule(moduleName).build()
        manager.startInstall(request)
            .addOnSuccessListener { sessionId ->
                mySessionId = sessionId
                // Store this ID to track progress for this module.
            }
            .addOnFailureListener { exception ->
                if (exception is SplitInstallException) {
                    // Maps the known error codes to localized resource strings. Any other code
                    // uses the exception message as text; for example, an unmapped code with a
                    // null message yields the text "null".
                    val errorStringResId = when (exception.errorCode) {
                        SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> {
                            Log.e(TAG, "Play Store Not Found")
                            context.getString(R.string.split_error_play_store_not_found)
                        }
                        SplitInstallErrorCode.INSUFFICIENT_STORAGE -> {
                            Log.e(TAG, "Insufficient Storage")
                            context.getString(R.string.split_error_insufficient_storage)
                        }
                        SplitInstallErrorCode.ACCESS_DENIED -> {
                            Log.e(TAG, "Access Denied")
                            context.getString(R.string.split_error_access_denied)
                        }
                        SplitInstallErrorCode.NETWORK_ERROR -> {
                            Log.e(TAG, "Network Error")
                            context.getString(R.string.split_error_network_error)
                        }
                        SplitInstallErrorCode.MODULE_UNAVAILABLE -> {
                            Log.e(TAG, "Module Unavailable")
                            context.getString(R.string.split_error_module_unavailable)
                        }
                        SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> {
                            Log.e(TAG, "Active Session Limit Exceeded")
                            context.getString(R.string.split_error_active_session_limit_exceeded)
                        }

                        else -> {
                            Log.e(TAG, exception.message.toString())
                            exception.message.toString()
                        }
                    }
                    // The same text goes to the log fields, to the WEBEX_DOWNLOAD_ERROR_MESSAGE
                    // event and to onFailure, so JavaScript and the callback see identical
                    // wording.
                    val map = hashMapOf("errorCode" to exception.errorCode.toString(), "errorMessage" to errorStringResId)
                    val errorParams = ErrorParams(
                        message = "Download failure",
                        method = "installModule",
                        className = CallNotificationService::class.java.simpleName,
                        error = errorStringResId,
                        description = "Download module failed with error code ${exception.errorCode}",
                        fields = map
                    )
                    NativeLogger.error("Download module failure", errorParams)
                    helper.sendEvent(context, WEBEX_DOWNLOAD_ERROR_MESSAGE, errorStringResId)
                    downloadHelperInterface.onFailure(errorStringResId)
                }
            }
        // Registration is immediate, so early updates are filtered only by the mySessionId value
        // held at that moment.
        registerListener()
    }

    /**
     * Emits only when the shared instance's context is a ReactContext and the given context still
     * has an active React instance. Otherwise the event is dropped without an error.
     */
    private fun sendEvent(context: Context, eventName: String, dataToSend: Any?) {
        // The check reads the shared instance, while the cast at the next line uses the argument.
        // Both are the same object only when calls come through that instance.
        if (downloadHelper!!.context is ReactContext) {
            (context as ReactContext).takeIf { it.hasActiveReactInstance() }?.apply {
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, dataToSend)
            }
        }
    }

    companion object {
        private const val TAG = "DownloadHelper"
        const val WEBEX_DOWNLOAD_STATE = "WEBEX_DOWNLOAD_STATE"
        const val WEBEX_DOWNLOAD_ERROR_MESSAGE = "WEBEX_DOWNLOAD_ERROR_MESSAGE"
        const val MODULE_NAME = "webex_dynamic_module"
        /**
         * Shared by both getInstance overloads. The first call decides which constructor runs.
         */
        private var downloadHelper: DownloadHelper? = null
        const val MODULE_DOWNLOAD_PROGRESS_DATA = "MODULE_DOWNLOAD_PROGRESS_DATA"
        const val DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS"
        const val DOWNLOAD_MAX_DATA = "DOWNLOAD_MAX_DATA"

        /**
         * If the existing instance holds a plain Context, it is upgraded in place to this
         * ReactContext, and the lifecycle listener is attached. An instance that already holds a
         * ReactContext keeps it, even when a different one is passed in.
         */
        fun getInstance(context: ReactContext): DownloadHelper {
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper(context)
            } else if (downloadHelper!!.context !is ReactContext) {
                downloadHelper!!.context = context
                downloadHelper!!.listenToReactLifecycle(context)
            }
            return downloadHelper!!
        }

        /**
         * Never replaces the stored context. A call made after the ReactContext overload therefore
         * keeps sending events to React.
         */
        fun getInstance(context: Context): DownloadHelper {
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper(context)
            }
            return downloadHelper!!
        }

        /**
         * Loads the implementation class by name and builds it with Kotlin reflection.
         * Class.forName throws ClassNotFoundException if the class cannot be found. createInstance
         * throws IllegalArgumentException if the class has no constructor whose parameters are all
         * optional.
         */
        fun getWebexImpl(): WebexInterface {
            val cls = Class.forName(PROVIDER_CLASS_NAME).kotlin
            return cls.createInstance() as WebexInterface
        }

        const val PROVIDER_CLASS_NAME = "com.miroro.wmwebexsdkimpl.WebexInterfaceImpl"
    }

    /**
     * Declared after the constructors but initialized before their bodies run. It only toggles the
     * current listener; onHostPause deliberately leaves it registered.
     */
    private var lifecycleEventListener: LifecycleEventListener = object : LifecycleEventListener {
        override fun onHostResume() {
            Log.e(TAG, "onHostResume")
            // Registers again on every resume. This works only if the Play API tolerates the same
            // listener being registered more than once.
            registerListener()
        }

        override fun onHostPause() {
            Log.e(TAG, "onHostPause")
        }

        override fun onHostDestroy() {
            Log.e(TAG, "onHostDestroy")
            unRegisterListener()
        }
    }
}
