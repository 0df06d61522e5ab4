/*
 * Computes each Size's width-to-height ratio as a float through Rational, then compares the
 * absolute distances from the fixed target ratio, so an ascending sort puts the closest ratio
 * first.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.util.Rational;
import android.util.Size;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders sizes by how close their aspect ratio is to the target ratio. */
public final class AspectRatioComparator implements Comparator {
    public final float targetRatio;

    public AspectRatioComparator(float targetRatio) {
        this.targetRatio = targetRatio;
    }

    @Override
    public final int compare(Object first, Object second) {
        Size firstSize = (Size) first;
        float firstRatio = new Rational(firstSize.getWidth(), firstSize.getHeight()).floatValue();
        Float firstDifference = Math.abs(targetRatio - firstRatio);
        Size secondSize = (Size) second;
        float secondRatio = new Rational(secondSize.getWidth(), secondSize.getHeight()).floatValue();
        // Example: with target 1.333, a 4:3 size has a gap near 0 and a 16:9 size a gap of about
        // 0.444, so the 4:3 size sorts first.
        return ComparisonsKt.compareValues(firstDifference, Math.abs(targetRatio - secondRatio));
    }
}
