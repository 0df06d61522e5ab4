/*
 * Checks byte-level rules of the lock protocol without Robolectric. It covers how a plain-text
 * command is padded and framed, how firmware is cut into OTA packets, the CRC used by one-key
 * commands, and the size of an encrypted block.
 */
package com.dalvario.livelockapi.iot

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class LockPacketRulesTest {
  @Test
  fun aShortPlainTextCommandIsPaddedToABlockAndFramed() {
    val command = LiveLockCommands.unlock(byteArrayOf(0x12, 0x34), 5)
    val packet = LiveLockCommandUtility().packagePlainTextCommand(command, LiveLockSecurityMode.PlainText)
    // One mode byte, five command bytes, the 0x80 marker and 13 zero bytes make 20.
    assertEquals(20, packet.size)
    assertEquals(LiveLockSecurityMode.PlainText.id(), packet[0])
    assertArrayEquals(byteArrayOf(1, 0, 5, 0x12, 0x34, 0x80.toByte()), packet.copyOfRange(1, 7))
    assertArrayEquals(ByteArray(13), packet.copyOfRange(7, 20))
  }

  @Test
  fun firmwareIsCutIntoPacketsAndTheRemainderPaddedWithFF() {
    val ota = LiveLockOTAManager(ByteArray(40) { it.toByte() }, 23)
    // With 23 passed in, each packet holds 15 firmware bytes. So 40 bytes make 15 + 15 + 10, or 3
    // packets.
    assertEquals(15, ota.maxPacketSize)
    assertEquals(3, ota.packetCount)
    ota.nextPacket
    ota.nextPacket
    val last = ota.nextPacket
    // The third packet holds bytes 30 to 39 and is filled to 15 with five 0xFF bytes.
    assertArrayEquals(ByteArray(10) { (30 + it).toByte() } + ByteArray(5) { 0xFF.toByte() }, last)
    assertEquals(false, ota.hasMorePackets())
  }

  @Test
  fun oneKeyCrcIsXmodemWithItsBytesSwappedIntoTheHighHalf() {
    // 0x31C3 is the standard CRC-16/XMODEM check value for "123456789". Swapped to 0xC331 and
    // shifted up 16 bits, it gives 0xC3310000.
    assertEquals(0xC3310000.toInt(), OneKeyCommandUtility().getCRC("123456789".toByteArray(), 0))
  }

  @Test
  fun a16ByteInstallKeyStillSetsUpTheSessionCipher() {
    // One 16-byte block of zeros encrypts to exactly 16 bytes, so no extra padding block is added.
    assertEquals(16, LiveLockSecurityManager(7L, 0, "0123456789abcdef").encrypt(ByteArray(16)).size)
  }
}
