package com.miroro.sumo.mqtt;

public final class R {
  private R() {
  }
}
