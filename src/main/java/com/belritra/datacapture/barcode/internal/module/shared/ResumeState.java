/*
 * Four lifecycle stages used for resume and pause tracking, from initialization to destruction.
 */
package com.belritra.datacapture.barcode.internal.module.shared;

public enum ResumeState {
    Initialized,
    Resumed,
    Paused,
    Destroyed
}
