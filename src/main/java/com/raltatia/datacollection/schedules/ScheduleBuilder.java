/*
 * Wraps one Schedule created with the builder. build returns that same instance, so later calls on
 * the builder alter schedules already built.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.conditions.Condition;

public class ScheduleBuilder {
    final Schedule schedule = new Schedule();

    public static ScheduleBuilder newBuilder() {
        return new ScheduleBuilder();
    }

    public ScheduleBuilder addCondition(Condition condition) {
        schedule.addCondition(condition);
        return this;
    }

    public Schedule build() {
        return schedule;
    }
}
