/*
 * Single shared instance that writes boolean flags into the "settings" preferences of the held
 * application context, each write applied asynchronously.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.AppContextHolder;

public class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Looks the preferences up on every call, so AppContextHolder.applicationContext must be
        // set before any method here runs.
        return AppContextHolder.applicationContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Reads false when the flag was never written.
     */
    public boolean hasPendingFlags() {
        return preferences().getBoolean("pending_flags", false);
    }

    public void setPendingFlags(boolean pendingFlags) {
        put("pending_flags", pendingFlags);
    }

    /**
     * Writes a key separate from pending_flags. After a standard start the service test expects
     * pending_flags to be false and this key to be true.
     */
    public void setPendingFlagsHandled(boolean handled) {
        put("pending_flags_handled", handled);
    }

    public void setDataCollectionEnabled(boolean enabled) {
        put("data_collection_enabled", enabled);
    }
}
