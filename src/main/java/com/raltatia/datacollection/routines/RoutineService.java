/*
 * Keeps two static, name-keyed maps in insertion order: every registered routine, and the active
 * set copied from it. Registering under an existing name replaces that routine in place.
 */
package com.raltatia.datacollection.routines;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routines are registered by name; refreshRoutines makes the registered ones active.
 */
public class RoutineService {
    private static final Map<String, Routine> registered = new LinkedHashMap<>();
    private static final Map<String, Routine> active = new LinkedHashMap<>();

    static void clear() {
        registered.clear();
        active.clear();
    }

    public static void addRoutine(Routine routine) {
        registered.put(routine.getName(), routine);
    }

    /**
     * Removal affects both maps at once, without waiting for a refresh.
     */
    public static void removeRoutine(String name) {
        registered.remove(name);
        active.remove(name);
    }

    public static void refreshRoutines() {
        // Clearing first drops active entries whose names left the registry. getRoutines returns a
        // copy, so callers cannot change the active map.
        active.clear();
        active.putAll(registered);
    }

    public static List<Routine> getRoutines() {
        return new ArrayList<>(active.values());
    }
}
