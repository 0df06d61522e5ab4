package com.miroro.stores.voiceinteraction;

public final class R {
  private R() {}

  public static final class raw {
    private raw() {}

    public static int state_change_confirm_down = 0x7f12003f;

    public static int state_change_confirm_up = 0x7f120040;
  }
}
