/*
 * Wraps a certificate reply in Response_WPACertificates by adding the field at the metadata's Name
 * position to the list. Each call builds a fresh list, so the result holds at most one entry. It
 * is empty when the position is -1 or out of range.
 */
package com.zebra.ASCII_SDK;

import java.util.ArrayList;

public class Response_WPACertificates extends ResponseMsg {
    public ArrayList<String> wpaCertificates = new ArrayList<String>();
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPA_CERTIFICATES;
    }

    public static Response_WPACertificates FromString(String Source, MetaData Meta) {
        METADATA_WPACertificates Meta_info = (METADATA_WPACertificates) Meta;
        Response_WPACertificates S = new Response_WPACertificates();
        String[] s = Source.split(",", -1);

        int i = Meta_info.Name;
        if (-1 != i && i < s.length) {
            String Value = s[i];
            if (null != Value) S.wpaCertificates.add(Value);
        }
        return S;
    }
}
