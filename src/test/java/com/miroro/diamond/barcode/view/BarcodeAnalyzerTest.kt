/*
 * Feeds generated barcode bitmaps straight into BarcodeAnalyzer and checks what its result flow
 * emits: dropped repeats within the scan delay, and how the reticle and the detection region limit
 * the frame. analyzer() builds one for EAN-13 and QR with a silent vibrator and starts a collector
 * that copies every result into an unbounded channel. next() waits on that channel, so null means
 * nothing was emitted in time. The scope and the shared decoder are released after each test.
 */
package com.miroro.diamond.barcode.view

import android.app.Application
import android.graphics.Rect
import androidx.camera.core.BitmapImageProxy
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.barcodeBitmap
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.feedback.VibrateGenerator
import com.miroro.diamond.barcode.view.model.feedback.VibrationConfig
import com.miroro.diamond.barcode.view.ui.ReticleLocationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.zxing.BarcodeFormat as ZxingFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeAnalyzerTest {
    /**
     * SupervisorJob keeps one failed collector from cancelling the others; cancel in release stops
     * them all.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val results = Channel<BarcodeResult>(Channel.UNLIMITED)

    private fun analyzer(delayBetweenScans: Long) = BarcodeAnalyzer(
        BarcodeDecoder.getInstance(),
        setOf(BarcodeFormat.EAN13, BarcodeFormat.QRCODE),
        scope,
        object : VibrateGenerator {
            override fun vibrate(durationMs: Long?) = Unit
            override fun release() = Unit
            override fun setConfig(config: VibrationConfig) = Unit
        },
        null,
        delayBetweenScans,
    ).also { analyzer ->
        scope.launch(start = CoroutineStart.UNDISPATCHED) { analyzer.barcodeResultFlow.collect { results.send(it) } }
    }

    /**
     * Blocks the test thread for at most waitMs; withTimeoutOrNull turns a timeout into null.
     */
    private fun next(waitMs: Long = 5_000): BarcodeResult? = runBlocking { withTimeoutOrNull(waitMs) { results.receive() } }

    @After
    fun release() {
        scope.cancel()
        BarcodeDecoder.releaseInstance()
    }

    @Test
    fun aRepeatedValueWithinTheDelayIsDropped() {
        // A 60 s delay is far longer than the test runs, so the second identical frame falls
        // inside it.
        val analyzer = analyzer(delayBetweenScans = 60_000L)
        // Each call makes a new proxy over a new 320x280 bitmap holding a 240-pixel EAN-13 image.
        val ean = { barcodeBitmap("5901234123457", ZxingFormat.EAN_13, width = 320, height = 280, size = 240).let(::BitmapImageProxy) }

        analyzer.analyze(ean())
        val first = next()!!.barcodeFrame.barcodes.single()
        assertEquals("5901234123457" to BarcodeFormat.EAN13, first.value to first.format)

        analyzer.analyze(ean())
        // The short wait is the time allowed for an unwanted result to appear.
        assertNull(next(waitMs = 1_500))
    }

    // The reticle and the detection region are in preview coordinates, which are turned against
    // the frame: their top and bottom pick the frame's columns.
    @Test
    fun theReticleAndTheDetectionRegionAreReadWithTheirAxesSwapped() {
        // The preview is 160 wide and 320 tall, while the frame is 320 wide and 160 tall: the same
        // area, turned.
        val analyzer = analyzer(delayBetweenScans = 0L).apply { setCameraPreview(160, 320) }
        // The QR code covers columns 10 to 150 of the 320-column frame, which is its left half.
        val qrOnTheLeft = { barcodeBitmap("LEFT", width = 320, height = 160, left = 10, top = 10, size = 140).let(::BitmapImageProxy) }

        // Only the third value differs between the two reticles: at 160 the code on the frame's
        // left is not found, at 0 it is.
        analyzer.setReticleInfo(ReticleLocationInfo(160, 0, 160))
        analyzer.analyze(qrOnTheLeft())
        assertNull(next(waitMs = 1_500))

        analyzer.setReticleInfo(ReticleLocationInfo(160, 0, 0))
        analyzer.analyze(qrOnTheLeft())
        assertEquals("LEFT", next()?.barcodeFrame?.barcodes?.single()?.value)

        // With the reticle cleared, only the detection region limits the frame.
        analyzer.setReticleInfo(null)

        // Here top and bottom are 160 and 320, read as frame columns: the right half, so the code
        // is missed. The next region's 0 to 160 covers it.
        analyzer.setDetectionRegion(Rect(0, 160, 160, 320))
        analyzer.analyze(qrOnTheLeft())
        assertNull(next(waitMs = 1_500))

        analyzer.setDetectionRegion(Rect(0, 0, 160, 160))
        analyzer.analyze(qrOnTheLeft())
        assertEquals("LEFT", next()?.barcodeFrame?.barcodes?.single()?.value)
    }
}
