/*
 * Finds the position of the "File:" label in a comma-separated certificate-upload header and
 * stores it in Name, an int index rather than a string; the field stays -1 when the label is
 * absent.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_WPACertificates extends MetaData {
    public int Name;
    public int Value;

    METADATA_WPACertificates()
    {
        Name = -1;
        Value = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPA_CERTIFICATES;
    }
    public static METADATA_WPACertificates FromString(String metadata){

        METADATA_WPACertificates wpaCertificatesMetaData = new METADATA_WPACertificates();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("File:")) {
            int index_Name = tokenList.indexOf("File:");
            wpaCertificatesMetaData.Name = index_Name;
        }

        return wpaCertificatesMetaData;
    }
}
