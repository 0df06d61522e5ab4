/*
 * Declares an empty interface, implemented by EmptyResultHandler.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface ResultHandler {}
