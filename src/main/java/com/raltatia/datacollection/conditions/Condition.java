/*
 * Wraps one schedule trigger as a condition, and prints it by the trigger's enum name inside
 * schedules and routines.
 */
package com.raltatia.datacollection.conditions;

import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

/**
 * Met when its trigger fires.
 */
public class Condition {
    private final ScheduleTrigger trigger;

    Condition(ScheduleTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        return trigger.name();
    }
}
