// Stand-in for the native core's barcode value and its EAN-13/UPC-A classification (no native
// engine): a UPC-A code is read as its 12 digits, an EAN-13 code as 13.
package com.belritra.datacapture.barcode.internal.module.capture

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.common.geometry.Quadrilateral

class NativeBarcode(val data: String?, val symbology: Symbology, val location: Quadrilateral)

object NativeEan13UpcaClassification {
    @JvmStatic
    fun isEan13(barcode: NativeBarcode) = barcode.symbology == Symbology.EAN13_UPCA && barcode.data?.length == 13

    @JvmStatic
    fun isUpca(barcode: NativeBarcode) = barcode.symbology == Symbology.EAN13_UPCA && barcode.data?.length == 12
}
