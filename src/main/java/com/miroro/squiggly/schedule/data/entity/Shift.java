/*
 * Immutable value for one day of the schedule, built only through its two factories. createShift
 * makes a worked shift, and createNoShift makes a placeholder day with no job. compareTo orders
 * shifts by the start of their first range, then its end, then job, then additionalJobs.
 */
package com.miroro.squiggly.schedule.data.entity;

import androidx.core.util.Pair;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

public class Shift implements Comparable<Shift> {
    public final boolean noShift;
    public final List<Pair<LocalDateTime, LocalDateTime>> fromToTimes;
    public final String job;
    public final int additionalJobs;
    public final float durationInHours;

    private Shift(boolean noShift, String job, List<Pair<LocalDateTime, LocalDateTime>> fromToTimes, float durationInHours, int additionalJobs) {
        this.noShift = noShift;
        this.job = job;
        this.fromToTimes = fromToTimes;
        this.durationInHours = durationInHours;
        this.additionalJobs = additionalJobs;
    }

    /**
     * A null time sorts after any real time. So a placeholder, whose first range has a null end,
     * sorts after a shift with the same start.
     */
    private int compare(LocalDateTime fromTimeLhs, LocalDateTime fromTimeRhs) {
        if (null == fromTimeLhs && null == fromTimeRhs) {
            return 0;
        } else if (null == fromTimeLhs) {
            return 1;
        } else if (null == fromTimeRhs) {
            return -1;
        } else {
            return fromTimeLhs.compareTo(fromTimeRhs);
        }
    }

    /**
     * Gives one range that starts at midnight of the given date with a null end, a null job, and
     * zero hours and extra jobs.
     */
    public static Shift createNoShift(LocalDate localDate) {
        return new Shift(true,
                null,
                Collections.singletonList(new Pair<>(localDate.atStartOfDay(), null)),
                0,
                0);
    }

    public static Shift createShift(String job, List<Pair<LocalDateTime, LocalDateTime>> fromToTimes, float durationInHours, int additionalJobs) {
        return new Shift(false, job, fromToTimes, durationInHours, additionalJobs);
    }

    @Override
    public int compareTo(Shift shift) {
        int result = 0;
        // If either side has a null or empty range list, the time comparison is skipped and
        // ordering falls through to job.
        if (null != this.fromToTimes && !this.fromToTimes.isEmpty() &&
                null != shift.fromToTimes && !shift.fromToTimes.isEmpty()) {
            //The first one will do
            final Pair<LocalDateTime, LocalDateTime> firstFromToTime = this.fromToTimes.get(0);
            final Pair<LocalDateTime, LocalDateTime> otherFirstFromToTime = shift.fromToTimes.get(0);

            if (0 != (result = compare(firstFromToTime.first, otherFirstFromToTime.first)))
                return result;

            if (0 != (result = compare(firstFromToTime.second, otherFirstFromToTime.second)))
                return result;
        }

        if (0 != (result = this.job.compareTo(shift.job)))
            return result;

        return Integer.compare(this.additionalJobs, shift.additionalJobs);
    }
}
