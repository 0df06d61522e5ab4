/*
 * Maps each command to the opcode byte that opens its payload; several commands share an opcode
 * and are told apart by a following parameter byte.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockCommandEnum$CommandType {
  UNLOCK((byte) 1),
  UNLOCK_TIMEOUT((byte) 2),
  ADVERTISEMENT_RATE((byte) 2),
  ENROLMENT_FLAG((byte) 2),
  START_OTA((byte) 3),
  CANCEL_OTA((byte) 3),
  COMPLETE_OTA((byte) 3),
  SEND_OTA_DATA((byte) 4);

  private final byte value;

  LiveLockCommandEnum$CommandType(byte value) {
    this.value = value;
  }

  public byte getValue() {
    return this.value;
  }
}
