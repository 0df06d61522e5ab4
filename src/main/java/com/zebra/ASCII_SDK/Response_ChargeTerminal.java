/*
 * Reads the charge-terminal status from a comma-separated reply at the position stored in the
 * metadata's ChargeTerminalStatus index, leaving the field null if that index is -1 or beyond the
 * last token.
 */
package com.zebra.ASCII_SDK;

public class Response_ChargeTerminal extends ResponseMsg{

    public  String ChargeTerminalStatus;
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CHARGETERMINAL;
    }
    public static Response_ChargeTerminal FromString(String msg, MetaData metaDataObj) {

        // metaDataObj must be a METADATA_ChargeTerminal; any other MetaData makes this cast throw
        // ClassCastException.
        METADATA_ChargeTerminal chargeTerminal = (METADATA_ChargeTerminal) metaDataObj;
        Response_ChargeTerminal chargeTerminalResponse = new Response_ChargeTerminal();
        String []tokens = msg.split(",",-1);

            int index =chargeTerminal.ChargeTerminalStatus;
            if (-1 != index && index < tokens.length) {
                String value = tokens[index];
                if (value != null)
                {
                    chargeTerminalResponse.ChargeTerminalStatus = value;
                }
            }
        return chargeTerminalResponse;
    }
}
