package com.miroro.sumo.common;

public final class R {
  private R() {}
}
