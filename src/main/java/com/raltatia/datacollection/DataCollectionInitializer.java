package com.raltatia.datacollection;

import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.measurements.settings.DataCollectionLevelStore;

public enum DataCollectionInitializer {
    INSTANCE;

    /**
     * Routines live in memory and the service is not sticky, so a re-created service asks again
     * for the saved level.
     */
    public void initialize(Context context) {
        if (DataCollectionLevelStore.isDataCollectionEnabled(context)) {
            Intent intent = new Intent(context, CollectionRoutinesService.class);
            intent.putExtra("collection_routine_method", CollectionRoutinesService.RoutineMethod.START_DATA_COLLECTION_USING_SAVED_PREF);
            context.startService(intent);
        }
    }
}
