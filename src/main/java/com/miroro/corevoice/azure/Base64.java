/*
 * Wraps the platform Base64 so that keys and signatures encode and decode as single lines.
 */
package com.miroro.corevoice.azure;

/** Base64 of keys and signatures, without line breaks. */
final class Base64 {
    private Base64() {
    }

    static byte[] decode(String text) {
        // Text that is not valid Base64 makes the platform decoder throw IllegalArgumentException.
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }

    static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
