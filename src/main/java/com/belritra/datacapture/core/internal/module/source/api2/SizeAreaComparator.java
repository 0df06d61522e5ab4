/*
 * Compares two Size objects by width times height, so an ascending sort puts the smallest pixel
 * area first.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.util.Size;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders sizes by their pixel area. */
public final class SizeAreaComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Size firstSize = (Size) first;
        int firstHeight = firstSize.getHeight();
        Integer firstArea = firstSize.getWidth() * firstHeight;
        Size secondSize = (Size) second;
        int secondHeight = secondSize.getHeight();
        // Example: 640x480 (307,200 pixels) sorts before 1280x720 (921,600 pixels).
        return ComparisonsKt.compareValues(firstArea, secondSize.getWidth() * secondHeight);
    }
}
