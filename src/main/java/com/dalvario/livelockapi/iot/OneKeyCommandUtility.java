/*
 * Builds the byte packets and hex-text payloads sent to a key. getHeader lays down a header
 * prefix, six command bytes, a random two-byte sequence number and two CRC bytes. The list
 * builders and the copy helpers then write fields at fixed offsets into arrays their callers size.
 * Every CRC goes through getCRC, which takes a starting value, and each result is written
 * little-endian by taking the first two bytes of its eight-digit hex form. The record payload
 * methods join OneKeyData's static strings with the current Unix time as hex text.
 */
package com.dalvario.livelockapi.iot;

import android.util.Log;

import java.util.Arrays;
import java.util.Random;

public class OneKeyCommandUtility {
    /**
     * Computed once per instance. Every offset in getHeader, and identifyCmd's read index, shifts
     * with it.
     */
    public int headerLength = getCommand(commands.HeaderHeader).length;

    /**
     * Each call returns a fresh array, so callers may write into it. SendDevInfo and
     * SendPermissionInfo have no case and get the final return.
     */
    public byte[] getCommand(commands command) {
        switch (command) {
            case HeaderHeader:
                return new byte[]{};
            case Identify:
                return new byte[]{};
            case KeyStatus:
                return new byte[]{};
            case DateTime:
                return new byte[]{};
            case Chirp:
                return new byte[]{};
            case Buzz:
                return new byte[]{};
            case SendAuditRec:
                return new byte[]{};
            case SuccessResponse:
                return new byte[]{};
        }
        return new byte[]{};

    }

    /**
     * commandSize must be at least headerLength + 10, and command must hold at least six bytes, or
     * arraycopy throws IndexOutOfBoundsException. Bytes past headerLength + 10 are left zero for
     * the caller to fill.
     */
    public byte[] getHeader(byte[] command, int commandSize) {
        byte[] byteArray = new byte[commandSize];

        System.arraycopy(getCommand(commands.HeaderHeader), 0, byteArray, 0, headerLength);
        System.arraycopy(command, 0, byteArray, headerLength, 6);
        System.arraycopy(seqNumber(), 0, byteArray, headerLength + 6, 2);

        // The CRC covers only the header, the command and the sequence bytes, not whatever the
        // caller writes later.
        byte[] byteTempCopy = Arrays.copyOfRange(byteArray, 0, headerLength + 6 + 2);
        // "%08x" always yields eight digits, even for a negative int. For a CRC of 0x1234, getCRC
        // returns 0x34120000, hexToByte gives 34 12 00 00, and only 34 12 is copied, so the CRC
        // lands low byte first.
        String crcStr = String.format("%08x", getCRC(byteTempCopy, 0));
        System.arraycopy(hexToByte(crcStr), 0, byteArray, headerLength + 8, 2);
        return byteArray;
    }

    /**
     * Bitwise CRC-16 with polynomial 0x1021 (4129), taken most significant bit first and seeded
     * with IID_CRC. Bytes widen to int with sign extension, but only bits 0–7 are tested. The
     * register is never masked; bits above 15 never feed back, so only the seed's low 16 bits
     * affect the result.
     */
    public int getCRC(byte[] data, int IID_CRC) {

        int crc = IID_CRC;

        for (int i : data) {
            for (int j = 0; j < 8; j++) {

                boolean bit = (((i >> (7 - j)) & 1) == 1);
                boolean c15 = (((crc >> 15) & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit)
                    crc ^= 4129;
            }
        }
        // Moves the low CRC byte to bits 24–31 and the high byte to bits 16–23, e.g. 0xABCD
        // becomes 0xCDAB0000.
        int IID_CRC2 = (((crc & 0x00FF) << 24) | ((crc & 0xFF00) << 8));
        return IID_CRC2;
    }

    /**
     * Generates a random two element(byte) sequence number for a packet header
     *
     * @return A two element byte array
     */
    private byte[] seqNumber() {
        byte[] randBytes = new byte[2];
        new Random().nextBytes(randBytes);
        return randBytes;
    }

    /**
     * Parses two hex digits per byte. A lone digit is zero-padded, but any other odd length drops
     * its last digit ("123" gives 0x12). Values above 0x7f wrap to negative bytes ("ff" gives -1),
     * and non-hex text throws NumberFormatException.
     */
    public byte[] hexToByte(String hexString) {
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    /**
     * Appends one formatted piece per byte in array order. OneKeyUtility reads the result by
     * character position.
     */
    public String convertByteToHexadecimal(byte[] byteArray) {
        String hex = "";
        // Iterating through each byte in the array
        for (byte i : byteArray) {
            hex += String.format("", i);
        }
        return hex;
    }

    /**
     * Little-endian. Bytes 0 and 1 are always written and bytes 2–3 only when length is 4, so a
     * length below 2 throws. For example 0x12345678 with length 4 gives 78 56 34 12, and bits
     * above 31 are dropped.
     */
    public byte[] INT2LE(long value, int length) {
        byte[] sequence = new byte[length];
        sequence[0] = (byte) value;
        sequence[1] = (byte) ((value >> 8) & 0xFF);
        if (length == 4) {
            sequence[2] = (byte) ((value >> 16) & 0xFF);
            sequence[3] = (byte) ((value >> 24) & 0xFF);
        }
        return sequence;
    }

    /**
     * Widens each byte to its unsigned value 0–255, e.g. (byte) 0xF0 becomes 240.
     */
    public int[] unsignedToSigned(byte[] unsigned) {
        int[] signed = new int[unsigned.length];
        for (int i = 0; i < unsigned.length; ++i) {
            signed[i] = unsigned[i] & 0xFF;
        }

        return signed;
    }

    /**
     * Writes the seconds little-endian into bytes 16–19, so response needs at least 20 bytes.
     */
    public void dateTimeCmdUtility(long unixTime, byte[] response) {
        byte[] unixTimeArray = INT2LE(unixTime, 4);
        System.arraycopy(unixTimeArray, 0, response, 16, unixTimeArray.length);

    }

    /**
     * Order matters. The CRC is taken over the whole array after remaining is placed but before
     * offset, so offset is not covered. The four CRC bytes written at 14–17 then have their zero
     * tail overwritten by offset at 16–17.
     */
    public void auditSuccessUtility(byte[] offset, byte[] remaining, byte[] response) {
        System.arraycopy(getCommand(commands.SuccessResponse), 0, response, 0, 12);
        System.arraycopy(remaining, 0, response, 12, remaining.length);
        String crcStr = String.format("%08x", getCRC(response, 0));
        System.arraycopy(hexToByte(crcStr), 0, response, 14, hexToByte(crcStr).length);
        System.arraycopy(offset, 0, response, 16, offset.length);

    }

    /**
     * The prefix array (two-byte sendLen, then assetListRec) goes to getHeader as its command
     * bytes. With LEN 2, as putAssetList passes, the MAC sits at 16, the sequence at 20, the count
     * at 24 and the list at 28. That fills exactly 28 + list bytes, and a MAC longer than four
     * bytes is overwritten by the sequence.
     */
    public byte[] getAssetListBytes(String list, byte[] sequence, String macID, int LEN, int count, byte[] assetListRec) {
        byte[] assetList = hexToByte(list);

        int sendLen = 28 + assetList.length;
        byte[] sendLEN = INT2LE(sendLen, 2);
        byte[] assetLists = new byte[LEN + assetListRec.length];
        //Copy sendLen array to new array
        System.arraycopy(sendLEN, 0, assetLists, 0, sendLEN.length);
        //Copy assetListRec list of stored devices & length to assetLists array
        System.arraycopy(assetListRec, 0, assetLists, sendLEN.length, assetListRec.length);
        byte[] byteChunks = getHeader(assetLists, sendLen);
        byte[] mac = hexToByte(macID);
        //Copy mac ID to chunks array
        System.arraycopy(mac, 0, byteChunks, 16, mac.length);
        //SeqNumber
        System.arraycopy(sequence, 0, byteChunks, 16 + LEN * LEN, 2);
        byte[] notifCount = INT2LE(count, 2);
        //Device Count
        System.arraycopy(notifCount, 0, byteChunks, 20 + LEN * LEN, 2);
        //Copy each asset List to chunks
        System.arraycopy(assetList, 0, byteChunks, 22 + LEN * LEN + LEN, assetList.length);

        return byteChunks;
    }

    /**
     * count is the list's byte count (hex length / 2). With LEN 2 and a serial of s bytes, the
     * fields land as serial at 16, MAC at 16+s, sequence at 20+s, count at 24+s and list at 28+s.
     * The packet is 44 + list bytes, so s = 16 fills it exactly and a longer serial overflows it.
     */
    public byte[] getUserListBytes(String list, byte[] sequence, String macID, String serialNum, int LEN, byte[] userListRec) {
        byte[] userList = hexToByte(list);
        int count = list.length() / 2;
        int sendLen = 12 + 32 + userList.length;
        byte[] sendLEN = INT2LE(sendLen, 2);
        byte[] userLists = new byte[LEN + userListRec.length];
        //Copy sendLen array to new array
        System.arraycopy(sendLEN, 0, userLists, 0, sendLEN.length);
        //Copy userListRec list of stored devices & length to userLists array
        System.arraycopy(userListRec, 0, userLists, sendLEN.length, userListRec.length);
        byte[] byteChunks = getHeader(userLists, sendLen);
        byte[] serial = hexToByte(serialNum);
        //Copy serial Number to chunks array
        System.arraycopy(serial, 0, byteChunks, 16, serial.length);
        //Copy mac ID to chunks array
        byte[] mac = hexToByte(macID);
        System.arraycopy(mac, 0, byteChunks, 16 + serial.length, mac.length);
        //SeqNumber
        System.arraycopy(sequence, 0, byteChunks, 16 + serial.length + LEN * 2, 2);
        byte[] notifCount = INT2LE(count, 2);
        //Device Count
        System.arraycopy(notifCount, 0, byteChunks, 16 + serial.length + LEN * 2 + 4, 2);
        //Copy each user List to chunks
        System.arraycopy(userList, 0, byteChunks, 16 + serial.length + LEN * 2 + 8, userList.length);

        return byteChunks;
    }

    public void copyIidCrcToResult(final String iid, byte[] result, int sdc_crc_result) {
        byte[] hcai = hexToByte(iid);
        int IID_CRC = getCRC(hcai, sdc_crc_result);
        if(hexToByte(Integer.toHexString(IID_CRC)).length != 2) {
            int length = hexToByte(Integer.toHexString(IID_CRC)).length;
        }
        // As in getHeader, the first two of the four decoded bytes are the CRC, low byte first,
        // written at 26–27.
        String crcStr1 = String.format("%08x", IID_CRC);

        System.arraycopy(hexToByte(crcStr1), 0, result, 26, 2);
    }

    public void copySDCCrcToResult(final String sdc, byte[] result, int key_hcai_crc_result) {
        byte[] SDC = hexToByte(sdc);
        // Written at bytes 24–25.
        int SDC_CRC = getCRC(SDC, key_hcai_crc_result);
        if(hexToByte(Integer.toHexString(SDC_CRC)).length != 2) {
            int length = hexToByte(Integer.toHexString(SDC_CRC)).length;
        }
        String crcStr = String.format("%08x", SDC_CRC);

        System.arraycopy(hexToByte(crcStr), 0, result, 24, 2);
    }

    public void copyKeySerialNumCrcToResult(String keySerialNum, byte[] result, int appSN_crc_result) {
        byte[] keyMacAddress1 = hexToByte(keySerialNum);
        // Written at bytes 22–23.
        int KEY_SN_CRC = getCRC(keyMacAddress1, appSN_crc_result);

        String crcStr2 = String.format("%08x", KEY_SN_CRC);

        System.arraycopy(hexToByte(crcStr2), 0, result, 22, 2);
    }

    public void copyAppSerialNumCrcToResult(byte[] appSerialNum, byte[] result, int currentCRC) {
        //CRC OF APP SERIAL NUMBER
        int APP_SN_CRC = getCRC(appSerialNum, currentCRC);

        String crcStr = String.format("%08x", APP_SN_CRC);

        System.arraycopy(hexToByte(crcStr), 0, result, 20, 2);
    }

    /**
     * The 4-byte little-endian timestamp is CRCed from seed 0. getCRC's packed result is
     * re-encoded little-endian, which puts the CRC's high byte third and its low byte fourth, then
     * turned into hex text. Integer.decode throws NumberFormatException if it cannot parse that
     * text.
     */
    public int getTimeCRC(final String iid, long timeInSeconds) {
        //First calculate the CRC of the timestamp
        byte[] currentTimestampArray = INT2LE(getCRC(INT2LE(timeInSeconds, 4), 0), 4);
        String timeInHex = convertByteToHexadecimal(currentTimestampArray);

        Log.i("authorizeUser currentTimestamp", "" + timeInSeconds);
        Log.i("authorizeUser time", timeInHex);
        Log.i("authorizeUser iid", iid);

        //Decode the formatted timestamp CRC into an integer
        int IID_CRC = Integer.decode("" + timeInHex);

        return IID_CRC;
    }

    /**
     * Same bytes 16–19 that dateTimeCmdUtility uses.
     */
    public void copyTimeStampToResult(long timeInSeconds, byte[] result) {
        byte[] currentTimestampArray = INT2LE(timeInSeconds, 4);
        System.arraycopy(currentTimestampArray, 0, result, 16, 4);
    }

    /**
     * All OneKeyData fields are static, so this fresh instance reads whatever values are currently
     * stored there. The result is one hex string made of fixed fields, then the current time and
     * serial, then the record data in the order shown.
     */
    public String getCheckoutRecordPayload(final String iid) {
        OneKeyData oneKeyData = new OneKeyData();
        final String serialNum = oneKeyData.serialNum;
        final String SDC = oneKeyData.dalvarioId;

        // Current Unix seconds as four little-endian bytes, then rendered as hex text.
        String currentTimeInUnix = convertByteToHexadecimal(INT2LE(System.currentTimeMillis() / 1000L, 4));

        String name = "";
        String auditHeader = "0101";// fixed
        String auditRecLength = "0203";
        String recID = "0000";//fixed
        //First part of the packet - header, recID
        String packet = auditHeader + auditRecLength + recID;
        //Second part of the packet - device type, record type
        String deviceType = "0000";//fixed
        String recType = "0227";//fixed
        packet += deviceType + recType;

        String systDateTime = currentTimeInUnix + serialNum;
        packet += systDateTime + name;

        packet += "";

        String authorizationTime = oneKeyData.authTime;
        String broadcastInterval = "00000000";
        String recData = serialNum + SDC + broadcastInterval + authorizationTime + iid + "000000";
        packet += recData;

        return packet;
    }

    /**
     * Same opening fields as the checkout payload. Here the update rate comes from OneKeyData.SDC,
     * and both status fields come from buttonPress.
     */
    public String getCheckinRecordPayload(final String iid) {
        OneKeyData oneKeyData = new OneKeyData();
        final String serialNum = oneKeyData.serialNum;
        final String SDC = oneKeyData.dalvarioId;
        final String broadcastInterval = oneKeyData.SDC;
        final String FWRevision = oneKeyData.fwRevision;
        final String lastSysStatus = oneKeyData.buttonPress;
        final String accumulatedSysState = oneKeyData.buttonPress;
        final String batteryPresentState = oneKeyData.voltageLevel;

        String currentTimeInUnix = convertByteToHexadecimal(INT2LE(System.currentTimeMillis() / 1000L, 4));

        String name = "";
        String auditHeader = "0101";// fixed
        String auditRecLength = "0203";
        String recID = "0000";//fixed
        //First part of the packet - header, recID
        String packet = auditHeader + auditRecLength + recID;
        //Second part of the packet - device type, record type
        String deviceType = "0000";//fixed
        String recType = "0227";//fixed
        packet += deviceType + recType;

        String systDateTime = currentTimeInUnix + serialNum;
        packet += systDateTime + name;
        packet += "";

        String button1 = "0000";
        String button2 = "0000";

        String updateRate = broadcastInterval;
        String recData = serialNum + SDC + iid + FWRevision + updateRate + lastSysStatus + button1 + accumulatedSysState + button2 + batteryPresentState + "00";

        packet += recData;

        return packet;
    }
}
