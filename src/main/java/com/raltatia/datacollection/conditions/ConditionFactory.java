/*
 * Public way to make a Condition from a trigger, since Condition's constructor is package-private.
 */
package com.raltatia.datacollection.conditions;

import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;

public class ConditionFactory {
    public static Condition forTrigger(ScheduleTrigger trigger) {
        return new Condition(trigger);
    }
}
