/*
 * Pairs a frame header with a fixed-size byte array, plus a fill length and a readiness flag.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

/**
 * Preallocated frame buffer with its header.
 */
public final class FrameBuffer implements BufferHolder {
    public final FrameHeader header = new FrameHeader();
    public final byte[] data = new byte[57960];
    public int length;
    public boolean ready;
}
