package com.miroro.sumo.deviceconfig;

public final class R {
  private R() {}
}
