/*
 * Returns the app's versionName, or an empty string when the lookup throws, for example with no
 * held context.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionNameProvider  extends  Dispatcher.Handler{
    @Override
    public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//获取上下文
        Context context = ContextHolder.getInstance().getContext();
        // PackageInfo.versionName can itself be null, and in that case null is returned rather
        // than "".
        String versionName ;
        try{
//获取版本名
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (Throwable th){
            versionName = "";

        }
        return versionName;
    }
}
