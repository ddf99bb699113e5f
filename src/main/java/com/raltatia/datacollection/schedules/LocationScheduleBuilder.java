/*
 * Builder variant that can also add triggers and returns itself so calls chain; the result is
 * still a plain Schedule.
 */
package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

public class LocationScheduleBuilder extends ScheduleBuilder {
    public static LocationScheduleBuilder newBuilder() {
        return new LocationScheduleBuilder();
    }

    public LocationScheduleBuilder addTrigger(ScheduleTrigger trigger) {
        schedule.addTrigger(trigger);
        return this;
    }
}
