/*
 * Declares an empty interface that CameraCancelTask casts to DefaultConfigObserver before
 * resetting it.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface ConfigObserver {}
