/*
 * Holds the byte that follows a shared opcode to select the setting or OTA step; each int is
 * narrowed to a byte.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockCommandEnum$ParameterType {
  TIMEOUT(1),
  RATE(2),
  FLAG(3),
  START_OTA(0),
  CANCEL_OTA(1),
  COMPLETE_OTA(2);

  private final byte value;

  LiveLockCommandEnum$ParameterType(int value) {
    this.value = (byte) value;
  }

  public byte getValue() {
    return this.value;
  }
}
