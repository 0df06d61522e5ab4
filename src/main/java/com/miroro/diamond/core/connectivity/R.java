package com.miroro.diamond.core.connectivity;

public final class R {

    private R() {
    }
}
