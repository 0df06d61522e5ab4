/*
 * Start lifecycle values, with a helper that tells whether the state is started.
 */
package com.belritra.datacapture.barcode.internal.module.shared;

public enum StartState {
    Initialized,
    Started,
    Stopped,
    Frozen;

    /**
     * Only Started gives true; Initialized, Stopped and Frozen all give false.
     */
    public final boolean isStarted() {
        return this == StartState.Started;
    }
}
