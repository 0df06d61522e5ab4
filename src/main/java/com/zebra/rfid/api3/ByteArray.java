/*
 * Converts between hex text and byte arrays in two layouts: one hex digit per byte (nibble form),
 * or two digits packed into each byte.
 */
package com.zebra.rfid.api3;

class ByteArray {

    /**
     * Each character becomes one byte holding that digit's value, so "1F" gives {1, 15}. A non-hex
     * character gives -1 from Character.digit, which is stored as 0xFF.
     */
    static byte[] hexStringToByteArray(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)Character.digit(s.charAt(i), 16);
        }
        return b;
    }


    /**
     * A null array gives an empty string, and letters come out in upper case.
     */
    static String byteArrayToHexString(byte[] bytes) {
        if(bytes == null)
            return "";

        StringBuffer returnstring = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            returnstring.append(Integer.toHexString(bytes[i] & 0xff));
        }
        return returnstring.toString().toUpperCase();
    }

    /**
     * Always writes two digits per byte, high nibble first: {0x0A, 0xF3} gives "0AF3".
     */
    static String byteArrayTwoNibbleToHexString(byte[] bytes) {
        StringBuffer returnstring = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            returnstring.append(Integer.toHexString((bytes[i] & 0xf0) >> 4));
            returnstring.append(Integer.toHexString(bytes[i] & 0xf));
        }
        return returnstring.toString().toUpperCase();
    }

    // Convert hex string to byte[]
    public static Object hexStringToByteArrayDouble(String s) {
        // An odd-length string is padded with a trailing '0', so "ABC" becomes {0xAB, 0xC0}. The
        // result is a byte[] returned as Object, which callers cast.
        StringBuffer sTemp = new StringBuffer(s);
        int len = s.length();
        if (len % 2 != 0) {
            sTemp.append('0');
        }
        byte[] data = new byte[sTemp.length() / 2];
        for (int i = 0; i < sTemp.length(); i += 2) {
            data[i / 2] = (byte) ((Character.digit(sTemp.charAt(i), 16) << 4) + Character
                    .digit(sTemp.charAt(i + 1), 16));
        }
        return data;
    }

    // Split each byte into its high and low nibble
    public static Object byteArrayTwoNibbleArray(byte[] s) {
        // The output is twice as long as the input, high nibble first: {0xAB} gives {0x0A, 0x0B}.
        // It is also a byte[] returned as Object.
        byte[] data = new byte[s.length * 2];
        int index = 0;
        for (int i = 0; i < s.length; i++) {
            data[index++] = (byte) ((s[i] & 0xf0) >> 4);
            data[index++] = (byte) (s[i] & 0xf);
        }
        return data;
    }

}
