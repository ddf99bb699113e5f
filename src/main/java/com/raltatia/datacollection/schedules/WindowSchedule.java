/*
 * A schedule with one trigger and a min-max range; its text puts both bounds first, for example
 * "min=300000, max=600000, ".
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

public class WindowSchedule extends Schedule {
    private final long min;
    private final long max;

    public WindowSchedule(ScheduleTrigger trigger, long min, long max) {
        addTrigger(trigger);
        this.min = min;
        this.max = max;
    }

    @Override
    String numbers() {
        return "min=" + min + ", max=" + max + ", ";
    }
}
