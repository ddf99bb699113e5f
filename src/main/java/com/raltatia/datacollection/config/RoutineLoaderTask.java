/*
 * Pairs a unit of work with an executor and callbacks. execute hands the work to the executor and
 * returns at once, without waiting for it.
 */
package com.raltatia.datacollection.config;

import android.content.Context;
import android.os.Handler;

import com.raltatia.datacollection.tasks.TaskExecutor;

/**
 * Runs the work in the background, then reports to the callbacks on the main looper.
 */
public class RoutineLoaderTask {
    private final Context context;
    private final TaskExecutor taskExecutor;
    private final RoutineCallbacks callbacks;
    private final Runnable work;

    public RoutineLoaderTask(Context context, TaskExecutor taskExecutor, RoutineCallbacks callbacks, Runnable work) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.callbacks = callbacks;
        this.work = work;
    }

    public void execute() {
        // The handler is made on the calling thread before the work is submitted and is bound to
        // the main looper, so both callbacks run there whichever thread runs the work.
        final Handler mainHandler = new Handler(context.getMainLooper());
        taskExecutor.execute(() -> {
            try {
                work.run();
                mainHandler.post(callbacks::onRoutinesLoaded);
            } catch (RuntimeException exception) {
                mainHandler.post(() -> callbacks.onRoutinesFailed(exception));
            }
        });
    }
}
