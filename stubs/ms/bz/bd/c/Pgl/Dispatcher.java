// Stand-in for the dispatcher of the ByteDance/Pangle security SDK (MSSDK): its native side asks the
// SDK's Java providers for values by flag; here each flag is the index of a provider below.
package ms.bz.bd.c.Pgl;

public final class Dispatcher {

    /** A provider: answers one kind of value when its flag is asked for. */
    public abstract static class Handler {
        public abstract Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable;
    }

    private static final Handler[] HANDLERS = {
            new ContextValueProvider(), new CountProvider(), new DebuggableCheck(), new ForceInitHandler(),
            new IdProvider(), new LogDispatcher(), new PackageNameProvider(), new VersionCodeProvider(),
            new VersionNameProvider(), new ReflectionProbe(),
    };

    /** The value of the provider with this flag (null for an unknown flag). */
    public static Object dispatch(int flag, long classCookie, String name, Object contextId) throws Throwable {
        if (flag < 0 || flag >= HANDLERS.length) {
            return null;
        }
        return HANDLERS[flag].handle(flag, classCookie, name, contextId);
    }
}
