package com.raltatia.datacollection.schedules;

import com.raltatia.datacollection.conditions.Condition;
import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

import java.util.ArrayList;
import java.util.List;

/**
 * When a measurement runs: on any of its triggers, or when one of its conditions is met.
 */
public class Schedule {
    private final List<ScheduleTrigger> triggers = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    public Schedule addTrigger(ScheduleTrigger trigger) {
        triggers.add(trigger);
        return this;
    }

    void addCondition(Condition condition) {
        conditions.add(condition);
    }

    String numbers() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + numbers() + "triggers=" + triggers + ", conditions=" + conditions + "}";
    }
}
