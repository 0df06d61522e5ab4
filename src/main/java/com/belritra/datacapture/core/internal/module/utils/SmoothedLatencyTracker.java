/*
 * Keeps an exponentially smoothed duration between start times, held in the startTimes map keyed
 * by Timestamp id, and the end times passed to recordEnd.
 */
package com.belritra.datacapture.core.internal.module.utils;

import java.util.LinkedHashMap;

public final class SmoothedLatencyTracker {
   public double smoothedDuration;
   public boolean initialized;
   public final double alpha;
   public final LinkedHashMap<Timestamp, Long> startTimes;

   public SmoothedLatencyTracker(double alpha) {
      this.alpha = alpha;
      this.startTimes = new LinkedHashMap<>();
   }

   // Exponentially smooths the time between a recorded start and this end
   public void recordEnd(long id, long timeNs) {
      Timestamp timestampKey = new Timestamp(id);
      // Removing the entry pairs each start with at most one end; an end with no recorded start
      // changes nothing.
      Long startTime = this.startTimes.remove(timestampKey);
      if (startTime != null) {
         long duration = timeNs - startTime;
         if (!this.initialized) {
            // The first measured duration seeds the average directly, so it does not start from
            // zero.
            this.smoothedDuration = (double)duration;
            this.initialized = true;
         } else {
            double prevDuration = this.smoothedDuration;
            // Higher alpha weights history more: alpha 0.8, previous 100, duration 200 gives 80 +
            // 40 = 120.
            this.smoothedDuration = prevDuration * this.alpha + (double)duration * (1.0 - this.alpha);
         }
      }
   }

}
