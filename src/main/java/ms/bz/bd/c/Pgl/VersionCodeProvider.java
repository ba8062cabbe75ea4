/*
 * Returns the app's versionCode from PackageManager as a string. It returns "-1" when the lookup
 * throws, including when no context is held.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionCodeProvider  extends  Dispatcher.Handler{
    @Override
    public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//获取上下文
        Context context = ContextHolder.getInstance().getContext();
        // Stays -1 if getPackageInfo or a null context throws.
        int versionCode = -1;
        try{
//获取版本号
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }catch (Throwable th){


        }
//拼接的结果未被使用
        String message = (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}) + versionCode;
        return String.valueOf(versionCode);
    }
}
