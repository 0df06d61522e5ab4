package com.miroro.sumo.rn.sdk;

public final class R {
    private R() {}
}
