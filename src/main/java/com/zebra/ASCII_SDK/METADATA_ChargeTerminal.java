/*
 * Records the comma-separated position of the ChargeTerminalStatus: label in a charge-terminal
 * response header, tagged as a CHARGETERMINAL response.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_ChargeTerminal
 * <p>
 * Description : This is to parse charge terminal status information
 */
class METADATA_ChargeTerminal extends MetaData {

    /**
     * Holds -1 when the label is absent or is not a whole token; for "x,ChargeTerminalStatus:" it
     * becomes 1.
     */
    public int ChargeTerminalStatus = -1;
    public int Value = -1;


    public METADATA_ChargeTerminal() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CHARGETERMINAL;
    }

    public static METADATA_ChargeTerminal FromString(String str) {

        METADATA_ChargeTerminal metaData = new METADATA_ChargeTerminal();
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("ChargeTerminalStatus:")) {
            metaData.ChargeTerminalStatus = indexList.indexOf("ChargeTerminalStatus:");
        }

        return metaData;
    }
}
