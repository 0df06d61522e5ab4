/*
 * Provides one shared ResultHandler instance with no behavior of its own.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public final class EmptyResultHandler implements ResultHandler {
    public static final EmptyResultHandler INSTANCE = new EmptyResultHandler();
}
