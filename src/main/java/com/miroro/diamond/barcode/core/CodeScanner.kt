package com.miroro.diamond.barcode.core

import android.graphics.Bitmap
import android.graphics.Rect
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeImage
import kotlinx.coroutines.flow.Flow

/**
 * CodeScanner class responsible to decode barcode from bitmap image.
 */
interface CodeScanner {
    /**
     * initialize the decoder with given retry options
     *
     * @param barcodeDecoderOptions [BarcodeDecoderOptions] options for various decode retry configurations.
     */
    fun initialize(barcodeDecoderOptions: BarcodeDecoderOptions)

    /**
     * decode barcode from bitmap
     *
     * @param image [Bitmap] represents the captured image
     * @param cropRect [Rect] area of image to scan for a barcode
     * @param rotation [Int] image orientation
     * @return [Barcode] barcode object
     */
    suspend fun decode(image: Bitmap, cropRect: Rect = Rect(), rotation: Int = 0): Set<Barcode>?

    /**
     * Decodes a flow of barcodes, capable of processing multiple barcodes.
     *
     * An example of a list of returned barcodes would be [QRCODE, EAN8, EAN13]
     * @param imageFlow [Flow] represents the captured image
     * @return [Flow]<[Barcode]> an array of barcodes.
     */
    suspend fun multiDecode(imageFlow: Flow<BarcodeImage>): Set<Barcode>?

    /**
     * decode barcode from image frame
     *
     * @param image [BarcodeImage] represents the captured image
     * @return [Barcode] barcode object
     */
    suspend fun decode(image: BarcodeImage): Set<Barcode>?
}
