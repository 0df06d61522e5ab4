package com.miroro.diamond.capture.core;

public final class R {

    private R() {
    }
}
