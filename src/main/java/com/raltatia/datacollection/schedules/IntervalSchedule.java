/*
 * A schedule with one trigger and one interval; its text shows the interval ahead of the triggers
 * and conditions.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

public class IntervalSchedule extends Schedule {
    private final long interval;

    public IntervalSchedule(ScheduleTrigger trigger, long interval) {
        addTrigger(trigger);
        this.interval = interval;
    }

    @Override
    String numbers() {
        return "interval=" + interval + ", ";
    }
}
