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

    public static void setLevel(int level) {
        preferences(AppContextHolder.applicationContext).edit().putInt(LEVEL, level).apply();
    }

    public static int getLevel() {
        return preferences(AppContextHolder.applicationContext).getInt(LEVEL, DataCollectionLevel.NONE.value);
    }

    public static boolean isDataCollectionEnabled(Context context) {
        return preferences(context).getInt(LEVEL, DataCollectionLevel.NONE.value) != DataCollectionLevel.NONE.value;
    }
}
