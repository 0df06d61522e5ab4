/*
 * Wraps Play Core's SplitInstallManager to check for and install on-demand feature modules, and
 * loads a provider class from such a module by reflection. startInstall returns a cold Flow: each
 * collection submits an install request, then registers a session listener and a host lifecycle
 * listener that emit InstallStatus values. The flow closes on a terminal session state or when the
 * host is destroyed, and closing removes both listeners.
 */
package com.milera

import android.util.Log
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.InstallStatus

/**
 * This is a utility class to manage the lifecycle
 * of the dynamic feature internal provider.
 */
class DynamicModuleHelper(private val reactContext: ReactApplicationContext) {
  companion object {
    private const val TAG = "DynamicModuleHelper"
    private const val PROVIDER_CLASS_NAME = "com.miroro.compassrnimpl.CompassRnInternalProviderImpl"
    private const val CONFIRMATION_REQUEST_CODE = 1111
    /**
     * Decimal megabytes; the progress log uses integer division, so 1,500,000 bytes prints as 1.
     */
    private const val MB_TO_BYTES = 1000000L

    /**
     * Creates the internal provider shipped in the dynamic feature module via reflection.
     */
    val rnInternalProvider: CompassRnInternalProvider
      /**
       * Builds a new instance on every read; createInstance needs a constructor without required
       * parameters, and the cast throws if the class is not a CompassRnInternalProvider.
       */
      @Throws(ClassNotFoundException::class) get() {
      val providerClass = Class.forName(PROVIDER_CLASS_NAME)
      return providerClass.kotlin.createInstance() as CompassRnInternalProvider
    }
  }

  private val installManager: SplitInstallManager =
    SplitInstallManagerFactory.create(reactContext)

  /**
   * Checks whether the dynamic feature module has been already installed
   *
   * @param moduleName dynamic feature module name
   * @return whether or not the dynamic feature module is installed
   */
  fun isModuleInstalled(moduleName: String): Boolean {
    // Only fully installed modules count, so a module that is still downloading or installing
    // gives false.
    return installManager.installedModules.contains(moduleName)
  }

  /**
   * Installs the dynamic feature module and builds an event flow of its state.
   *
   * @param moduleName dynamic feature module name
   * @return flow of the request's status.
   */
  fun startInstall(moduleName: String): Flow<InstallStatus> =
    callbackFlow {
      // trySend never suspends; a status is dropped if the channel is already closed.
      val listener =
        SplitInstallStateUpdatedListener { state ->
          when (state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
              trySend(InstallStatus.DOWNLOADING)
              Log.d(
                TAG,
                "Download Progress: [${state.bytesDownloaded()
                  / MB_TO_BYTES}][${(state.totalBytesToDownload() / MB_TO_BYTES)}]",
              )
            }

            SplitInstallSessionStatus.INSTALLED -> {
              Log.d(TAG, "Installed")
              trySend(InstallStatus.INSTALLED)
            }

            SplitInstallSessionStatus.INSTALLING -> {
              Log.d(TAG, "Installing")
              trySend(InstallStatus.INSTALLING)
            }

            SplitInstallSessionStatus.FAILED -> {
              Log.d(TAG, "Failed")
              trySend(InstallStatus.FAILED)
            }

            SplitInstallSessionStatus.CANCELED -> {
              Log.d(TAG, "Cancelled")
              trySend(InstallStatus.CANCELED)
            }

            // No status is emitted for this state; without an attached activity nothing happens
            // and the flow stays open.
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
              Log.d(TAG, "Requesting user confirmation")
              if (reactContext.hasCurrentActivity()) {
                try {
                  installManager.startConfirmationDialogForResult(
                    state,
                    reactContext.currentActivity!!,
                    CONFIRMATION_REQUEST_CODE,
                  )
                } catch (e: Exception) {
                  // Emits FAILED but leaves the flow open, because this session state is not
                  // terminal.
                  trySend(InstallStatus.FAILED)
                }
              }
            }
          }

          // Checked after the when so that a terminal status is sent before close, which then
          // triggers the awaitClose cleanup.
          if (state.hasTerminalStatus()) {
            Log.d(TAG, "Closing channel with status: ${state.status()}")
            close()
          }
        }

      val lifeCycleListener =
        object : LifecycleEventListener {
          override fun onHostResume() {
          }

          override fun onHostPause() {
          }

          // Ends the flow with FAILED even if the install session is still running.
          override fun onHostDestroy() {
            trySend(InstallStatus.FAILED)
            Log.d(TAG, "Host Destroy")
            close()
          }
        }

      SplitInstallRequest
        .newBuilder()
        .addModule(moduleName)
        .build()
        .let {
          installManager.startInstall(it)
          Log.d(TAG, "Starting install")
        }
      // The listener does not filter by session id, so updates from any install session of this
      // manager reach it.
      installManager.registerListener(listener)
      reactContext.addLifecycleEventListener(lifeCycleListener)

      // Suspends until close() is called from a listener or the collector cancels, then removes
      // both listeners.
      awaitClose {
        installManager.unregisterListener(listener)
        reactContext.removeLifecycleEventListener(lifeCycleListener)
      }
    }
}
