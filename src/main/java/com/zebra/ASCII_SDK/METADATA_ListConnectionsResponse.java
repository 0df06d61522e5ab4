/*
 * Locates the RFIDSerialPort: and SSIScannerSerialPort: labels among the comma-separated tokens of
 * a list-connections response, storing each position or -1.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_ListConnectionsResponse
 * <p>
 * Description : This is to parse the RFID and SSI scanner serial port information
 */
class METADATA_ListConnectionsResponse extends MetaData {

    public int RFIDSerialPort_index = -1;
    public int SSIScannerSerialPort_index = -1;


    public METADATA_ListConnectionsResponse() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE;
    }

    public static METADATA_ListConnectionsResponse FromString(String str) {

        METADATA_ListConnectionsResponse metaData = new METADATA_ListConnectionsResponse();
        List<String> indexList = Arrays.asList(str.split(","));

        String serialPortINRFIDNode = "RFIDSerialPort:";
        String serialPortINSSIScannerNode = "SSIScannerSerialPort:";
        // The contains check is only a pre-filter, and indexOf needs an exact token. So
        // "RFIDSerialPort:,SSIScannerSerialPort:" gives 0 and 1, while "RFIDSerialPort: ,x" leaves
        // the RFID index at -1 because of the trailing space.
        if (str.contains(serialPortINRFIDNode)) {
            metaData.RFIDSerialPort_index = indexList.indexOf(serialPortINRFIDNode);
        }
        if (str.contains(serialPortINSSIScannerNode)) {
            metaData.SSIScannerSerialPort_index = indexList.indexOf(serialPortINSSIScannerNode);
        }

        return metaData;
    }
}
