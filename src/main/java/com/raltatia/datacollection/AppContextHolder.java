package com.raltatia.datacollection;

import android.content.Context;

/**
 * The application context, set by CollectionRoutinesService and read by the stores.
 */
public class AppContextHolder {
    public static Context applicationContext;
}
