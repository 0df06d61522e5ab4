/*
 * Records where the DeviceOncradle: label sits among the comma-separated tokens of a cradle-status
 * header.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : Metadata_CradleStatus
 * <p>
 * Description : This is to parse cradle status information
 */
class METADATA_CradleStatus extends MetaData {

    /**
     * Stays -1 unless a token equals "DeviceOncradle:" exactly; the match is case-sensitive, so
     * "DeviceOnCradle:" is not found.
     */
    public int cardleStatus = -1;

    public METADATA_CradleStatus() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CRADLESTATUS;
    }

    public static METADATA_CradleStatus FromString(String str) {

        METADATA_CradleStatus metaData = new METADATA_CradleStatus();
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("DeviceOncradle:")) {
            metaData.cardleStatus = indexList.indexOf("DeviceOncradle:");
        }

        return metaData;
    }
}
