package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Objects;

/**
 * Returns the count from the held context's CounterHolder as a decimal string.
 */
public final class CountProvider extends Dispatcher.Handler{
    @Override
    public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//获取上下文
        Context context = ContextHolder.getInstance().getContext();
//获取计数器
        CounterHolder instance = CounterHolder.getInstance(context);
        // If getCount throws an Exception, the count stays -1 and "-1" is returned. Other
        // Throwables are rethrown.
        int count = -1;
        // A null holder throws NullPointerException here, before the lock is taken.
        Objects.requireNonNull(instance);
        try {
            // Locks the holder so the read is ordered with other code synchronized on the same
            // object.
            synchronized (instance) {
//获取计数
                count = instance.getCount();
            }
        }catch (Exception e){

        }catch (Throwable  th){
            throw th;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(count);
        return sb.toString();
    }
}
