package com.raltatia.datacollection.routines;

public class RoutinesInitializer {
    /**
     * Routines start empty; DataCollectionInitializer then asks for the saved level.
     */
    public static void initialize() {
        RoutineService.clear();
    }
}
