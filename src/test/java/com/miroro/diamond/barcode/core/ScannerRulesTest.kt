/*
 * Checks scanner rules that need no camera: how symbology groups nest and order their formats,
 * that the settings store gives back what was saved, and how the decoder answers session-capture
 * calls. Robolectric supplies the application context for the store and the cache folder. The
 * decoder is a shared instance, so it is released after every test and the next getInstance starts
 * fresh.
 */
package com.miroro.diamond.barcode.core

import android.app.Application
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.SymbologyGroup
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints
import com.miroro.diamond.barcode.core.domain.barcodeFormats
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions
import com.miroro.diamond.barcode.datacapture.DataCaptureListener
import com.miroro.diamond.barcode.datacapture.DataCaptureStatus
import com.miroro.diamond.barcode.datacapture.SessionCaptureData
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerRulesTest {

    @After
    fun release() = BarcodeDecoder.releaseInstance()

    @Test
    fun symbologyGroupsNestAndListInNameOrder() {
        val basic = SymbologyGroup.BASIC.barcodeFormats
        val intermediate = SymbologyGroup.INTERMEDIATE.barcodeFormats
        val advanced = SymbologyGroup.ADVANCED.barcodeFormats
        val all = SymbologyGroup.ALL.barcodeFormats
        // Each group must be a superset of the one before: BASIC within INTERMEDIATE, within
        // ADVANCED, within ALL.
        assertTrue(intermediate.containsAll(basic) && advanced.containsAll(intermediate) && all.containsAll(advanced))
        // Going from BASIC to INTERMEDIATE adds exactly these three formats; adding to or dropping
        // from either list breaks this.
        assertEquals(setOf(BarcodeFormat.CODABAR, BarcodeFormat.CODE93, BarcodeFormat.GS1DATABAREXPANDED), intermediate - basic)
        // ALL must list its formats in name order, so sorting the names must change nothing.
        assertEquals(all.map { it.name }.sorted(), all.map { it.name })
        assertTrue(SymbologyGroup.NONE.barcodeFormats.isEmpty())
        // ARUCO is a BarcodeFormat, yet it lies outside even ALL.
        assertTrue(BarcodeFormat.ARUCO !in all)
    }

    @Test
    fun storedSettingsReadBackAsSaved() = runBlocking {
        val store = BarcodeSettingsDataStoreManager.getInstance(RuntimeEnvironment.getApplication())
        // Clearing first exposes the default: with nothing stored, the scan area reads as CENTER.
        store.clearPreferences()
        assertEquals(ScanArea.CENTER, store.getBarcodeSettings().scanArea)

        store.saveBarcodeFormatSelection(setOf(BarcodeFormat.EAN13, BarcodeFormat.QRCODE))
        store.saveDecoderHintsSelection(setOf(ZXingScannerHints.TRY_INVERT))
        store.saveScanAreaSelectionState(ScanArea.NARROW)
        store.saveBoundingBoxTitleOptions(BoundingBoxTitleOptions.SELECTED)
        // The overlay map is keyed by barcode value, and the entry read back is compared by
        // equals, title and colour both.
        store.saveBbBarcodeOverlay(mapOf("5901234123457" to BoundingBoxOverlayData(title = "Pick", colorValue = 0x7f060030)))

        // A single read returns all five saved settings together.
        val settings = store.getBarcodeSettings()
        assertEquals(setOf(BarcodeFormat.EAN13, BarcodeFormat.QRCODE), settings.barcodeFormatsSet)
        assertEquals(setOf(ZXingScannerHints.TRY_INVERT), settings.barcodeDecoderHints)
        assertEquals(ScanArea.NARROW, settings.scanArea)
        assertEquals(BoundingBoxTitleOptions.SELECTED, settings.boundingBoxTitleOptions)
        assertEquals(BoundingBoxOverlayData(title = "Pick", colorValue = 0x7f060030), settings.bbBarcodeOverlayMap["5901234123457"])
    }

    @Test
    fun sessionCaptureNeedsItsFolderAndAKnownSession() = runBlocking {
        val decoder = BarcodeDecoder.getInstance()
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "capture")

        // Capture is refused with NO_SUCH_DIRECTORY until the local caching folder exists; after
        // mkdirs the same request succeeds.
        assertEquals(DataCaptureStatus.NO_SUCH_DIRECTORY, decoder.enableSessionCapture(sessionData(folder, null)))
        folder.mkdirs()
        assertEquals(DataCaptureStatus.SUCCESS, decoder.enableSessionCapture(sessionData(folder, null)))

        // Starting a session creates a subfolder, named by the returned session ID, under the
        // caching folder.
        val started = decoder.startCaptureSession(sessionData(folder, null))!!
        assertEquals(DataCaptureStatus.SUCCESS, started.status)
        assertTrue(File(folder, started.sessionID!!).isDirectory)

        // The end status comes through the listener rather than as a return value, so it is queued
        // and the poll waits up to five seconds for it.
        val statuses = LinkedBlockingQueue<DataCaptureStatus>()
        val listener = object : DataCaptureListener {
            override fun getStatus(dataCaptureStatus: DataCaptureStatus) {
                statuses.add(dataCaptureStatus)
            }
        }
        // An ID that no session was started with must be reported as SESSION_NOT_FOUND.
        decoder.endCaptureSession(sessionData(folder, "no-such-session"), listener)
        assertEquals(DataCaptureStatus.SESSION_NOT_FOUND, statuses.poll(5, TimeUnit.SECONDS))
    }

    /**
     * Only the caching folder and the session ID vary between calls; every other field is fixed.
     */
    private fun sessionData(folder: File, sessionId: String?) = SessionCaptureData(
        enable = true, jiraTicket = "SC-1", platform = "Android", storeNumber = "100",
        captureEnvironment = "test", modularDeptNumber = "1", modularCatNumber = "2", sectionNumber = "3",
        cameraResolution = "1280 x 720", deviceId = "5e1f", applicationType = "scanner", clientType = "app",
        localCachingDirectory = folder.path, userId = "u1", useCases = "pick", reticleEnabled = true,
        payloadType = "Text", pipelineName = "Android Pipeline", sessionIDResult = sessionId,
        appBuildVersion = "1.0", uiBuildVersion = "1.0", osVersion = "15",
    )
}
