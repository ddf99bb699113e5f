/*
 * Receives the outcome of a routine load and only logs it: a debug line on success, or an error
 * with the exception on failure.
 */
package com.raltatia.datacollection.config;

import com.raltatia.datacollection.utils.Logger;

public class RoutineCallbacks {
    private static final String logTag = RoutineCallbacks.class.getSimpleName();

    public void onRoutinesLoaded() {
        Logger.debug(logTag, "routines loaded");
    }

    public void onRoutinesFailed(Exception exception) {
        Logger.error(logTag, exception, "routines failed to load");
    }
}
