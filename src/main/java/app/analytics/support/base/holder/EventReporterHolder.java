package app.analytics.support.base.holder;

import app.listener.EventReporter;

/** The analytics module, set by the app's start when it creates it. */
public final class EventReporterHolder {
    public static EventReporter instance;
}
