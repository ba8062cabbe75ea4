package app.flow.monitor;

import java.util.concurrent.ScheduledFuture;

/**
 * A scheduled polling task that keeps its own schedule so it can be cancelled.
 * What each poll checks is not known from its callers; a run does nothing yet.
 */
public class TaskMonitor implements Runnable {
    private volatile ScheduledFuture scheduledTask;

    public void setScheduledTask(ScheduledFuture scheduledTask) {
        this.scheduledTask = scheduledTask;
    }

    public void cancelTask(boolean mayInterrupt) {
        ScheduledFuture task = scheduledTask;
        if (task != null) {
            task.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
    }
}
