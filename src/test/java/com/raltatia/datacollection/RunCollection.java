package com.raltatia.datacollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.raltatia.datacollection.CollectionRoutinesService.RoutineMethod;
import com.raltatia.datacollection.measurements.settings.DataCollectionLevelStore;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.tasks.ExecutionContext;
import com.raltatia.datacollection.tasks.TaskExecutor;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the service in its host, Robolectric, then prints the stored level and the
 * active routines. -Dconfig=key=value,... is written to "collection_config" first;
 * -Dmethods=NAME,... sends one intent per method ("-": one without a method), else
 * startService(context, true) is called.
 */
@RunWith(RobolectricTestRunner.class)
public class RunCollection {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        for (String entry : System.getProperty("config", "").split(",")) {
            if (!entry.isEmpty()) {
                String[] keyValue = entry.split("=", 2);
                config(app, keyValue[0], keyValue[1]);
            }
        }
        String methods = System.getProperty("methods");
        if (methods == null) {
            CollectionRoutinesService.startService(app, true);
        } else {
            for (String method : methods.split(",")) {
                send(app, method);
            }
        }
        deliver(Robolectric.buildService(CollectionRoutinesService.class).create());
        System.out.println("level " + DataCollectionLevelStore.getLevel());
        for (Routine routine : RoutineService.getRoutines()) {
            System.out.println(routine);
        }
    }

    static void config(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("collection_config", Context.MODE_PRIVATE).edit();
        if (value.equals("true") || value.equals("false")) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        } else {
            editor.putLong(key, Long.parseLong(value));
        }
        editor.apply();
    }

    static void send(Context context, String method) {
        Intent intent = new Intent(context, CollectionRoutinesService.class);
        if (!method.equals("-")) {
            intent.putExtra("collection_routine_method", RoutineMethod.valueOf(method));
        }
        context.startService(intent);
    }

    /**
     * As the host does: hands the service every intent that the app started, in order, waits for
     * the background work, which runs on one thread, then runs what it posted to the main looper.
     */
    static void deliver(ServiceController<CollectionRoutinesService> service) throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 0);
        }
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.create(new ExecutionContext()).execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
