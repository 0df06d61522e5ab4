package com.miroro.ssui.logger;

public final class R {
  private R() {
  }
}
