/*
 * Records the comma-separated position of each known label in an attribute-info header line.
 * Labels that are absent keep -1.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_AttributeInfo extends MetaData {

    public int AttNum_index = -1;
    public int Type_index = -1;
    public int propertyVal_index = -1;
    public int Length_index = -1;
    public int Offset_index = -1;
    public int Value_index = -1;


    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.ATTRIBUTEINFO;
    }

    public static METADATA_AttributeInfo FromString(String str) {

        METADATA_AttributeInfo metaData = new METADATA_AttributeInfo();

        // Labels must be whole tokens. For "AttNum:,Type:,Value:" the indexes are 0, 1 and 2 and
        // the rest stay -1, while a token such as " Type:" with a space passes contains but gets
        // -1 from indexOf.
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("AttNum:")) {
            metaData.AttNum_index = indexList.indexOf("AttNum:");
        }
        if (str.contains("Type:")) {
            metaData.Type_index = indexList.indexOf("Type:");
        }
        if (str.contains("propertyVal:")) {
            metaData.propertyVal_index = indexList.indexOf("propertyVal:");
        }
        if (str.contains("Length:")) {
            metaData.Length_index = indexList.indexOf("Length:");
        }
        if (str.contains("Offset:")) {
            metaData.Offset_index = indexList.indexOf("Offset:");
        }
        if (str.contains("Value:")) {
            metaData.Value_index = indexList.indexOf("Value:");
        }
        return metaData;
    }
}
