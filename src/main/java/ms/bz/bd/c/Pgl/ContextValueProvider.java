package ms.bz.bd.c.Pgl;

import android.content.Context;

/**
 * Returns SignatureReader.read for the context held by ContextHolder and ignores all of handle's
 * arguments.
 */
public final class ContextValueProvider extends Dispatcher.Handler{

        @Override
        public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
            Context context = ContextHolder.getInstance().getContext();

            return SignatureReader.read(context);
        }
}
