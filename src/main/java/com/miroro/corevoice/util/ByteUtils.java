/*
 * Byte helpers for parsing and building packets: joining arrays, finding a byte, and reading
 * unsigned numbers.
 */
package com.miroro.corevoice.util;

import java.util.Arrays;

/** Byte helpers of the conversation packet format (little-endian numbers). */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] concatenate(byte[] first, byte[] second) {
        // copyOf makes room and keeps the first array; the second is copied in after it.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The index of the first such byte, or -1. */
    public static int findFirstIndexOf(byte[] bytes, byte value) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static int uint8toInt(byte value) {
        // For example, (byte) -1 gives 255.
        return value & 0xFF;
    }

    /** The unsigned little-endian 32-bit number at the offset. */
    public static long uint32ToLong(byte[] bytes, int offset) {
        // For example, bytes 01 00 00 00 give 1. The result is a long, so FF FF FF FF gives
        // 4294967295 rather than -1.
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }
}
