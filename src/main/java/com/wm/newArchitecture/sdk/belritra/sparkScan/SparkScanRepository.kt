/*
 * Bridges the two Spark data sources into coroutine flows: construction registers the repository
 * as listener on both, replacing any earlier listener. Each scan becomes a
 * WmScanResult.ScanSuccess, and each feedback verdict is emitted as it is. Every emission is
 * launched on its own coroutine in a Default-dispatcher scope, whose SupervisorJob keeps one
 * failed emission from cancelling the others. The flows have no replay or buffer, so values
 * emitted while nobody collects are lost, and launch order does not fix delivery order.
 */
package com.wm.newArchitecture.sdk.belritra.sparkScan

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.spark.feedback.SparkScanBarcodeFeedback
import com.wm.newArchitecture.model.WmScanResult
import com.wm.wmscanner.util.BarcodeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SparkScanRepository(
    val dataSource: SparkScanDataSource,
    val feedbackDataSource: SparkFeedbackDataSource
) : ScanResultListener, FeedbackListener {

    private val _scanResults = MutableSharedFlow<WmScanResult>()
    val scanResults: SharedFlow<WmScanResult> = _scanResults.asSharedFlow()

    private val _feedbackResults = MutableSharedFlow<SparkScanBarcodeFeedback>()
    private val feedbackResults: SharedFlow<SparkScanBarcodeFeedback> = _feedbackResults.asSharedFlow()

    /**
     * This scope is never cancelled here, so it lives as long as the repository.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        dataSource.setScanListener(this)
        feedbackDataSource.setFeedbackListener(this)
    }

    private fun emitScanResult(result: WmScanResult) {
        scope.launch {
            _scanResults.emit(result)
        }
    }

    private fun emitFeedbackResult(feedback: SparkScanBarcodeFeedback) {
        scope.launch {
            _feedbackResults.emit(feedback)
        }
    }

    override fun onScanResult(
        scanValue: String,
        scanType: String,
        time: Long,
        code: Symbology
    ) {
        emitScanResult(
            WmScanResult.ScanSuccess(
                scanValue,
                scanType,
                BarcodeUtils.getCurrentTime(),
                code
            )
        )
    }

    override fun onBarcodeFeedback(feedback: SparkScanBarcodeFeedback) {
        emitFeedbackResult(feedback)
    }
}
