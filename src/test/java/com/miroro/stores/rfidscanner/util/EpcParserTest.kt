/*
 * Pins down EpcParser on hex EPC strings. parse turns an SGTIN-96 into a Tag.Item with its GTIN-14
 * and a GIAI-96 into a Tag.Asset whose type comes from the filter. It returns null for anything
 * else, and isGiai96 checks only the scheme.
 */
package com.miroro.stores.rfidscanner.util

import com.miroro.stores.rfidscanner.data.Tag
import com.miroro.stores.rfidscanner.enums.AssetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EpcParserTest {
  @Test
  fun sgtin96GivesTheGtin14WithItsCheckDigit() {
    // urn:epc:id:sgtin:0614141.812345.6789 (partition 5)
    assertEquals(Tag.Item("80614141123458", "30F02912AEB8B6FC1F459882"), EpcParser.parse("30F02912AEB8B6FC1F459882"))
  }

  @Test
  fun giai96GivesTheAssetOfItsFilterType() {
    // company 0614141, asset reference 12345; filter 1 is a rack, filter 0 has no known type
    assertEquals(Tag.Asset(AssetType.RACK, "12345", "3434257BF400000000003039"), EpcParser.parse("3434257BF400000000003039"))
    // A GIAI-96 whose filter maps to no asset type parses to null, yet isGiai96 still accepts it.
    assertNull(EpcParser.parse("3414257BF400000000003039"))
    assertTrue(EpcParser.isGiai96("3414257BF400000000003039"))
  }

  @Test
  fun otherSchemesAndMalformedEpcsGiveNothing() {
    // An EPC of another scheme gives null, and so does the truncated 16-character EPC on the next
    // line.
    assertNull(EpcParser.parse("E280116060000209A4B0C1D2"))
    assertNull(EpcParser.parse("3074257BF7194E40"))
    // Non-hex characters make isGiai96 false.
    assertFalse(EpcParser.isGiai96("34ZZ257BF400000000003039"))
  }
}
