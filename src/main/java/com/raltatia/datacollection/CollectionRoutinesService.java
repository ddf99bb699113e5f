/*
 * Android service that turns a requested collection method into a set of registered routines.
 * startService sends an intent whose extra names a RoutineMethod, and onStartCommand reads it
 * back. On a RoutineLoaderTask it reloads the config and calls applyCollectionMethod. That method
 * clears pending flags and stores the level; configureRoutines then adds or removes each named
 * routine according to config flags, ending with the daily routine and a refresh. Routine names
 * are plain strings shared between the register methods and the removal calls. The config is
 * cached in a field, and getConfig loads it lazily.
 */
package com.raltatia.datacollection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.raltatia.datacollection.conditions.ConditionFactory;
import com.raltatia.datacollection.config.CollectionConfig;
import com.raltatia.datacollection.config.ConfigProvider;
import com.raltatia.datacollection.config.RoutineCallbacks;
import com.raltatia.datacollection.config.RoutineLoaderTask;
import com.raltatia.datacollection.measurements.CellMeasurement;
import com.raltatia.datacollection.measurements.EventMeasurement;
import com.raltatia.datacollection.measurements.SpeedtestMeasurement;
import com.raltatia.datacollection.measurements.WifiMeasurement;
import com.raltatia.datacollection.measurements.background.DailyMeasurement;
import com.raltatia.datacollection.measurements.background.LocationMeasurement;
import com.raltatia.datacollection.measurements.settings.DataCollectionLevelStore;
import com.raltatia.datacollection.routines.RoutineBuilderFactory;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.routines.RoutinesInitializer;
import com.raltatia.datacollection.schedules.IntervalSchedule;
import com.raltatia.datacollection.schedules.LocationScheduleBuilder;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleBuilder;
import com.raltatia.datacollection.schedules.ScheduleTriggers.ScheduleTrigger;
import com.raltatia.datacollection.schedules.WindowSchedule;
import com.raltatia.datacollection.tasks.ExecutionContext;
import com.raltatia.datacollection.tasks.TaskExecutor;
import com.raltatia.datacollection.time.TimeUtils;
import com.raltatia.datacollection.utils.Logger;
import com.raltatia.datacollection.utils.SettingsStore;

public class CollectionRoutinesService extends Service {
    private static final String logTag = CollectionRoutinesService.class.getSimpleName();
    /**
     * Set from the background task before each method is applied, and loaded by getConfig on first
     * use if still null.
     */
    private CollectionConfig config;

    /**
     * value is the integer written to DataCollectionLevelStore; startFromSavedPref maps 1 to 4
     * back to a start method and treats 0 or any other value as doing nothing.
     */
    public enum DataCollectionLevel {
        NONE(0),
        SLOWER(1),
        STANDARD(2),
        FASTER(3),
        FASTEST(4);
        
        public int value;

        DataCollectionLevel(int value) {
            this.value = value;
        }
    }

    /**
     * Carried as a serializable extra under collection_routine_method, cast back in onStartCommand
     * and dispatched in applyCollectionMethod.
     */
    enum RoutineMethod {
        START_SLOWER_DATA_COLLECTION,
        START_STANDARD_DATA_COLLECTION,
        START_FASTER_DATA_COLLECTION,
        START_FASTEST_DATA_COLLECTION,
        START_DATA_COLLECTION_USING_SAVED_PREF,
        TURN_OFF_DATA_COLLECTION
    }

    /**
     * With startStandardCollection false the intent carries no extra, so onStartCommand applies
     * nothing; starting the service still runs onCreate if it is not already running.
     */
    static void startService(Context context, boolean startStandardCollection) {
        Intent startRoutineService = new Intent(context, CollectionRoutinesService.class);
        if (startStandardCollection) {
            startRoutineService.putExtra("collection_routine_method", RoutineMethod.START_STANDARD_DATA_COLLECTION);
        }
        try {
            context.startService(startRoutineService);
        } catch (IllegalStateException exception) {
            Logger.error(logTag, exception, "[CollectionRoutinesService] ANDROID_O_TEMP_FIX: This is expected if you target Android O for the moment");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(logTag, "[onCreate]");
        // The static context is set before the initializers run, and again in onStartCommand,
        // because isDataCollectionEnabled reads it.
        AppContextHolder.applicationContext = getApplicationContext();
        RoutinesInitializer.initialize();
        DataCollectionInitializer.INSTANCE.initialize(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag, "[onStartCommand]");
        AppContextHolder.applicationContext = getApplicationContext();
        if (intent == null || !intent.hasExtra("collection_routine_method")) {
            Logger.debug(logTag, "intent==null or no COLLECTION_ROUTINE_METHOD --> START_NOT_STICKY");
            // Not sticky, so the system does not recreate the service with a null intent after
            // killing it.
            return START_NOT_STICKY;
        }
        final RoutineMethod method = (RoutineMethod) intent.getSerializableExtra("collection_routine_method");
        // Config loading and routine changes run off the main thread, and the config is reloaded
        // on every command so the getters below see current values.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                setConfig(loadConfig());
                applyCollectionMethod(method);
            }
        });
        // Returns at once while the task runs; the service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    private CollectionConfig loadConfig() {
        return ConfigProvider.getInstance().getConfig();
    }

    void setConfig(CollectionConfig config) {
        this.config = config;
    }

    /**
     * Lazy fallback for callers that run before any command has set the config.
     */
    private CollectionConfig getConfig() {
        if (this.config == null) {
            this.config = loadConfig();
        }
        return this.config;
    }

    /**
     * Each call wraps the runnable in a new RoutineLoaderTask with its own TaskExecutor and
     * RoutineCallbacks, then starts it.
     */
    private void runInBackground(Runnable runnable) {
        new RoutineLoaderTask(getApplicationContext(), TaskExecutor.create(new ExecutionContext()), new RoutineCallbacks(), runnable).execute();
    }

    /**
     * Pending flags are cleared first whatever the method. The enabled flag is written after the
     * switch and is true for every method except TURN_OFF and a saved level of NONE, including
     * SLOWER, which registers nothing. If a branch throws, the flag is not written.
     */
    void applyCollectionMethod(RoutineMethod method) {
        clearPendingFlags();
        // Defaults to true; only the saved-pref and turn-off branches change it.
        boolean dataCollectionEnabled = true;
        switch (method) {
            case START_SLOWER_DATA_COLLECTION:
                startSlowerCollection();
                break;
            case START_STANDARD_DATA_COLLECTION:
                startStandardCollection();
                break;
            case START_FASTER_DATA_COLLECTION:
                startFasterCollection();
                break;
            case START_FASTEST_DATA_COLLECTION:
                startFastestCollection();
                break;
            case START_DATA_COLLECTION_USING_SAVED_PREF:
                startFromSavedPref();
                // Read after startFromSavedPref has run, so the flag follows the store's enabled
                // state rather than which level was replayed.
                dataCollectionEnabled = isDataCollectionEnabled();
                break;
            case TURN_OFF_DATA_COLLECTION:
                dataCollectionEnabled = false;
                turnOffDataCollection();
                break;
        }
        SettingsStore.getInstance().setDataCollectionEnabled(dataCollectionEnabled);
    }

    /**
     * Only when flags are pending are they marked handled and cleared; otherwise the handled flag
     * is left as it is.
     */
    private void clearPendingFlags() {
        if (SettingsStore.getInstance().hasPendingFlags()) {
            SettingsStore.getInstance().setPendingFlagsHandled(true);
            SettingsStore.getInstance().setPendingFlags(false);
        }
    }

    /**
     * Level NONE is stored first; if a removal throws, the error is logged and the later removals
     * are skipped, but the level stays NONE and the caller still writes enabled false.
     */
    private void turnOffDataCollection() {
        try {
            DataCollectionLevelStore.setLevel(DataCollectionLevel.NONE.value);
            removeAllRoutines();
        } catch (Exception e) {
            Logger.error(logTag, e, "error in turnOffDataCollection");
        }
    }

    /**
     * Names must match those used at registration.
     */
    private void removeAllRoutines() {
        // Covers every routine name configureRoutines can register: these ten directly, plus
        // location through its helper.
        RoutineService.removeRoutine("screen_session");
        RoutineService.removeRoutine("power_session");
        RoutineService.removeRoutine("cells");
        RoutineService.removeRoutine("speeds");
        RoutineService.removeRoutine("speeds_wifi");
        RoutineService.removeRoutine("wifi");
        RoutineService.removeRoutine("daily");
        RoutineService.removeRoutine("calls");
        RoutineService.removeRoutine("in_call");
        RoutineService.removeRoutine("speeds_oneshot");
        removeLocationRoutine();
    }

    /**
     * Replays the stored level. For example, stored 3 calls startFasterCollection, which writes 3
     * back and configures with the faster intervals; 0 or an unknown value changes no routines.
     */
    private void startFromSavedPref() {
        switch (DataCollectionLevelStore.getLevel()) {
            case 1:
                startSlowerCollection();
                return;
            case 2:
                startStandardCollection();
                return;
            case 3:
                startFasterCollection();
                return;
            case 4:
                startFastestCollection();
                return;
            default:
                return;
        }
    }

    private void startSlowerCollection() {
        DataCollectionLevelStore.setLevel(DataCollectionLevel.SLOWER.value);
        removeAllRoutines();
    }

    private void startStandardCollection() {
        // Errors are caught and logged here, so a failure still lets applyCollectionMethod write
        // the enabled flag as true.
        try {
            DataCollectionLevelStore.setLevel(DataCollectionLevel.STANDARD.value);
            configureRoutines(getStandardMinInterval(), getStandardMaxInterval());
        } catch (Exception e) {
            Logger.error(logTag, e, "error in turnOffDataCollection");
        }
    }

    /**
     * Unlike the standard and turn-off paths, exceptions here and in startFastestCollection and
     * startSlowerCollection propagate, so applyCollectionMethod then skips writing the enabled
     * flag.
     */
    private void startFasterCollection() {
        DataCollectionLevelStore.setLevel(DataCollectionLevel.FASTER.value);
        configureRoutines(getFasterMinInterval(), getFasterMaxInterval());
    }

    private void startFastestCollection() {
        DataCollectionLevelStore.setLevel(DataCollectionLevel.FASTEST.value);
        configureRoutines(getFastestMinInterval(), getFastestMaxInterval());
    }

    /**
     * min and max reach only the cells and in_call window schedules; the speedtest, location and
     * daily routines take their timing from config or the clock.
     */
    private void configureRoutines(int minInterval, int maxInterval) {
        // When the store reports collection disabled, every routine is removed even though the
        // caller has just stored a level, and nothing is registered, including daily, so
        // refreshRoutines is not called on this path.
        if (!isDataCollectionEnabled()) {
            removeAllRoutines();
            Logger.debug(logTag, "[config] --- Disabling data collection. ---");
            return;
        }
        Logger.debug(logTag, "[config] --- Enabling data collection. ---");
        // Core routines are added or removed as one group of six names, matching the names used in
        // removeAllRoutines.
        if (isCoreEnabled()) {
            Logger.debug(logTag, "[config] --- Core enabled: adding routines. ---");
            registerScreenOnRoutine("screen_session");
            registerCallStartedRoutine("calls");
            registerPowerRoutine("power_session");
            registerScreenRoutine("cells", minInterval, maxInterval);
            registerInCallRoutine("in_call", minInterval, maxInterval);
            registerWifiChangeRoutine("wifi");
        } else {
            Logger.debug(logTag, "[config] --- Core not enabled: removing routines ---");
            RoutineService.removeRoutine("screen_session");
            RoutineService.removeRoutine("calls");
            RoutineService.removeRoutine("power_session");
            RoutineService.removeRoutine("cells");
            RoutineService.removeRoutine("in_call");
            RoutineService.removeRoutine("wifi");
        }
        // Also decides the location routine, since registering and unregistering the cell
        // speedtest each add or remove location.
        if (isAutomaticCellSpeedtestEnabled()) {
            Logger.debug(logTag, "registerAutomaticCellSpeedtest");
            registerCellSpeedtestRoutine();
        } else {
            Logger.debug(logTag, "unregisterAutomaticCellSpeedtest");
            unregisterCellSpeedtest();
        }
        // A delay of zero or less registers nothing and leaves any earlier speeds_oneshot routine
        // in place, because removal happens only when the feature is off.
        if (isOneShotSpeedtestEnabled()) {
            long triggerMillis = getOneShotSpeedtestDelay();
            if (isPositive(triggerMillis)) {
                registerOneShotSpeedtest("speeds_oneshot", triggerMillis);
            }
        } else {
            RoutineService.removeRoutine("speeds_oneshot");
        }
        if (isWifiSpeedtestEnabled()) {
            registerWifiSpeedtestRoutine("speeds_wifi");
        } else {
            RoutineService.removeRoutine("speeds_wifi");
        }
        // Runs on every enabled pass and must stay last, because its registration also refreshes
        // the routine service after all the changes above.
        registerDailyRoutine();
    }

    /**
     * Depends on AppContextHolder.applicationContext having been set by onCreate or
     * onStartCommand.
     */
    public boolean isDataCollectionEnabled() {
        return DataCollectionLevelStore.isDataCollectionEnabled(AppContextHolder.applicationContext);
    }

    private boolean isPositive(long triggerMillis) {
        return triggerMillis > 0;
    }

    /**
     * The daily routine starts from a time derived from now.
     * refreshRoutines runs here because this is the last registration in configureRoutines.
     */
    private void registerDailyRoutine() {
        long startTime = TimeUtils.getDailyStartTime(System.currentTimeMillis());
        DailyMeasurement dailyMeasurement = new DailyMeasurement();
        // Repeats once every 24 hours
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name("daily").addMeasurement(dailyMeasurement, new WindowSchedule(ScheduleTrigger.DEVICE_BOOT, startTime, DateUtils.DAY_IN_MILLIS)).build());
        RoutineService.refreshRoutines();
    }

    /**
     * This routine and the next two are event-only: one EventMeasurement fired by a single trigger
     * condition, with no stop condition.
     */
    public void registerScreenOnRoutine(String tag) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new EventMeasurement(), ScheduleBuilder.newBuilder().addCondition(ConditionFactory.forTrigger(ScheduleTrigger.SCREEN_ON)).build()).build());
    }

    public void registerCallStartedRoutine(String tag) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new EventMeasurement(), ScheduleBuilder.newBuilder().addCondition(ConditionFactory.forTrigger(ScheduleTrigger.CALL_STARTED)).build()).build());
    }

    public void registerPowerRoutine(String tag) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new EventMeasurement(), ScheduleBuilder.newBuilder().addCondition(ConditionFactory.forTrigger(ScheduleTrigger.POWER_CONNECTED)).build()).build());
    }

    /**
     * Takes cell measurements in a min to max window that starts on screen on and stops on screen
     * off.
     */
    public void registerScreenRoutine(String tag, int min, int max) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new CellMeasurement(), new WindowSchedule(ScheduleTrigger.SCREEN_ON, min, max)).addStopCondition(ConditionFactory.forTrigger(ScheduleTrigger.SCREEN_OFF)).build());
    }

    /**
     * Same shape as registerScreenRoutine, but started by a call starting and stopped when it
     * ends.
     */
    public void registerInCallRoutine(String tag, int min, int max) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new CellMeasurement(), new WindowSchedule(ScheduleTrigger.CALL_STARTED, min, max)).addStopCondition(ConditionFactory.forTrigger(ScheduleTrigger.CALL_ENDED)).build());
    }

    /**
     * The speeds window starts at boot and can also be triggered by screen on, call ended, wifi
     * disconnect or a recent location. When core is off, a separate location routine is added;
     * when core is on, it is removed, because hasRecentLocationFromCore is just isCoreEnabled.
     */
    public void registerCellSpeedtestRoutine() {
        Logger.debug(logTag, "registerAutomaticCellSpeedtest");
        Schedule schedule = new WindowSchedule(ScheduleTrigger.DEVICE_BOOT, getCellMinInterval(), getCellMaxInterval()).addTrigger(ScheduleTrigger.SCREEN_ON).addTrigger(ScheduleTrigger.CALL_ENDED).addTrigger(ScheduleTrigger.WIFI_DISCONNECTED).addTrigger(ScheduleTrigger.HAS_RECENT_LOCATION);
        if (!hasRecentLocationFromCore()) {
            Logger.debug(logTag, "!hasRecentLocationUpdatesComingFromCoreRoutines");
            registerLocationRoutine();
        } else {
            Logger.debug(logTag, "hasRecentLocationUpdatesComingFromCoreRoutines");
            removeLocationRoutine();
        }
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name("speeds").addMeasurement(new SpeedtestMeasurement(), schedule).build());
    }

    /**
     * Removes location together with speeds, so unregistering the speedtest also drops that
     * location routine.
     */
    private void unregisterCellSpeedtest() {
        RoutineService.removeRoutine("speeds");
        removeLocationRoutine();
    }

    /**
     * Uses the standard intervals whatever level is active, and is the only routine here built
     * with withDefaults().
     */
    void registerLocationRoutine() {
        Logger.debug(logTag, "registerRoutineToMonitorLocationForSpeedtest");
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name("location").addMeasurement(new LocationMeasurement(), new WindowSchedule(ScheduleTrigger.SCREEN_ON, getStandardMinInterval(), getStandardMaxInterval())).addStopCondition(ConditionFactory.forTrigger(ScheduleTrigger.SCREEN_OFF)).withDefaults().build());
    }

    private void removeLocationRoutine() {
        RoutineService.removeRoutine("location");
    }

    /**
     * Runs once per the configured delay from boot, with the same four extra triggers as the cell
     * speedtest; the caller passes only positive delays.
     */
    private void registerOneShotSpeedtest(String tag, long triggerMillis) {
        Schedule schedule = new IntervalSchedule(ScheduleTrigger.DEVICE_BOOT, triggerMillis).addTrigger(ScheduleTrigger.SCREEN_ON).addTrigger(ScheduleTrigger.CALL_ENDED).addTrigger(ScheduleTrigger.WIFI_DISCONNECTED).addTrigger(ScheduleTrigger.HAS_RECENT_LOCATION);
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new SpeedtestMeasurement(), schedule).build());
    }

    /**
     * Window starts at boot and is also triggered by screen on or a wifi connection.
     */
    public void registerWifiSpeedtestRoutine(String tag) {
        Schedule schedule = new WindowSchedule(ScheduleTrigger.DEVICE_BOOT, getWifiMinInterval(), getWifiMaxInterval()).addTrigger(ScheduleTrigger.SCREEN_ON).addTrigger(ScheduleTrigger.WIFI_CONNECTED);
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new SpeedtestMeasurement(), schedule).build());
    }

    /**
     * Wifi measurements are scheduled on significant location and time changes and stop on screen
     * off.
     */
    public void registerWifiChangeRoutine(String tag) {
        RoutineService.addRoutine(RoutineBuilderFactory.newBuilder().name(tag).addMeasurement(new WifiMeasurement(), LocationScheduleBuilder.newBuilder().addTrigger(ScheduleTrigger.SIGNIFICANT_LOCATION_AND_TIME_CHANGE).build()).addStopCondition(ConditionFactory.forTrigger(ScheduleTrigger.SCREEN_OFF)).build());
    }

    /**
     * Core routines are treated as the location source, so this is true exactly when core is
     * enabled.
     */
    private boolean hasRecentLocationFromCore() {
        return isCoreEnabled();
    }

    /**
     * This and each accessor below read through getConfig, so they load the config if no command
     * has set it yet.
     */
    private boolean isCoreEnabled() {
        return getConfig().isCoreEnabled();
    }

    private int getFastestMinInterval() {
        return getConfig().getFastestMinInterval();
    }

    private int getFastestMaxInterval() {
        return getConfig().getFastestMaxInterval();
    }

    private int getFasterMinInterval() {
        return getConfig().getFasterMinInterval();
    }

    private int getFasterMaxInterval() {
        return getConfig().getFasterMaxInterval();
    }

    private int getStandardMinInterval() {
        return getConfig().getStandardMinInterval();
    }

    private int getStandardMaxInterval() {
        return getConfig().getStandardMaxInterval();
    }

    private int getCellMinInterval() {
        return getConfig().getCellSpeedtestMinInterval();
    }

    private int getCellMaxInterval() {
        return getConfig().getCellSpeedtestMaxInterval();
    }

    private int getWifiMinInterval() {
        return getConfig().getWifiSpeedtestMinInterval();
    }

    private int getWifiMaxInterval() {
        return getConfig().getWifiSpeedtestMaxInterval();
    }

    private boolean isAutomaticCellSpeedtestEnabled() {
        return getConfig().isAutomaticCellSpeedtestEnabled();
    }

    private boolean isWifiSpeedtestEnabled() {
        return getConfig().isWifiSpeedtestEnabled();
    }

    private long getOneShotSpeedtestDelay() {
        return getConfig().getOneShotSpeedtestDelay();
    }

    private boolean isOneShotSpeedtestEnabled() {
        return getConfig().isOneShotSpeedtestEnabled();
    }
}
