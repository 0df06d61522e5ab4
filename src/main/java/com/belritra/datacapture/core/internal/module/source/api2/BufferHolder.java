/*
 * Declares an empty interface with no members, implemented by FrameBuffer.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface BufferHolder {}
