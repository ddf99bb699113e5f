/*
 * Drives CollectionRoutinesService under Robolectric by sending intents, then checks the saved
 * level, the names of the active routines and the settings flags. Each run queues intents, creates
 * the service once, and delivers every started intent. It then waits for the background work and
 * the main looper, so the assertions see the finished state. The levels checked are 0 after
 * turning off, 1 slower, 2 standard, 3 faster and 4 fastest. The cells routine's window shows
 * which interval pair the level chose.
 */
package com.raltatia.datacollection;

import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.START_DATA_COLLECTION_USING_SAVED_PREF;
import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.START_FASTER_DATA_COLLECTION;
import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.START_FASTEST_DATA_COLLECTION;
import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.START_SLOWER_DATA_COLLECTION;
import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.START_STANDARD_DATA_COLLECTION;
import static com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod.TURN_OFF_DATA_COLLECTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod;
import com.raltatia.datacollection.measurements.settings.DataCollectionLevelStore;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CollectionRoutinesServiceTest {
    /**
     * The order matters: names() keeps RoutineService's insertion order, so this list must match
     * the order in which routines are registered.
     */
    private static final List<String> STANDARD_ROUTINES = List.of("screen_session", "calls", "power_session", "cells", "in_call", "wifi", "speeds", "speeds_wifi", "daily");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first run, so the service is created once per test and only after the first
     * intents are queued.
     */
    private ServiceController<CollectionRoutinesService> service;

    /**
     * Sends the methods, creates the service on first use and lets it handle every started intent.
     */
    private void run(RoutineMethod... methods) throws InterruptedException {
        for (RoutineMethod method : methods) {
            RunCollection.send(app, method.name());
        }
        // Creating the service after the sends matters for createdServiceAsksForSavedLevel. There,
        // run sends nothing, and the routines must come from creation and the saved level 4.
        if (service == null) {
            service = Robolectric.buildService(CollectionRoutinesService.class).create();
        }
        RunCollection.deliver(service);
    }

    private List<String> names() {
        return RoutineService.getRoutines().stream().map(Routine::getName).collect(Collectors.toList());
    }

    private String cells() {
        // Throws IndexOutOfBoundsException when no cells routine is active, because indexOf then
        // gives -1.
        return RoutineService.getRoutines().get(names().indexOf("cells")).toString();
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("settings", 0);
    }

    @Test
    public void standardCollectionRegistersRoutinesAndClearsPendingFlags() throws InterruptedException {
        // Seeds a pending flag, so the test can show that a disabled start keeps it and a standard
        // start clears it.
        settings().edit().putBoolean("pending_flags", true).apply();
        // With false, the level is expected to stay 0, no routine becomes active, and the pending
        // flag survives.
        CollectionRoutinesService.startService(app, false);
        run();
        assertEquals(0, DataCollectionLevelStore.getLevel());
        assertEquals(List.of(), names());
        assertTrue(settings().getBoolean("pending_flags", false));

        CollectionRoutinesService.startService(app, true);
        run();
        assertEquals(2, DataCollectionLevelStore.getLevel());
        assertEquals(STANDARD_ROUTINES, names());
        // The standard level uses the config defaults 900000 and 1800000 for the cells window.
        assertTrue(cells().contains("min=900000, max=1800000"));
        assertTrue(settings().getBoolean("data_collection_enabled", false));
        assertFalse(settings().getBoolean("pending_flags", true));
        assertTrue(settings().getBoolean("pending_flags_handled", false));
    }

    @Test
    public void slowerCollectionRemovesRoutinesAndStaysEnabled() throws InterruptedException {
        // Both intents go through one delivery in order, so the slower request is handled last.
        run(START_STANDARD_DATA_COLLECTION, START_SLOWER_DATA_COLLECTION);
        assertEquals(1, DataCollectionLevelStore.getLevel());
        assertEquals(List.of(), names());
        assertTrue(settings().getBoolean("data_collection_enabled", false));
    }

    @Test
    public void fasterCollectionUsesFasterWindows() throws InterruptedException {
        run(START_FASTER_DATA_COLLECTION);
        assertEquals(3, DataCollectionLevelStore.getLevel());
        assertTrue(cells().contains("min=300000, max=600000"));
    }

    @Test
    public void fastestCollectionUsesFastestWindows() throws InterruptedException {
        run(START_FASTEST_DATA_COLLECTION);
        assertEquals(4, DataCollectionLevelStore.getLevel());
        assertTrue(cells().contains("min=60000, max=120000"));
    }

    @Test
    public void savedLevelIsReappliedAndNoneLeavesRoutines() throws InterruptedException {
        run(START_STANDARD_DATA_COLLECTION);
        // Writing the level directly and then asking for the saved level shows that the service
        // reads it back: level 3 gives the faster window of 300000 to 600000.
        DataCollectionLevelStore.setLevel(3);
        run(START_DATA_COLLECTION_USING_SAVED_PREF);
        assertEquals(3, DataCollectionLevelStore.getLevel());
        assertTrue(cells().contains("min=300000, max=600000"));

        // With 0 saved, the saved-level request changes nothing; the earlier routines and the
        // faster window remain.
        DataCollectionLevelStore.setLevel(0);
        run(START_DATA_COLLECTION_USING_SAVED_PREF);
        assertEquals(STANDARD_ROUTINES, names());
        assertTrue(cells().contains("min=300000, max=600000"));
    }

    @Test
    public void turnOffRemovesRoutinesAndDisables() throws InterruptedException {
        // Config that would change the routine set is stored first, to show that turning off
        // clears every routine whatever the config says.
        RunCollection.config(app, "core_enabled", "false");
        RunCollection.config(app, "one_shot_speedtest_enabled", "true");
        RunCollection.config(app, "one_shot_speedtest_delay", "5000");
        run(START_STANDARD_DATA_COLLECTION, TURN_OFF_DATA_COLLECTION);
        assertEquals(0, DataCollectionLevelStore.getLevel());
        assertEquals(List.of(), names());
        assertFalse(settings().getBoolean("data_collection_enabled", true));
    }

    @Test
    public void createdServiceAsksForSavedLevel() throws InterruptedException {
        // Writes level 4 straight into the store's file and key before any service exists; the
        // created service must pick it up with no intent sent.
        app.getSharedPreferences("data_collection_level", 0).edit().putInt("data_collection_level", 4).apply();
        run();
        assertEquals(STANDARD_ROUTINES, names());
        assertTrue(cells().contains("min=60000, max=120000"));
    }

    @Test
    public void configDecidesOptionalRoutines() throws InterruptedException {
        run(START_STANDARD_DATA_COLLECTION);
        // Config is read again on the next start. With core_enabled and wifi speedtest off and
        // one-shot on with no delay, only speeds, daily and location are expected.
        RunCollection.config(app, "core_enabled", "false");
        RunCollection.config(app, "wifi_speedtest_enabled", "false");
        RunCollection.config(app, "one_shot_speedtest_enabled", "true");
        run(START_STANDARD_DATA_COLLECTION);
        assertEquals(List.of("speeds", "daily", "location"), names());

        // A nonzero delay plus automatic cell speedtest turned off is expected to leave only daily
        // followed by speeds_oneshot.
        RunCollection.config(app, "one_shot_speedtest_delay", "5000");
        RunCollection.config(app, "automatic_cell_speedtest_enabled", "false");
        run(START_STANDARD_DATA_COLLECTION);
        assertEquals(List.of("daily", "speeds_oneshot"), names());
    }
}
