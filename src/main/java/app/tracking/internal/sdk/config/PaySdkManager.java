package app.tracking.internal.sdk.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.module.base.ModuleBase;
import com.plugin.registry.ClassRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The start: makes the modules listed in {@link ClassRegistry} and drives them from the Application. */
public final class PaySdkManager {
    private static final String TAG = "PaySdkManager";
    private static final List<ModuleBase> modules = new ArrayList<>();

    private PaySdkManager() {
    }

    public static void attach(Application application, Context context) {
        modules.clear();
        for (Class<?> clazz : new ClassRegistry().clzz) {
            try {
                Object module = clazz.getDeclaredConstructor().newInstance();
                if (module instanceof ModuleBase) {
                    modules.add((ModuleBase) module);
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create module " + clazz.getName(), e);
            }
        }
        Collections.sort(modules, new Comparator<ModuleBase>() {
            @Override
            public int compare(ModuleBase a, ModuleBase b) {
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
        for (ModuleBase module : modules) {
            module.attachContext(application, context);
        }
    }

    public static void init(Application application) {
        for (ModuleBase module : modules) {
            module.initialize(application);
        }
    }
}
