// Stand-in for the ad SDK's scheduler (com.norlanex.mdt.net.TaskScheduler): one background thread runs the periodic tasks.
package com.norlanex.mdt.net;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class TaskScheduler {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "adt-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    static ScheduledFuture<?> scheduleFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return executor.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }
}
