/*
 * Pairs schedule entries for a two-column row: five entries make three rows, and the last has
 * second null, so getName2 and getTime2 return null there.
 */
package com.valnonor.sdk.domain;

/**
 * One list row of two schedule entries; the second may be null.
 */
public class ScheduleBean {
    /**
     * Must not be null, since getName and getTime read it without a check.
     */
    private ScheduleResult.ListsBean first;
    private ScheduleResult.ListsBean second;

    public ScheduleBean(ScheduleResult.ListsBean first, ScheduleResult.ListsBean second) {
        this.first = first;
        this.second = second;
    }

    public String getName() {
        return first.getName();
    }

    public String getTime() {
        return first.getTime();
    }

    public String getName2() {
        return second == null ? null : second.getName();
    }

    public String getTime2() {
        return second == null ? null : second.getTime();
    }
}
