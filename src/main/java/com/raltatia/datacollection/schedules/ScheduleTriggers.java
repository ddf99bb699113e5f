/*
 * Lists the events a schedule or condition can react to; Condition prints them by enum name.
 */
package com.raltatia.datacollection.schedules;

public class ScheduleTriggers {
    public enum ScheduleTrigger {
        DEVICE_BOOT,
        SCREEN_ON,
        SCREEN_OFF,
        CALL_STARTED,
        CALL_ENDED,
        POWER_CONNECTED,
        WIFI_CONNECTED,
        WIFI_DISCONNECTED,
        HAS_RECENT_LOCATION,
        SIGNIFICANT_LOCATION_AND_TIME_CHANGE
    }
}
