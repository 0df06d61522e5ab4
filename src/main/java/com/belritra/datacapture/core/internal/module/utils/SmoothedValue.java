/*
 * Holds the state for an exponentially smoothed value: weight alpha, current value, and whether it
 * has been seeded.
 */
package com.belritra.datacapture.core.internal.module.utils;

public final class SmoothedValue {
   public final double alpha;
   public boolean initialized;
   public double value;

   public SmoothedValue(double alpha) {
      this.alpha = alpha;
   }

}
