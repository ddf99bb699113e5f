/*
 * Collects a name, measurements with their schedules, and stop conditions, then wraps them in a
 * Routine. The LinkedHashMap keeps the order in which measurements were added, and toString prints
 * them in that order.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.conditions.Condition;
import com.raltatia.datacollection.measurements.Measurement;
import com.raltatia.datacollection.schedules.Schedule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoutineBuilder {
    private String name;
    private final Map<Measurement, Schedule> measurements = new LinkedHashMap<>();
    private final List<Condition> stopConditions = new ArrayList<>();

    public RoutineBuilder name(String name) {
        this.name = name;
        return this;
    }

    public RoutineBuilder addMeasurement(Measurement measurement, Schedule schedule) {
        // Adding the same measurement instance again replaces its schedule but keeps its first
        // position.
        measurements.put(measurement, schedule);
        return this;
    }

    public RoutineBuilder addStopCondition(Condition condition) {
        stopConditions.add(condition);
        return this;
    }

    /**
     * A routine holds nothing optional beyond what is set above, so there is nothing to default.
     */
    public RoutineBuilder withDefaults() {
        return this;
    }

    public Routine build() {
        // A null name is passed through unchanged, and RoutineService would then register the
        // routine under a null key.
        return new Routine(name, measurements, stopConditions);
    }
}
