package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerTypeOptions

/**
 * A sealed interface for specifying whether full or partial scanning should be performed. Identity
 * documents may have different fields and it is possible to scan
 * all of them ([FullDocumentScanner]) or only some of them ([SingleSideScanner]).
 */
sealed interface IdCaptureScanner

/**
 * Scanner for specifying that you want to perform full document scan and you are not interested
 * in the partial document scan at all.
 */
class FullDocumentScanner : IdCaptureScanner

/**
 * Scanner that specifies whether you are interested in 1D/2D codes, MRZ or VIZ information and
 * not all the information on the ID has to be scanned.
 *
 * @param barcode Whether meta information from a 1D/2D barcode is to be parsed.
 * @param machineReadableZone Whether the MRZ (Machine Readable Zone) is to be parsed.
 * @param visualInspectionZone Whether the VIZ (Visual Inspection Zone) is to be parsed.
 */
class SingleSideScanner @JvmOverloads constructor(
    val barcode: Boolean = false,
    val machineReadableZone: Boolean = false,
    val visualInspectionZone: Boolean = false
) : IdCaptureScanner {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleSideScanner) return false

        if (barcode != other.barcode) return false
        if (machineReadableZone != other.machineReadableZone) return false
        if (visualInspectionZone != other.visualInspectionZone) return false

        return true
    }

    override fun hashCode(): Int {
        // Flags map to 1 or 0, so for example barcode and visual inspection zone alone give
        // 1*31*31 + 0*31 + 1 = 962.
        var result = if (barcode) 1 else 0
        result = 31 * result + (if (machineReadableZone) 1 else 0)
        result = 31 * result + (if (visualInspectionZone) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SingleSideScanner(" +
            "barcode=$barcode, " +
            "machineReadableZone=$machineReadableZone, " +
            "visualInspectionZone=$visualInspectionZone)"
    }
}

/**
 * Maps the public scanner to its native representation.
 *
 * @return Native representation of the instance.
 */
internal fun IdCaptureScanner.toNativeImpl(): NativeIdCaptureScannerType {
    // Exhaustive over the sealed interface, so a new scanner type must be mapped here.
    return when (this) {
        is FullDocumentScanner -> NativeIdCaptureScannerType.full()
        is SingleSideScanner -> {
            // The three flags are passed positionally; their order must match the native options
            // constructor.
            NativeIdCaptureScannerType.simple(
                NativeIdCaptureScannerTypeOptions(
                    barcode,
                    machineReadableZone,
                    visualInspectionZone
                )
            )
        }
    }
}

/**
 * Maps the native scanner type to an instance used by the public api.
 *
 * @return Kotlin representation of the instance.
 */
internal fun NativeIdCaptureScannerType.toPublicImpl(): IdCaptureScanner {
    // A full native scanner maps back to FullDocumentScanner regardless of its per-zone flags.
    return if (this.isFull) {
        FullDocumentScanner()
    } else {
        SingleSideScanner(
            this.isBarcodeEnabled,
            this.isMrzEnabled,
            this.isVizEnabled
        )
    }
}
