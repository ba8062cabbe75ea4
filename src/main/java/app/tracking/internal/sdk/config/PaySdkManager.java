/*
 * Builds the module list from the class registry and forwards lifecycle calls to each module
 * according to the interfaces it implements. attach must run first: it attaches the
 * AppContextHolder, creates and sorts the modules, publishes the EventReporter and QuotaProvider
 * it finds into their holders, gives each module its attach-time calls and registers an activity
 * lifecycle listener. init later gives the create-time calls. Every lifecycle method walks the
 * same shared list in priority order, and a module that implements several interfaces gets each
 * interface's calls in turn, in the order written.
 */
package app.tracking.internal.sdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.module.base.ModuleBase;
import com.plugin.registry.ClassRegistry;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cache.core.base.cache.listener.LifecycleCallbacks;
import app.listener.EventReporter;
import app.listener.QuotaProvider;

/**
 * The start: makes the modules listed in {@link ClassRegistry} ({@link ModuleBase} kinds and
 * {@link ServiceImpl} classes) and drives them with the Application's and the activities' lifecycle.
 */
public final class PaySdkManager {
    private static final String TAG = "PaySdkManager";
    /**
     * Filled and sorted only by attach, and read by every other method, so a call made before
     * attach reaches no module.
     */
    private static final List<Object> modules = new ArrayList<>();

    private PaySdkManager() {
    }

    public static void attach(Application application, Context context) {
        // The holder is attached before any module is made, so modules can already reach the
        // application through it.
        AppContextHolder.getInstance().attach(application);
        // Cleared so a repeated attach does not keep modules from an earlier one.
        modules.clear();
        for (Class<?> clazz : new ClassRegistry().clzz) {
            // Only ModuleBase subclasses and classes annotated with ServiceImpl are made; every
            // other registry class is skipped.
            if (!ModuleBase.class.isAssignableFrom(clazz) && !clazz.isAnnotationPresent(ServiceImpl.class)) {
                continue;
            }
            try {
                // Needs a no-argument constructor reachable by reflection. A class that fails to
                // construct is logged and left out, and the rest still load.
                modules.add(clazz.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create module " + clazz.getName(), e);
            }
        }
        // Ascending priority, so lower numbers get every call first; the sort is stable, so equal
        // priorities keep registry order. For example, ModuleBase priorities 5 and -1 plus a
        // service that is not a ModuleBase (0) run as -1, 0, 5.
        Collections.sort(modules, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Integer.compare(priority(a), priority(b));
            }
        });
        for (Object module : modules) {
            Log.i(TAG, "module " + module.getClass().getName());
            if (module instanceof EventReporter) {
                // Each matching module overwrites the holder, so with several EventReporters the
                // last one in sorted order stays published.
                app.analytics.support.base.holder.EventReporterHolder.instance = (EventReporter) module;
            }
            if (module instanceof QuotaProvider) {
                app.cache.sdk.base.update.QuotaProviderHolder.provider = (QuotaProvider) module;
            }
            if (module instanceof ModuleBase) {
                ((ModuleBase) module).attachContext(application, context);
            }
            // Two interfaces named LifecycleCallbacks are handled: the imported one from the cache
            // package here, and the statistics one below by its full name.
            if (module instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) module).warmUp();
                ((LifecycleCallbacks) module).onApplicationAttachBaseContext(application, context);
            }
            if (module instanceof app.stats.core.LifecycleCallbacks) {
                ((app.stats.core.LifecycleCallbacks) module).onPreload();
                ((app.stats.core.LifecycleCallbacks) module).onApplicationAttachBaseContext(application, context);
            }
            if (module instanceof EventReporter) {
                ((EventReporter) module).warmUp();
                ((EventReporter) module).applicationAttachBaseContext(application, context);
            }
        }
        // Registered after every module has had its attach calls, so only activity events from
        // here on are forwarded.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }

    /**
     * Meant for the Application's create, after attach; it walks the modules in the same sorted
     * order.
     */
    public static void init(Application application) {
        for (Object module : modules) {
            if (module instanceof ModuleBase) {
                ((ModuleBase) module).initialize(application);
            }
            if (module instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) module).init(application);
                ((LifecycleCallbacks) module).onApplicationCreate(application);
            }
            if (module instanceof app.stats.core.LifecycleCallbacks) {
                ((app.stats.core.LifecycleCallbacks) module).onInit(application);
                ((app.stats.core.LifecycleCallbacks) module).onApplicationCreate(application);
            }
            if (module instanceof EventReporter) {
                ((EventReporter) module).initSdk(application);
                ((EventReporter) module).applicationOnCreate(application);
            }
        }
    }

    /** Forwarded by the game's activity, as Android gives no lifecycle callback for it. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only modules with the cache package's LifecycleCallbacks receive activity results and
        // new intents.
        for (Object module : modules) {
            if (module instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) module).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /** Forwarded by the game's activity, as Android gives no lifecycle callback for it. */
    public static void onNewIntent(Intent intent) {
        for (Object module : modules) {
            if (module instanceof LifecycleCallbacks) {
                ((LifecycleCallbacks) module).onActivityNewIntent(intent);
            }
        }
    }

    private static int priority(Object module) {
        // Modules that are not ModuleBase sort with priority 0.
        return module instanceof ModuleBase ? ((ModuleBase) module).getPriority() : 0;
    }

    private static final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (Object module : modules) {
                if (module instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) module).onActivityCreate(activity);
                }
                if (module instanceof app.stats.core.LifecycleCallbacks) {
                    ((app.stats.core.LifecycleCallbacks) module).onActivityCreate(activity);
                }
                if (module instanceof EventReporter) {
                    ((EventReporter) module).activityOnCreate(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (Object module : modules) {
                if (module instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) module).onActivityResume(activity);
                }
                if (module instanceof app.stats.core.LifecycleCallbacks) {
                    ((app.stats.core.LifecycleCallbacks) module).onActivityResume(activity);
                }
                if (module instanceof EventReporter) {
                    ((EventReporter) module).activityOnResume(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Object module : modules) {
                if (module instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) module).onActivityPause(activity);
                }
                if (module instanceof app.stats.core.LifecycleCallbacks) {
                    ((app.stats.core.LifecycleCallbacks) module).onActivityPause(activity);
                }
                if (module instanceof EventReporter) {
                    ((EventReporter) module).activityOnPause(activity);
                }
            }
        }

        /**
         * Only modules with the statistics LifecycleCallbacks hear of destroyed activities.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Object module : modules) {
                if (module instanceof app.stats.core.LifecycleCallbacks) {
                    ((app.stats.core.LifecycleCallbacks) module).onActivityDestroy(activity);
                }
            }
        }

        /**
         * Start, stop and state saving are not forwarded to modules.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
