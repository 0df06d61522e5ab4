/*
 * Immutable snapshot of what the schedule display should show. Each factory sets at most one of
 * the nonJda, error or loggedOut flags. loading() copies a state with loading set and error
 * cleared, keeping its shifts, flags and timestamp.
 */
package com.miroro.squiggly.schedule.data.entity;

import java.util.List;

import org.threeten.bp.LocalDateTime;

public class State {
    public final boolean nonJda;
    public final boolean loading;
    public final boolean error;
    public final boolean loggedOut;
    public final List<Shift> shifts;
    public final LocalDateTime timestamp;

    /**
     * The parameter order is not the field order: error comes before loading, and shifts comes
     * before loggedOut.
     */
    private State(boolean nonJda, boolean error, boolean loading, List<Shift> shifts, boolean loggedOut, LocalDateTime timestamp) {
        this.nonJda = nonJda;
        this.error = error;
        this.loading = loading;
        this.shifts = shifts;
        this.loggedOut = loggedOut;
        this.timestamp = timestamp;
    }

    /**
     * Unlike the other factories, this one takes its timestamp from the caller instead of using
     * now.
     */
    public static State error(List<Shift> shifts, LocalDateTime timestamp) {
        return new State(false, true, false, shifts, false, timestamp);
    }

    public static State loggedOut() {
        return new State(false, false, false, null, true, LocalDateTime.now());
    }

    public static State nonJda() {
        return new State(true, false, false, null, false, LocalDateTime.now());
    }

    public static State shifts(List<Shift> shifts) {
        return new State(false, false, false, shifts, false, LocalDateTime.now());
    }

    public State loading() {
        return new State(this.nonJda, false, true, this.shifts, this.loggedOut, this.timestamp);
    }
}
