package com.miroro.diamond.barcode.core.domain

/**
 * MLKit Barcode Decoder Class
 * TODO: Stub Class
 */
class MLKitBarcodeDecoder {

}
