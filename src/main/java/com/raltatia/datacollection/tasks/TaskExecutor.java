/*
 * Forwards runnables to the executor taken from an ExecutionContext, so task order and threads are
 * whatever that executor provides.
 */
package com.raltatia.datacollection.tasks;

import java.util.concurrent.Executor;

public class TaskExecutor {
    private final Executor executor;

    private TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    public static TaskExecutor create(ExecutionContext executionContext) {
        return new TaskExecutor(executionContext.getExecutor());
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
