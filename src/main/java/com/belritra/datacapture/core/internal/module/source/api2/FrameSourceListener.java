/*
 * Declares an empty interface with no members for listeners to implement.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface FrameSourceListener {}
