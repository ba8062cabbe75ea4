/*
 * Keeps at most one instance per class in a shared map, and creates it on the first request
 * through the class's no-argument constructor, private ones included.
 */
package app.singleton;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Base of the app's singletons: one instance per subclass, made on first use through its no-arg constructor. */
public class Singleton {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static Object getInstance(Class<?> clazz) {
        // The whole lookup and creation runs under the map's lock, so two threads asking for the
        // same class at once get one instance.
        synchronized (instances) {
            Object instance = instances.get(clazz);
            if (instance == null) {
                try {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    // Nothing is stored on failure, so a later call tries the constructor again.
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
                instances.put(clazz, instance);
            }
            return instance;
        }
    }
}
