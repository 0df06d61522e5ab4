/*
 * Static helpers that convert between hex text and byte arrays and split bytes into nibbles. Some
 * methods store one byte per hex digit and others pack two digits into each byte, and they share
 * no state.
 */
package com.zebra.ASCII_SDK;

abstract class ByteArray
{
  /**
   * Produces one byte per character holding that digit's value, so "A3" gives {10, 3}; a non-hex
   * character gives -1.
   */
  static byte[] hexStringToByteArray(String s) {
      int len = s.length();
      byte[] data = new byte[len];
      for (int i = 0; i < len; i++) {
          data[i] = (byte) Character.digit(s.charAt(i), 16);
      }
      return data;
  }

    static String byteArrayToHexString(byte[] byteArray) {
      String hexString;
      int len;
      // Null input yields an empty string rather than an exception.
      if (null == byteArray) {
          hexString="";
          return hexString;
      }
      len = byteArray.length;
      StringBuffer hexStringBuffer = new StringBuffer(len);
      for (int i = 0; i < byteArray.length; i++) {
          // Each byte adds one or two digits, because toHexString drops leading zeros: {0x0A,
          // 0xFF} gives "AFF".
          hexStringBuffer.append(Integer.toHexString(0xFF & byteArray[i]));
      }
      hexString=hexStringBuffer.toString().toUpperCase();
      return hexString;
    }

    /**
     * Appends each byte (split into 2 nibbles) as character and joins to form a
     * string.
     */
    static String byteArrayTwoNibbleToHexString(byte[] byteArray) {

        // Always writes two digits per byte, so {0x0A, 0xFF} gives "0AFF"; a null array throws.
        StringBuffer hexStringBuffer = new StringBuffer(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {

            // higher nibble first
            hexStringBuffer.append(Integer.toHexString((byteArray[i] & 0xF0) >> 4)); 
            
            // Lower nibble next
            hexStringBuffer.append(Integer.toHexString(byteArray[i] & 0x0F)); 
        }

        return hexStringBuffer.toString().toUpperCase();
    }

    public static Object hexStringToByteArrayDouble(String src) {

        StringBuffer sb = new StringBuffer(src);
        // Odd-length input is padded on the right, so "ABC" becomes {0xAB, 0xC0}; the result is a
        // byte[] returned as Object.
        if (src.length() % 2 != 0)
            sb.append('0');
        int len = sb.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(sb.charAt(i), 16) << 4) + Character.digit(sb.charAt(i + 1), 16));
        }
        return data;
    }
    public static Object byteArrayTwoNibbleArray(byte[] byteArray){

        // Output is twice the input length, with each byte split high nibble first: {0xAB} gives
        // {0x0A, 0x0B}.
        byte[] outputByteArray = new byte[byteArray.length * 2];

        //inputByteLocation is for input byteArray location.
        //outputByteLocation is for output byteArray location.
        int inputByteLocation = 0;
        int outputByteLocation = 0;

        while (inputByteLocation < byteArray.length){

            // higher nibble first
            outputByteArray[outputByteLocation++] =  (byte) ((byteArray[inputByteLocation] & 0xF0) >> 4);

            // Lower nibble next
            outputByteArray[outputByteLocation++] = (byte) (byteArray[inputByteLocation] & 0x0F);
            inputByteLocation++;
        }


        return outputByteArray;
    }
}
