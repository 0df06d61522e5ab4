/*
 * Finds the positions of the Name: and Value: labels in a comma-separated network-status header;
 * the fields hold indexes, not the values themselves.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_NetworkStatus
 * <p>
 * Description : This is to parse network status information
 */
class METADATA_NetworkStatus extends MetaData {

    public int Name = -1;
    public int Value = -1;

    public METADATA_NetworkStatus() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    public static METADATA_NetworkStatus FromString(String str) {

        METADATA_NetworkStatus metaData = new METADATA_NetworkStatus();
        // For "Value:,Name:" the result is Name 1 and Value 0; a missing label leaves -1.
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("Name:")) {
            metaData.Name = indexList.indexOf("Name:");
        }
        if (str.contains("Value:")) {
            metaData.Value = indexList.indexOf("Value:");
        }

        return metaData;
    }
}
