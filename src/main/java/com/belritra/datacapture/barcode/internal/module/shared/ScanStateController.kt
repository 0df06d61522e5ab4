/*
 * Keeps a requested scan state (started, stopped or frozen) beside a lifecycle state and turns
 * each change of scan state into one of the injected actions. Every read and transition is
 * synchronized on the instance, so calls from different threads are applied one at a time. A
 * request for the state already held returns without running anything.
 */
package com.belritra.datacapture.barcode.internal.module.shared

internal class ScanStateController(
    private val startScanningAction: () -> Unit,
    private val stopScanningAction: () -> Unit,
    private val onFreezeScanningAction: () -> Unit,
    private val releaseAction: () -> Unit,
    private val resetScanningAction: () -> Unit,
    initialScanState: StartState
) {
    private var scanState = initialScanState

    private var lifecycleState: ResumeState = ResumeState.Initialized

    @Synchronized
    fun getLifecycleState(): ResumeState = lifecycleState

    @Synchronized
    fun getScanState(): StartState = scanState

    @Synchronized
    fun startScanning() {
        if (scanState == StartState.Started) return
        scanState = StartState.Started
        // Start and freeze run their action only while Resumed; in any other lifecycle state the
        // new scan state is recorded and nothing else happens.
        when (getLifecycleState()) {
            ResumeState.Initialized, ResumeState.Paused -> {}
            ResumeState.Destroyed -> {}
            ResumeState.Resumed -> startScanningAction()
        }
    }

    @Synchronized
    fun stopScanning() {
        if (scanState == StartState.Stopped) return
        scanState = StartState.Stopped
        // Unlike start and freeze, stop runs its action whatever the lifecycle state.
        stopScanningAction()
    }

    @Synchronized
    fun freezeScanning() {
        if (scanState == StartState.Frozen) return
        scanState = StartState.Frozen
        when (getLifecycleState()) {
            ResumeState.Initialized, ResumeState.Paused -> {}
            ResumeState.Destroyed -> {}
            ResumeState.Resumed -> this.onFreezeScanningAction()
        }
    }
}
