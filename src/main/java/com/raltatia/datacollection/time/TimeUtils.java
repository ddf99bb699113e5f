package com.raltatia.datacollection.time;

import java.time.Instant;
import java.time.ZoneId;

public class TimeUtils {
    /**
     * The next local midnight after now, in epoch milliseconds.
     */
    public static long getDailyStartTime(long now) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(now).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
    }
}
