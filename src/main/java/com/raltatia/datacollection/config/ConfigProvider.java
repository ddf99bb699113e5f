/*
 * Shared single instance that builds a fresh CollectionConfig from the "collection_config"
 * preferences of the held application context.
 */
package com.raltatia.datacollection.config;

import android.content.Context;

import com.raltatia.datacollection.AppContextHolder;

public class ConfigProvider {
    private static final ConfigProvider instance = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return instance;
    }

    /**
     * Reads the preferences afresh on each call.
     */
    public CollectionConfig getConfig() {
        // AppContextHolder.applicationContext must be set before this runs; while it is null, this
        // call throws NullPointerException.
        return new CollectionConfig(AppContextHolder.applicationContext.getSharedPreferences("collection_config", Context.MODE_PRIVATE).getAll());
    }
}
