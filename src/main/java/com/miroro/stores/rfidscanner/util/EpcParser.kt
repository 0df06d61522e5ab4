package com.miroro.stores.rfidscanner.util

import com.miroro.stores.rfidscanner.data.Tag
import com.miroro.stores.rfidscanner.enums.AssetType
import java.math.BigInteger

/**
 * Decodes 96-bit EPCs given as 24 hex characters (GS1 EPC Tag Data Standard):
 * - SGTIN-96 (header 0x30) gives a [Tag.Item] with its GTIN-14;
 * - GIAI-96 (header 0x34) gives a [Tag.Asset]: the filter value names the asset type (1 RACK, 2 WACO) and
 *   the individual asset reference is its id; a GIAI-96 with another filter value has no known type.
 * Anything else gives null.
 */
object EpcParser {
    private const val SGTIN_96 = 0x30
    private const val GIAI_96 = 0x34

    // partition -> (company prefix bits, company prefix digits, item reference bits)
    private val sgtinPartitions = listOf(
        Triple(40, 12, 4), Triple(37, 11, 7), Triple(34, 10, 10), Triple(30, 9, 14),
        Triple(27, 8, 17), Triple(24, 7, 20), Triple(20, 6, 24)
    )

    // partition -> (company prefix bits, company prefix digits); the asset reference takes the rest of 82 bits
    private val giaiPartitions = listOf(40 to 12, 37 to 11, 34 to 10, 30 to 9, 27 to 8, 24 to 7, 20 to 6)

    private val assetTypes = mapOf(1 to AssetType.RACK, 2 to AssetType.WACO)

    fun parse(epcHex: String): Tag? {
        val bits = bits(epcHex) ?: return null
        return when (bits.header) {
            SGTIN_96 -> sgtin(bits, epcHex)
            GIAI_96 -> giai(bits, epcHex)
            else -> null
        }
    }

    fun isGiai96(epc: String): Boolean = bits(epc)?.header == GIAI_96

    private class Bits(val value: BigInteger) {
        /** [length] bits starting [from] bits after the most significant one. */
        fun take(from: Int, length: Int): BigInteger =
            value.shiftRight(96 - from - length).and(BigInteger.ONE.shiftLeft(length) - BigInteger.ONE)

        val header get() = take(0, 8).toInt()
        val filter get() = take(8, 3).toInt()
        val partition get() = take(11, 3).toInt()
    }

    private fun bits(epcHex: String): Bits? =
        if (epcHex.length == 24 && epcHex.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) Bits(BigInteger(epcHex, 16)) else null

    private fun sgtin(bits: Bits, epc: String): Tag.Item? {
        val (companyBits, companyDigits, itemBits) = sgtinPartitions.getOrNull(bits.partition) ?: return null
        val company = bits.take(14, companyBits).toString().padStart(companyDigits, '0')
        val item = bits.take(14 + companyBits, itemBits).toString().padStart(13 - companyDigits, '0')
        if (company.length != companyDigits || item.length != 13 - companyDigits) return null
        // GTIN-14: indicator digit (the item reference's first), company prefix, the rest of the item reference, check digit
        val gtin13 = item.first() + company + item.drop(1)
        return Tag.Item(gtin13 + checkDigit(gtin13), epc)
    }

    private fun checkDigit(digits: String): Int {
        val sum = digits.reversed().mapIndexed { i, c -> (c - '0') * if (i % 2 == 0) 3 else 1 }.sum()
        return (10 - sum % 10) % 10
    }

    private fun giai(bits: Bits, epc: String): Tag.Asset? {
        val (companyBits, companyDigits) = giaiPartitions.getOrNull(bits.partition) ?: return null
        val type = assetTypes[bits.filter] ?: return null
        val company = bits.take(14, companyBits).toString().padStart(companyDigits, '0')
        if (company.length != companyDigits) return null
        val asset = bits.take(14 + companyBits, 82 - companyBits).toString()
        return Tag.Asset(type, asset, epc)
    }
}
