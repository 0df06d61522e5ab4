/*
 * Immutable value holding a status icon's width, height, padding and expanded flag, all set once
 * in the constructor. It is the result type of computeDrawParams.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.behaviour;

public final class StatusIconDrawParams {

    public final int width;
    public final int height;
    public final boolean expanded;
    public final int padding;

    public StatusIconDrawParams(int width, int height, boolean expanded, int padding) {
        this.width = width;
        this.height = height;
        this.expanded = expanded;
        this.padding = padding;
    }
}
