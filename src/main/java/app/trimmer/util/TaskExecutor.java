/*
 * Schedules each Task on one shared background thread and calls its execute after delay
 * milliseconds, so no two tasks run at once.
 */
package app.trimmer.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the trimmer's background work (timeline thumbnails) one task at a time, after each task's
 * delay.
 */
public final class TaskExecutor {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private TaskExecutor() {
    }

    public static void execute(Task task) {
        // Order follows the scheduled time, not the order of submission. A task with delay 500
        // submitted after one with delay 1000 runs first.
        executor.schedule(task::execute, task.delay, TimeUnit.MILLISECONDS);
    }

    public abstract static class Task {
        public final String id;
        public final long delay;
        public final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();
    }
}
