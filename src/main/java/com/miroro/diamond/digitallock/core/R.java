package com.miroro.diamond.digitallock.core;

public final class R {

    private R() {
    }
}
