/*
 * Returns a Boolean telling whether the held context's application has FLAG_DEBUGGABLE set.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

//判断当前是否可调试
public final class DebuggableCheck extends Dispatcher.Handler{
            @Override
            public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//默认返回false
                Boolean result = Boolean.FALSE;

                 // A null context, a null ApplicationInfo (through the && short-circuit) and any
                 // throwable all give false.
                 try{
//获取上下文

                     Context context = ContextHolder.getInstance().getContext();

//如果上下文不为空
                     if (context != null) {
                   //判断当前包是否为DEBUG包
                         return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    }
                 }catch (Throwable th){
                     result = Boolean.FALSE;
                 }
                 return result;
             }

}
