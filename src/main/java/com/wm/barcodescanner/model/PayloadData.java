/*
 * Holds one scanned code's value and symbology type.
 */
package com.wm.barcodescanner.model;

public class PayloadData {

    public String codeType, codeValue;

    public PayloadData(String codeValue, String codeType) {
        this.codeValue = codeValue;
        this.codeType = codeType;
    }
}
