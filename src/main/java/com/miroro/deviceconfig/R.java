package com.miroro.deviceconfig;

public final class R {
    private R() { }
}
