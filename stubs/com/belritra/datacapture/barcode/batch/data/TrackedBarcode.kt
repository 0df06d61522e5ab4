// Stand-in for the data capture SDK's TrackedBarcode (closed SDK, not served).
package com.belritra.datacapture.barcode.batch.data

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.common.geometry.Quadrilateral

class TrackedBarcode(val identifier: Int, val barcode: Barcode, var location: Quadrilateral = barcode.location)
