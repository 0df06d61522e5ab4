/*
 * Extracts the friendly name from a comma-separated reply, copying the field at the metadata's
 * FriendlyName position without conversion. A -1 or out-of-range position leaves FriendlyName
 * null.
 */
package com.zebra.ASCII_SDK;

public class Response_ReaderFriendlyName extends ResponseMsg{
    public String FriendlyName;

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERFRIENDLYNAME;
    }

    public static Response_ReaderFriendlyName FromString(String Source, MetaData Meta) {
        METADATA_ReaderFriendlyName Meta_info=(METADATA_ReaderFriendlyName)Meta;
        Response_ReaderFriendlyName S=new Response_ReaderFriendlyName();
        // Empty trailing fields are kept, so a name in the last position can come back as an empty
        // string.
        String[] s = Source.split(",",-1);
        int i=Meta_info.FriendlyName;
        if (-1!=i && i<s.length) {
            String Value=s[i];
            if (null!=Value) S.FriendlyName=Value;
        }
        return S;
    }
}
