/*
 * Returns the id from the DeviceInfo instance for the held context. Handle's arguments are
 * ignored.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

//提供设备信息中的ID
public final class IdProvider extends Dispatcher.Handler{
            @Override
                public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
                      // The context is passed on without a null check, and exceptions from
                      // DeviceInfo propagate.
                      Context context = ContextHolder.getInstance().getContext();
//获取实例
                   DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
//调用方法获取ID
                      String deviceId = deviceInfo.getId();
//返回ID
                      return deviceId;
                 }
}
