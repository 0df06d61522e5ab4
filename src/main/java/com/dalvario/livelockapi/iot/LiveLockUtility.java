/*
 * Reads two bytes at startingIndex as an unsigned big-endian value, so 0x01, 0x2C gives 300.
 */
package com.dalvario.livelockapi.iot;

public abstract class LiveLockUtility {
  public static int getIntFromBytes(byte[] data, int startingIndex) {
    return ((data[startingIndex] & 0xff) << 8)
        | (data[startingIndex + 1] & 0xff);
  }
}
