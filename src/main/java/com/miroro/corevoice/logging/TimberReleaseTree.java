/*
 * A Timber tree that drops every log call, so planting it silences all logging.
 */
package com.miroro.corevoice.logging;

import timber.log.Timber;

public class TimberReleaseTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Release builds discard all log output.
    }
}
