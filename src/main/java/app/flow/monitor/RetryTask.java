package app.flow.monitor;

import java.util.concurrent.ScheduledFuture;

/**
 * A task run on a fixed schedule that waits for a stop request: on the first run after
 * the request it cancels its schedule and tells its Ticker, once.
 */
public class RetryTask implements Runnable {
    private volatile boolean stopRequested;
    private volatile ScheduledFuture future;
    private volatile Ticker listener;
    private boolean ticked;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setListener(Ticker listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!stopRequested) {
            return;
        }
        ScheduledFuture scheduled = future;
        if (scheduled != null) {
            scheduled.cancel(false);
        }
        synchronized (this) {
            if (ticked) {
                return;
            }
            ticked = true;
        }
        Ticker ticker = listener;
        if (ticker != null) {
            ticker.tick();
        }
    }
}
