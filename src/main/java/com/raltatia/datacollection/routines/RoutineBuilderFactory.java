/*
 * Hands out a new, empty RoutineBuilder on each call.
 */
package com.raltatia.datacollection.routines;

public class RoutineBuilderFactory {
    public static RoutineBuilder newBuilder() {
        return new RoutineBuilder();
    }
}
