/*
 * Finds where the Name: and Value: labels sit among the comma-separated tokens of a capabilities
 * header, and tags the result as a CAPABILITIES response.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : Metadata_Capabilities
 * <p>
 * Description : This is to parse Capabilities information
 */
class METADATA_Capabilities extends MetaData {

    public int Name_index = -1;
    public int Value_index = -1;


    public METADATA_Capabilities() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CAPABILITIES;
    }

    public static METADATA_Capabilities FromString(String str) {

        METADATA_Capabilities metaData = new METADATA_Capabilities();
        // indexOf matches whole tokens only, so "Value:,Name:" gives Name 1 and Value 0, and a
        // missing label keeps -1.
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("Name:")) {
            metaData.Name_index = indexList.indexOf("Name:");
        }
        if (str.contains("Value:")) {
            metaData.Value_index = indexList.indexOf("Value:");
        }

        return metaData;
    }
}
