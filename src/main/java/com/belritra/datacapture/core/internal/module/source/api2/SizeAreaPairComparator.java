/*
 * Orders Size objects by area computed as height times width, which gives the same order as width
 * times height. For example, 1920x1080 (2,073,600 pixels) ranks above 1280x720 (921,600 pixels).
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.util.Size;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders sizes by their pixel area. */
public final class SizeAreaPairComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Size firstSize = (Size) first;
        int firstWidth = firstSize.getWidth();
        Integer firstArea = firstSize.getHeight() * firstWidth;
        Size secondSize = (Size) second;
        int secondWidth = secondSize.getWidth();
        return ComparisonsKt.compareValues(firstArea, secondSize.getHeight() * secondWidth);
    }
}
