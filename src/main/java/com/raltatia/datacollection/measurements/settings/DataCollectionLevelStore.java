/*
 * Persists the collection level as one int in its own preferences file, where the file name and
 * the key are both "data_collection_level". NONE's value is the default when nothing is saved.
 */
package com.raltatia.datacollection.measurements.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.AppContextHolder;
import com.raltatia.datacollection.CollectionRoutinesService.DataCollectionLevel;

public class DataCollectionLevelStore {
    private static final String LEVEL = "data_collection_level";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(LEVEL, Context.MODE_PRIVATE);
    }

    private static int level(Context context) {
        return preferences(context).getInt(LEVEL, DataCollectionLevel.NONE.value);
    }

    public static void setLevel(int level) {
        // apply writes to disk later but updates the in-memory preferences at once, so a getLevel
        // right after already sees the new value.
        preferences(AppContextHolder.applicationContext).edit().putInt(LEVEL, level).apply();
    }

    public static int getLevel() {
        return level(AppContextHolder.applicationContext);
    }

    public static boolean isDataCollectionEnabled(Context context) {
        // Any stored value other than NONE's, even one that matches no level, counts as enabled.
        return level(context) != DataCollectionLevel.NONE.value;
    }
}
