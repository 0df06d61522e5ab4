/*
 * Finds the token position of the "NxpModuleStatus:" label in a comma-separated Wi-Fi
 * configuration header and keeps it in NxpModuleStatus, an int index that stays -1 when the label
 * is missing, so the Wi-Fi config response parser can read the value by position.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_WifiConfig extends MetaData {
    public int NxpModuleStatus;
    public int Value;

    METADATA_WifiConfig()
    {
        NxpModuleStatus = -1;
        Value = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WIFICONFIG;
    }
    public static METADATA_WifiConfig FromString(String metadata){

        METADATA_WifiConfig wifiConfigMetaData = new METADATA_WifiConfig();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("NxpModuleStatus:")) {
            int index_Name = tokenList.indexOf("NxpModuleStatus:");
            wifiConfigMetaData.NxpModuleStatus = index_Name;
        }

        return wifiConfigMetaData;
    }
}
