/*
 * Reads little-endian 16-bit fields from received packets by turning the bytes into hex text and
 * slicing fixed character positions, two digits per byte. The high byte's digits are placed first:
 * bytes 05 01 at positions 20–21 give "0105", i.e. 261. getRecordCount reads bytes 16–17 and
 * getCommand bytes 8–9.
 */
package com.dalvario.livelockapi.iot;

import android.util.Log;

public class OneKeyUtility {

    public int getRemainingCount(byte[] bytes,OneKey oneKey,OneKeyData oneKeyData) {
        int remainingCount=0;
        String contentData = new OneKeyCommandUtility().convertByteToHexadecimal(bytes);
        // Catches both a too-short string and non-hex text, falling back to the shared
        // auditRecCount.
        try{
            remainingCount = Integer.parseInt(contentData.substring(42, 44) + contentData.substring(40, 42),16);
        }catch (Exception e){
            Log.e("getRemainingCount Error",contentData);
            remainingCount = oneKeyData.auditRecCount;
        }
        return remainingCount;
    }

    public int getRecordCount(byte[] bytes) {
        String auditRec = new OneKeyCommandUtility().convertByteToHexadecimal(bytes);
        String recordCount = auditRec.substring(34,36) + auditRec.substring(32,34);
        // There is no fallback here, so short or non-hex input throws.
        return Integer.parseInt(recordCount,16);
    }

    public int getCommand(byte[] bytes) {
        String command = new OneKeyCommandUtility().convertByteToHexadecimal(bytes);
        return Integer.parseInt(command.substring(18,20) + command.substring(16,18),16);
    }

    public void extractSubstring(String command,int count, String list, int start,int listLength,int subLength) {
        if(list.length() / subLength > listLength) {
            String substring = list.substring(start, start + subLength * listLength);
        }
    }
}
