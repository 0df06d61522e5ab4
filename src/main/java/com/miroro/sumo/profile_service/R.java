package com.miroro.sumo.profile_service;

public final class R {
  private R() {
  }
}
