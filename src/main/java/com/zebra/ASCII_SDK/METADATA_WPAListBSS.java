/*
 * Maps the "State:", "SSID:", "Password:" and "Config:" labels of a comma-separated network-list
 * header to their token positions, -1 when absent, so the BSS-list response parser can read the
 * values at those positions.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_WPAListBSS extends MetaData {
    /**
     * All four fields are int token positions, not the state, SSID, password or config values
     * themselves.
     */
    public int state;
    public int ssid;
    public int Password;
    public int Config;

    METADATA_WPAListBSS() {
        state = -1;
        ssid = -1;
        Password = -1;
        Config = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPACONFIG_BSSLIST;
    }

    public static METADATA_WPAListBSS FromString(String metadata) {

        METADATA_WPAListBSS wpaListBSSMetaData = new METADATA_WPAListBSS();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("State:")) {
            // Labels are matched as whole untrimmed tokens, so "SSID:" and " SSID:" are distinct.
            int index_Config = tokenList.indexOf("State:");
            wpaListBSSMetaData.state = index_Config;
        }
        if (metadata.contains("SSID:")) {
            int index_SSID = tokenList.indexOf("SSID:");
            wpaListBSSMetaData.ssid = index_SSID;
        }
        if (metadata.contains("Password:")) {
            int index_Password = tokenList.indexOf("Password:");
            wpaListBSSMetaData.Password = index_Password;
        }
        if (metadata.contains("Config:")) {
            int index_Connected = tokenList.indexOf("Config:");
            wpaListBSSMetaData.Config = index_Connected;
        }
        return wpaListBSSMetaData;
    }
}
