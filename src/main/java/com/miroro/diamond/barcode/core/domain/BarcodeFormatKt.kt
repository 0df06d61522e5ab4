/*
 * Maps symbology groups and names to BarcodeFormat values, with the JvmName fixing the class name
 * Java callers see. Groups nest: each larger group recursively adds the next smaller group plus
 * its own formats, so BASIC has 9, INTERMEDIATE 12, ADVANCED 14 and ALL 19. toBarcodeFormat parses
 * names the other way.
 */
@file:JvmName("BarcodeFormatKt")

package com.miroro.diamond.barcode.core.domain

import com.miroro.diamond.barcode.core.domain.BarcodeFormat.*

fun getBarcodeFormats(group: SymbologyGroup): Set<BarcodeFormat> {
    // A set, so formats added again through the recursion appear once.
    val barcodeFormats = mutableSetOf<BarcodeFormat>()
    when (group) {
        SymbologyGroup.NONE -> return emptySet()
        SymbologyGroup.BASIC -> {
            barcodeFormats.addAll(
                listOf(
                    EAN13, UPCA, UPCE, EAN8, CODE39, CODE128, QRCODE,
                    GS1DATABAR, ITF14
                )
            )
        }
        SymbologyGroup.INTERMEDIATE -> {
            // Recursion builds on the smaller group, so a format added to BASIC reaches every
            // larger group.
            barcodeFormats.addAll(getBarcodeFormats(SymbologyGroup.BASIC))
            barcodeFormats.addAll(listOf(GS1DATABAREXPANDED, CODABAR, CODE93))
        }
        SymbologyGroup.ADVANCED -> {
            barcodeFormats.addAll(getBarcodeFormats(SymbologyGroup.INTERMEDIATE))
            barcodeFormats.addAll(listOf(DATAMATRIX, VIZPICK))
        }
        SymbologyGroup.ALL -> {
            barcodeFormats.addAll(getBarcodeFormats(SymbologyGroup.ADVANCED))
            barcodeFormats.add(PDF417)
            barcodeFormats.addAll(listOf(AZTEC, MAXICODE, MICROQR, LUCKY7))
        }
        else -> {}
    }
    // Sorting by name and then toSet keeps the alphabetical order, so for ALL, AZTEC comes before
    // CODABAR.
    return barcodeFormats.sortedBy { it.name }.toSet()
}

/**
 * Matching is exact and case-sensitive, so "ean13" throws; ARUCO parses here though no group
 * includes it.
 */
fun toBarcodeFormat(symbologyString: String): BarcodeFormat = when (symbologyString) {
    "EAN13" -> EAN13
    "EAN8" -> EAN8
    "UPCA" -> UPCA
    "UPCE" -> UPCE
    "ITF14" -> ITF14
    "GS1DATABAR" -> GS1DATABAR
    "GS1DATABAREXPANDED" -> GS1DATABAREXPANDED
    "CODE39" -> CODE39
    "CODE128" -> CODE128
    "CODE93" -> CODE93
    "CODABAR" -> CODABAR
    "QRCODE" -> QRCODE
    "MICROQR" -> MICROQR
    "PDF417" -> PDF417
    "DATAMATRIX" -> DATAMATRIX
    "AZTEC" -> AZTEC
    "MAXICODE" -> MAXICODE
    "VIZPICK" -> VIZPICK
    "LUCKY7" -> LUCKY7
    "ARUCO" -> ARUCO
    else -> throw BarcodeException.BarcodeInvalidType()
}
