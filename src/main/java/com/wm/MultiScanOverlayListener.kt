package com.wm

import android.content.Context
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode

/***
 * Interface to delegate ARView actions to
 */
interface MultiScanOverlayListener {
    /***
     * Emitted when the AR overlay of a tracked barcode is tapped
     * @see com.belritra.datacapture.barcode.batch.data.TrackedBarcode
     */
    fun onAROverlayTapped(context: Context?, trackedBarcode: TrackedBarcode?)
}
