/*
 * Locates the "SSID:", "MAC:", "Protocol:" and "Level:" labels among the comma-separated tokens of
 * a Wi-Fi scan header, keeping -1 for any absent label, so the scan response parser can pull each
 * network's fields by position.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_WPAScan extends MetaData {
    /**
     * These are int positions in the header; macaddress is the position of the "MAC:" token.
     */
    public int ssid;
    public int macaddress;
    public int Protocol;
    public int Level;

    METADATA_WPAScan() {
        ssid = -1;
        macaddress = -1;
        Protocol = -1;
        Level = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPACONFIG_SCAN;
    }

    public static METADATA_WPAScan FromString(String metadata) {

        METADATA_WPAScan wpaScanMetaData = new METADATA_WPAScan();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("SSID:")) {
            int index_SSID = tokenList.indexOf("SSID:");
            wpaScanMetaData.ssid = index_SSID;
        }
        if (metadata.contains("MAC:")) {
            int index_MAC = tokenList.indexOf("MAC:");
            wpaScanMetaData.macaddress = index_MAC;
        }
        if (metadata.contains("Protocol:")) {
            int index_Protocol = tokenList.indexOf("Protocol:");
            wpaScanMetaData.Protocol = index_Protocol;
        }
        // With a header "SSID:,MAC:,Protocol:,Level:" the four indices become 0, 1, 2 and 3.
        if (metadata.contains("Level:")) {
            int index_Level = tokenList.indexOf("Level:");
            wpaScanMetaData.Level = index_Level;
        }
        return wpaScanMetaData;
    }
}
