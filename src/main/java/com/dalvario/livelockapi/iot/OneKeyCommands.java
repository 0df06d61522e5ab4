/*
 * Builds each key command packet through one shared OneKeyCommandUtility. Most methods wrap a
 * command's bytes with getHeader at a fixed total size and then write that command's fields.
 * identifyCmd and authorizeUser both read the appSerialNum field. The list senders turn count into
 * a two-byte little-endian sequence and LEN into hex text passed on as the MAC or device field.
 * The record methods return hex-text payloads.
 */
package com.dalvario.livelockapi.iot;

class OneKeyCommands {
    /**
     * identifyCmd copies eight bytes from this array, and authorizeUser CRCs it.
     */
    private byte[] appSerialNum = new byte[]{};
    private byte flag = 1;
    private OneKeyCommandUtility oneKeyCommandUtility = new OneKeyCommandUtility();

    public OneKeyCommands() {
    }

    public byte[] identifyCmd() {
        // The read index points just past getHeader's CRC bytes. The eight serial bytes then end
        // at headerLength + 18, which must fit within 28.
        byte[] identifyArray = oneKeyCommandUtility.getHeader(oneKeyCommandUtility.getCommand(commands.Identify), 28);
        // Reading the array from current index
        int readIndex = oneKeyCommandUtility.headerLength + 10;
        System.arraycopy(appSerialNum, 0, identifyArray, readIndex, 8);
        return identifyArray;
    }

    public byte[] getKeyStatus() {
        return oneKeyCommandUtility.getHeader(oneKeyCommandUtility.getCommand(commands.KeyStatus), 16);
    }

    public byte[] setDateTime() {
        long currentTimeStamp = System.currentTimeMillis() / 1000L;
        byte[] dateTimeArray = oneKeyCommandUtility.getHeader(oneKeyCommandUtility.getCommand(commands.DateTime), 20);
        //Set the date time command
        oneKeyCommandUtility.dateTimeCmdUtility(currentTimeStamp, dateTimeArray);
        return dateTimeArray;
    }

    public byte[] chirp() {
        // Chirp and buzz return the bare command bytes, with no header, sequence or CRC.
        return oneKeyCommandUtility.getCommand(commands.Chirp);
    }

    public byte[] buzz() {
        return oneKeyCommandUtility.getCommand(commands.Buzz);
    }

    public byte[] reqSendingAuditRec() {
        return oneKeyCommandUtility.getHeader(oneKeyCommandUtility.getCommand(commands.SendAuditRec), 16);
    }

    /**
     * The offset is little-endian 1. The decoded packet goes at byte 12, so it may be at most
     * eight bytes to fit the 20-byte result.
     */
    public byte[] getAuditRecSuccess(final String auditPckt) {
        byte[] offset = {0x01, 0x00};
        byte[] remaining = oneKeyCommandUtility.hexToByte(auditPckt);
        byte[] auditSuccess = new byte[20];
        oneKeyCommandUtility.auditSuccessUtility(offset, remaining, auditSuccess);
        return auditSuccess;
    }

    public byte[] sendDeviceList(final String list, int count, int LEN) {
        byte[] sequence = oneKeyCommandUtility.INT2LE(count, 2);
        // Integer.toHexString gives no padding: 26 gives "1a" (one byte), while 0x123 gives "123"
        // and hexToByte keeps only 0x12.
        String macId = Integer.toHexString(LEN);
        return putAssetList(list, sequence, macId);
    }

    private byte[] putAssetList(final String list, byte[] sequence, String macID) {
        int uniqueNum = 2;
        // Each asset entry is eight bytes, i.e. 16 hex characters.
        int count = list.length() / 16;
        byte[] assetLists = new byte[] {
        };
        byte[] chunks = oneKeyCommandUtility.getAssetListBytes(list, sequence, macID, uniqueNum, count, assetLists);
        oneKeyCommandUtility.convertByteToHexadecimal(chunks);
        return chunks;
    }

    public byte[] sendPermissionList(final String list, int count, int LEN, final String serialNum) {
        byte[] sequence = oneKeyCommandUtility.INT2LE(count, 2);
        String deviceID = Integer.toHexString(LEN);
        return putUserList(list, sequence, deviceID, serialNum);
    }

    private byte[] putUserList(final String list, byte[] sequence, String macId, final String serialNum) {
        int uniqueNum = 2;
        byte[] userLists = new byte[]{};
        byte[] chunks = oneKeyCommandUtility.getUserListBytes(list, sequence, macId, serialNum, uniqueNum, userLists);
        oneKeyCommandUtility.convertByteToHexadecimal(chunks);
        return chunks;
    }

    public byte[] authorizeUser(final String serialNum, final String iid, final String SDC) {
        OneKeyData oneKeyData = new OneKeyData();

        long currentTimestamp = System.currentTimeMillis() / 1000;
        String authorizationTime = oneKeyData.authTime;
        byte[] authorizationTimeArray = oneKeyCommandUtility.hexToByte(authorizationTime);

        // Layout of the 32 bytes: timestamp at 16–19, CRCs at 20–21, 22–23, 24–25 and 26–27, then
        // the authorization time from 28. That time must decode to at most four bytes. Each CRC is
        // seeded with the same TIME_CRC rather than chained.
        byte[] authorizationArray = oneKeyCommandUtility.getHeader(new byte[]{}, 32);
        //Timestamp to be added to command packet
        oneKeyCommandUtility.copyTimeStampToResult(currentTimestamp, authorizationArray);

        //Calculate TIME CRC
        final int TIME_CRC = oneKeyCommandUtility.getTimeCRC(iid, currentTimestamp);

        //App Serial Number CRC with time CRC as input
        oneKeyCommandUtility.copyAppSerialNumCrcToResult(appSerialNum, authorizationArray, TIME_CRC);
        //Key Serial Number CRC with time CRC as input
        oneKeyCommandUtility.copyKeySerialNumCrcToResult(serialNum, authorizationArray, TIME_CRC);
        //SDC interval CRC with time CRC as input
        oneKeyCommandUtility.copySDCCrcToResult(SDC, authorizationArray, TIME_CRC);
        //IID CRC with time CRC as input
        oneKeyCommandUtility.copyIidCrcToResult(iid, authorizationArray, TIME_CRC);

        //Authorization time is added last to the packet
        System.arraycopy(authorizationTimeArray, 0, authorizationArray, 28, authorizationTimeArray.length);
        return authorizationArray;
    }

    public String checkoutRecord(final String iid) {
        return oneKeyCommandUtility.getCheckoutRecordPayload(iid);

    }

    public String checkInRecord(final String iid) {
        return oneKeyCommandUtility.getCheckinRecordPayload(iid);
    }

}
