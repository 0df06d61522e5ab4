package com.miroro.stores.rfidscanner;

public final class R {
  private R() {}

  public static final class raw {
    private raw() {}

    public static int casino = 0x7f120001;

    public static int chime = 0x7f120002;

    public static int close = 0x7f120006;

    public static int complete = 0x7f120007;

    public static int error = 0x7f120008;

    public static int far = 0x7f120009;

    public static int near = 0x7f12000d;

    public static int pop = 0x7f120032;

    public static int veryclose = 0x7f120041;

    public static int veryfar = 0x7f120042;
  }
}
