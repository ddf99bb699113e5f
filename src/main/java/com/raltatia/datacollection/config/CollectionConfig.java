/*
 * Copies one snapshot of stored preferences and answers typed queries over it, each with its own
 * default when the key is absent. Flags are cast to Boolean. Numbers may be stored as any Number
 * and are widened to long, and the interval getters then narrow that to int.
 */
package com.raltatia.datacollection.config;

import java.util.HashMap;
import java.util.Map;

/**
 * One read of the "collection_config" preferences: a key per getter, each with its default.
 * Intervals are milliseconds.
 */
public class CollectionConfig {
    private final Map<String, Object> values;

    CollectionConfig(Map<String, ?> values) {
        // Copies the map, so later changes to the source map do not reach this config.
        this.values = new HashMap<String, Object>(values);
    }

    private boolean flag(String key, boolean fallback) {
        // getOrDefault falls back only when the key is absent. A stored value of another type,
        // such as a long under a flag key, makes the cast throw ClassCastException.
        return (Boolean) values.getOrDefault(key, fallback);
    }

    private long number(String key, long fallback) {
        // Example: a stored long 5000 under one_shot_speedtest_delay returns 5000, and an absent
        // key returns the boxed fallback 0.
        return ((Number) values.getOrDefault(key, fallback)).longValue();
    }

    public boolean isCoreEnabled() {
        return flag("core_enabled", true);
    }

    public int getStandardMinInterval() {
        // 900000 ms is 15 minutes. The int cast only keeps values up to about 24.8 days unchanged.
        return (int) number("standard_min_interval", 900000);
    }

    public int getStandardMaxInterval() {
        return (int) number("standard_max_interval", 1800000);
    }

    public int getFasterMinInterval() {
        return (int) number("faster_min_interval", 300000);
    }

    public int getFasterMaxInterval() {
        return (int) number("faster_max_interval", 600000);
    }

    public int getFastestMinInterval() {
        return (int) number("fastest_min_interval", 60000);
    }

    public int getFastestMaxInterval() {
        return (int) number("fastest_max_interval", 120000);
    }

    public int getCellSpeedtestMinInterval() {
        return (int) number("cell_speedtest_min_interval", 14400000);
    }

    public int getCellSpeedtestMaxInterval() {
        return (int) number("cell_speedtest_max_interval", 28800000);
    }

    public int getWifiSpeedtestMinInterval() {
        return (int) number("wifi_speedtest_min_interval", 7200000);
    }

    public int getWifiSpeedtestMaxInterval() {
        return (int) number("wifi_speedtest_max_interval", 14400000);
    }

    public boolean isAutomaticCellSpeedtestEnabled() {
        return flag("automatic_cell_speedtest_enabled", true);
    }

    public boolean isWifiSpeedtestEnabled() {
        return flag("wifi_speedtest_enabled", true);
    }

    public boolean isOneShotSpeedtestEnabled() {
        return flag("one_shot_speedtest_enabled", false);
    }

    public long getOneShotSpeedtestDelay() {
        return number("one_shot_speedtest_delay", 0);
    }
}
