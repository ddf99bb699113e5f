package com.raltatia.datacollection.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Supplies the one background thread, so commands apply in the order they came.
 */
public class ExecutionContext {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    Executor getExecutor() {
        return executor;
    }
}
