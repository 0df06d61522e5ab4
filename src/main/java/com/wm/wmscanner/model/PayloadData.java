/*
 * Mutable holder for one decoded code: its value, its type, its Quadrilateral position and an
 * optional decoded QR map.
 */
package com.wm.wmscanner.model;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

import java.util.Map;

public class PayloadData {
    public String codeValue;
    public String codeType;
    public Quadrilateral location;

    /**
     * A raw Map, so entries come out typed as Object and callers must cast them. It may be null
     * when nothing was decoded.
     */
    public Map decodedQRValue;

    public PayloadData(String codeValue, String codeType, Quadrilateral location, Map decodedQRValue) {
        this.codeValue = codeValue;
        this.codeType = codeType;
        this.location = location;
        this.decodedQRValue = decodedQRValue;
    }
}
