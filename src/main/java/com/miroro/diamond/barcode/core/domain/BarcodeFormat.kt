/*
 * Lists the symbologies a decoder can be limited to through the options' barcodeFormats set.
 */
package com.miroro.diamond.barcode.core.domain

/**
 * Barcode symbologies the scanner knows; toBarcodeFormat parses their names.
 */
enum class BarcodeFormat {
    EAN13,
    EAN8,
    UPCA,
    UPCE,
    ITF14,
    GS1DATABAR,
    GS1DATABAREXPANDED,
    CODE39,
    CODE93,
    CODE128,
    CODABAR,
    QRCODE,
    MICROQR,
    PDF417,
    DATAMATRIX,
    AZTEC,
    MAXICODE,
    VIZPICK,
    LUCKY7,
    ARUCO
}
