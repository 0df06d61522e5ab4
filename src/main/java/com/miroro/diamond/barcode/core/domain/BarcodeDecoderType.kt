/*
 * Names the decoding engine; ZXING_CPP, the builder's default, is the only value.
 */
package com.miroro.diamond.barcode.core.domain

enum class BarcodeDecoderType {
    ZXING_CPP
}
