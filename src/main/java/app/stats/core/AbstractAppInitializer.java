package app.stats.core;

import android.app.Application;

/**
 * Initialisation hook that receives the host application.
 */
public abstract class AbstractAppInitializer {

    /**
     * Runs initialisation with the host application.
     *
     * @param application the host's application instance
     */
    public abstract boolean initialize(Application application);
}
