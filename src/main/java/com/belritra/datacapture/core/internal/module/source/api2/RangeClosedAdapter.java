/*
 * Adapts an Android Range to Kotlin's ClosedRange by returning the range's lower bound as start
 * and its upper bound as the inclusive end. Emptiness follows Kotlin's default rule, which is true
 * when start is greater than end.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.util.Range;

import kotlin.ranges.ClosedRange;

/** Exposes an Android {@link Range} as a Kotlin {@link ClosedRange}. */
public final class RangeClosedAdapter implements ClosedRange {
    public final Range range;

    public RangeClosedAdapter(Range range) {
        this.range = range;
    }

    @Override
    public final Comparable getEndInclusive() {
        return range.getUpper();
    }

    @Override
    public final Comparable getStart() {
        return range.getLower();
    }

    @Override
    public final boolean isEmpty() {
        return ClosedRange.DefaultImpls.isEmpty(this);
    }
}
