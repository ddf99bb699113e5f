/*
 * Keeps a name, a measurement-to-schedule map and a list of stop conditions as passed in, without
 * copying them, and renders them as one line for logs and tests.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.conditions.Condition;
import com.raltatia.datacollection.measurements.Measurement;
import com.raltatia.datacollection.schedules.Schedule;

import java.util.List;
import java.util.Map;

/**
 * A named set of measurements, each with its schedule, that ends when a stop condition is met.
 */
public class Routine {
    private final String name;
    private final Map<Measurement, Schedule> measurements;
    private final List<Condition> stopConditions;

    /**
     * Package-private, so routines come through RoutineBuilder. The builder hands over its own
     * collections, so builder calls made after build also change this routine.
     */
    Routine(String name, Map<Measurement, Schedule> measurements, List<Condition> stopConditions) {
        this.name = name;
        this.measurements = measurements;
        this.stopConditions = stopConditions;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Example: a measurement with a WindowSchedule of min 900000 and max 1800000 prints its
        // class name and then "WindowSchedule{min=900000, max=1800000, ...}", which the service
        // tests search for.
        StringBuilder text = new StringBuilder(name);
        for (Map.Entry<Measurement, Schedule> entry : measurements.entrySet()) {
            text.append(' ').append(entry.getKey().getClass().getSimpleName()).append(' ').append(entry.getValue());
        }
        return text.append(" stop=").append(stopConditions).toString();
    }
}
