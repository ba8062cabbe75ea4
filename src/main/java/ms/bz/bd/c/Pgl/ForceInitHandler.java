/*
 * Calls initialize on the DeviceInfo for the held context and returns null, so the dispatch yields
 * no value.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class ForceInitHandler extends Dispatcher.Handler{
//调用设备信息模块的初始化
          @Override
        public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//获取上下文
              Context context = ContextHolder.getInstance().getContext();
//获取设备信息实例
              DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                  // Exceptions from getInstance or initialize propagate out of handle.
                  deviceInfo.initialize();
                return null;


        }

}
