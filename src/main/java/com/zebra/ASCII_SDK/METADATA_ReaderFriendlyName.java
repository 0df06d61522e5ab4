/*
 * Records the position of the cmFriendlyName: label among the comma-separated tokens of a
 * friendly-name response header.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_ReaderFriendlyName
 * <p>
 * Description : This is to parse reader friendly name information
 */
class METADATA_ReaderFriendlyName extends MetaData {

    /**
     * Has no initializer, so it is 0 when the label is missing, the same value as a label found
     * first; "a,cmFriendlyName:" gives 1.
     */
    public int FriendlyName;

    public METADATA_ReaderFriendlyName() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERFRIENDLYNAME;
    }

    public static METADATA_ReaderFriendlyName FromString(String str) {

        METADATA_ReaderFriendlyName metaData = new METADATA_ReaderFriendlyName();
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("cmFriendlyName:")) {
            metaData.FriendlyName = indexList.indexOf("cmFriendlyName:");
        }

        return metaData;
    }
}
