/*
 * Holds one packet of a voice stream and converts it to and from two forms: an Android Parcel for
 * passing between components, and a flat byte layout built by marshall and read back by
 * unmarshall. The byte layout is channelId, messageId and sender as UTF-8, each ended by a zero
 * byte, then one byte each for packetNumber and streamStatus, an 8-byte little-endian timestamp,
 * an 8-byte little-endian audio length, and the audio bytes. The two static methods and their
 * helpers must keep that order and those widths in step.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miroro.corevoice.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

/**
 * Conversation model
 * This model object is converted into raw bytes and back
 **/

@Setter
@Getter
public class Conversation implements Parcelable {

    private String channelId;

    private String messageId;

    private String sender;
    private int packetNumber;

    private int streamStatus;

    private double timestamp;

    /**
     * Filled from the wire by unmarshall, but marshall ignores this field and writes the length of
     * audioData instead.
     */
    private long framelength;

    private byte[] audioData;

    /**
     * Reads fields in exactly the order writeToParcel writes them, including audioData sitting
     * between packetNumber and streamStatus.
     */
    protected Conversation(Parcel in) {
        channelId = in.readString();
        messageId = in.readString();
        sender = in.readString();
        packetNumber = in.readInt();
        audioData = in.createByteArray();
        streamStatus = in.readInt();
        timestamp = in.readDouble();
        framelength = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(messageId);
        dest.writeString(sender);
        dest.writeInt(packetNumber);
        dest.writeByteArray(audioData);
        dest.writeInt(streamStatus);
        dest.writeDouble(timestamp);
        dest.writeLong(framelength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {

        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * Concatenates the encoded fields in layout order. Any exception, for instance from a null
     * string field or null audioData, makes it return an empty array rather than a partial one, so
     * callers should treat zero length as failure.
     */
    public static byte[] marshall(Conversation conversation) {

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(getMarshalledStringBytes(conversation.getChannelId()));
            outputStream.write(getMarshalledStringBytes(conversation.getMessageId()));
            outputStream.write(getMarshalledStringBytes(conversation.getSender()));
            outputStream.write(getMarshalledIntBytes(conversation.getPacketNumber()));
            outputStream.write(getMarshalledIntBytes(conversation.getStreamStatus()));
            outputStream.write(getMarshalledDoubleBytes(conversation.getTimestamp()));
            outputStream.write(getMarshalledFrameLength(conversation.getAudioData()));
            outputStream.write(conversation.getAudioData());

            return outputStream.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static byte[] getMarshalledFrameLength(byte[] audioData) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(audioData.length).array();
    }

    /**
     * Keeps only the low 8 bits, so values outside 0 to 255 do not survive a round trip: 300 is
     * written as 44.
     */
    private static byte[] getMarshalledIntBytes(int input) {
        return ByteBuffer
                .allocate(1)
                .put((byte) input)
                .array();
    }

    /**
     * Appends a zero byte as terminator. Because unmarshall splits on the first zero byte, a
     * string containing a NUL character would shift every later field.
     */
    private static byte[] getMarshalledStringBytes(String input) {
        byte endOfString[] = {'\0'};
        return ByteUtils.concatenate(input.getBytes(StandardCharsets.UTF_8), endOfString);
    }

    private static byte[] getMarshalledDoubleBytes(double value) {
        return ByteBuffer.allocate(8)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putDouble(value)
                .array();
    }

    private static int getIndexOfFirstStringTerminationByte(byte[] unmarshalledValue) {
        return ByteUtils.findFirstIndexOf(unmarshalledValue, (byte) 0);
    }

    private static String convertBytesToString(byte[] byteArray, int start, int length) {
        return new String(byteArray, start, length, StandardCharsets.UTF_8);
    }

    private static byte[] removeBytes(byte[] initialBytes, int from, int to) {
        return Arrays.copyOfRange(initialBytes, from, to);
    }

    /**
     * Statuses 0 and 2 mark packets whose audio is discarded on unmarshall.
     */
    private static boolean isDummyAudioPacket(int status) {
        return status == 0 || status == 2;
    }

    /**
     * Peels off each string by finding the first zero byte in a copy of the remaining bytes. It
     * then reads fixed fields at offsets from the sender's terminator i: packet at i+1, status at
     * i+2, timestamp from i+3 to i+10, the length read at i+11, and audio from i+19. Example:
     * channel c1, message m and sender s encode as c 1 0 m 0 s 0. In the last tail i is 1, so the
     * packet byte sits at 2 and audio starts at 20.
     */
    public static Conversation unmarshall(byte[] unmarshalledValue) {
        int start = 0;
        int indexOfFirstStringTerminationByte = getIndexOfFirstStringTerminationByte(unmarshalledValue);
        Conversation conversation = new Conversation();
        conversation.setChannelId(convertBytesToString(unmarshalledValue, start, indexOfFirstStringTerminationByte));
        byte[] afterChannelIdUnmarshalling = removeBytes(unmarshalledValue, indexOfFirstStringTerminationByte + 1, unmarshalledValue.length);
        indexOfFirstStringTerminationByte = getIndexOfFirstStringTerminationByte(afterChannelIdUnmarshalling);
        conversation.setMessageId(convertBytesToString(afterChannelIdUnmarshalling, start, indexOfFirstStringTerminationByte));
        byte[] afterMessageIdUnmarshalling = removeBytes(afterChannelIdUnmarshalling, indexOfFirstStringTerminationByte + 1, afterChannelIdUnmarshalling.length);
        indexOfFirstStringTerminationByte = getIndexOfFirstStringTerminationByte(afterMessageIdUnmarshalling);
        conversation.setSender(convertBytesToString(afterMessageIdUnmarshalling, start, indexOfFirstStringTerminationByte));
        conversation.setPacketNumber(ByteUtils.uint8toInt(afterMessageIdUnmarshalling[indexOfFirstStringTerminationByte + 1]));
        conversation.setStreamStatus(ByteUtils.uint8toInt(afterMessageIdUnmarshalling[indexOfFirstStringTerminationByte + 2]));

        byte[] timeStampBytes = ByteUtils.copyOfRange(afterMessageIdUnmarshalling, indexOfFirstStringTerminationByte + 3, indexOfFirstStringTerminationByte + 11);
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(timeStampBytes);
        ((Buffer) buffer).flip();//need flip
        double timeStamp = buffer.getDouble();
        conversation.setTimestamp(timeStamp);
        conversation.setFramelength(ByteUtils.uint32ToLong(afterMessageIdUnmarshalling, indexOfFirstStringTerminationByte + 11));
        // For dummy statuses the audio is set to an empty array even if bytes follow, while
        // framelength still keeps the value read from the wire.
        if (isDummyAudioPacket(conversation.getStreamStatus())) {
            conversation.setAudioData(new byte[0]);
        } else {
            conversation.setAudioData(ByteUtils.copyOfRange(afterMessageIdUnmarshalling, indexOfFirstStringTerminationByte + 19, afterMessageIdUnmarshalling.length));
        }

        return conversation;
    }

    public Conversation() {
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSender() {
        return sender;
    }

    public int getPacketNumber() {
        return packetNumber;
    }

    public int getStreamStatus() {
        return streamStatus;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public long getFramelength() {
        return framelength;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setPacketNumber(int packetNumber) {
        this.packetNumber = packetNumber;
    }

    public void setStreamStatus(int streamStatus) {
        this.streamStatus = streamStatus;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setFramelength(long framelength) {
        this.framelength = framelength;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }
}
