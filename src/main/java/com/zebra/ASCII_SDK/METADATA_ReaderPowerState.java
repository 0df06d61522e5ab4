/*
 * Finds where the "Power State:" label sits among the comma-separated header tokens, so the
 * power-state reply can be read at that same position; the index stays -1 when the label is
 * absent.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_ReaderPowerState extends  MetaData {
    public int Power_State_index;

    METADATA_ReaderPowerState()
    {
        Power_State_index = -1;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERPOWERSTATE;
    }
    public static METADATA_ReaderPowerState FromString(String metadata){

        METADATA_ReaderPowerState tagDataMetaData = new METADATA_ReaderPowerState();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("Power State:"))
        {
            // Only a whole token exactly equal to "Power State:" matches, because tokens are not
            // trimmed.
            int index_PowerState = tokenList.indexOf("Power State:");
            tagDataMetaData.Power_State_index = index_PowerState;
        }
        return tagDataMetaData;
    }
}
