package app.flow.monitor;

/** Told once when a RetryTask is asked to stop. */
public interface Ticker {
    void tick();
}
