/*
 * Returns the held context's package name, or an empty string when ContextHolder has no context.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class PackageNameProvider  extends  Dispatcher.Handler{
    @Override
    public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {

//获取上下文
        Context context = ContextHolder.getInstance().getContext();
        String packageName = "";
//获取包名
            if (context!=null){
                packageName = context.getPackageName();
            }

        return packageName;
    }
}
