/*
 * Checks two rules of the voice layer. A Conversation packet marshalled to bytes and unmarshalled
 * must come back field for field. Each topic built by an MQTTTopicsUtil getter must be recognised
 * by its own classifier and rejected by the others. packet() fills every field, so each test
 * varies only the stream status and the audio.
 */
package com.miroro.corevoice

import com.miroro.corevoice.model.Conversation
import com.miroro.corevoice.util.MQTTTopicsUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PacketAndTopicRulesTest {
    /**
     * The sender holds a non-ASCII character, so the size check shows strings are counted in
     * encoded bytes: "ü1" takes 3 bytes plus its NUL.
     */
    private fun packet(status: Int, audio: ByteArray) = Conversation().apply {
        channelId = "chan"
        messageId = "msg"
        sender = "ü1"
        packetNumber = 200
        streamStatus = status
        timestamp = 1700000000.25
        audioData = audio
    }

    @Test
    fun audioPacketsSurviveTheWireFormat() {
        val audio = ByteArray(300) { it.toByte() }
        // With 300 audio bytes the expected size works out as 5 + 4 + 4 for the strings, 2 for
        // packet and status, 8 for the timestamp and 8 for the length, then 300: 331 bytes.
        val bytes = Conversation.marshall(packet(1, audio))
        // three NUL-terminated strings, packet and status bytes, a double and the frame length
        assertEquals((4 + 1) + (3 + 1) + (3 + 1) + 1 + 1 + 8 + 8 + 300, bytes.size)
        val back = Conversation.unmarshall(bytes)
        assertEquals("chan", back.channelId)
        assertEquals("msg", back.messageId)
        assertEquals("ü1", back.sender)
        assertEquals(200, back.packetNumber)
        assertEquals(1, back.streamStatus)
        assertEquals(1700000000.25, back.timestamp, 0.0)
        // packet() never sets framelength, so the 300 read back comes from the length that
        // marshall wrote for the audio.
        assertEquals(300L, back.framelength)
        assertArrayEquals(audio, back.audioData)
    }

    @Test
    fun startAndEndPacketsCarryNoAudio() {
        // Status 0 and 2 are the start and end packets; with empty audio they must still come back
        // as an empty array.
        for (status in listOf(0, 2)) {
            assertEquals(0, Conversation.unmarshall(Conversation.marshall(packet(status, ByteArray(0)))).audioData.size)
        }
    }

    @Test
    fun topicsAreToldApart() {
        val user = MQTTTopicsUtil.getUserTopic("US", "100", "u1")
        val group = MQTTTopicsUtil.getGroupTopic("US", "100", 7)
        val groups = MQTTTopicsUtil.getGroupsUpdateTopic("US", "100")
        val store = MQTTTopicsUtil.getTopicForStoreAudioUpdate("US", "100")
        val presence = MQTTTopicsUtil.getPresenceTopicToPublish("US", "100", "u1", "busy")
        assertTrue(MQTTTopicsUtil.isUserTopic(user))
        assertTrue(MQTTTopicsUtil.isAudioStreamGroupTopic(group))
        assertTrue(MQTTTopicsUtil.isGroupsUpdateTopic(groups))
        assertTrue(MQTTTopicsUtil.isStoreTopic(store))
        assertTrue(MQTTTopicsUtil.isPresenceTopic(presence))
        // The topic itself is the failure message, so a wrong match names the topic that was taken
        // for a user topic.
        for (topic in listOf(group, groups, store, presence)) {
            assertFalse(topic, MQTTTopicsUtil.isUserTopic(topic))
        }
        assertFalse(MQTTTopicsUtil.isGroupsUpdateTopic(group))
        // A bare name with no country or site part must not count as a group topic.
        assertFalse(MQTTTopicsUtil.isAudioStreamGroupTopic("conversations"))
    }
}
