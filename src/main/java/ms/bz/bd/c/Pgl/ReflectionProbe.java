/*
 * Loads a class whose name comes from ByteCodec.decode and builds it through a public constructor
 * that takes the held context. It then calls a method declared on that class with one String
 * argument and returns the result, cut to an int, as a string.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionProbe  extends  Dispatcher.Handler{
    @Override
    public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
//定义返回值
        double result = 0.0;
        // getDeclaredMethod finds only methods declared on the class itself, private ones
        // included. The (double) cast needs a Double result; any other type throws
        // ClassCastException, which is caught like the other failures.
        try{
//通过反射加载类
                 Class<?> aClass = Class.forName(new String(ByteCodec.decode((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}))));
//获取以Context为参数的构造器
                          Constructor<?> declaredConstructor = aClass.getConstructor(Context.class);
//传入上下文创建实例
                          Object newInstance = declaredConstructor.newInstance(context);
//获取以String为参数的方法
                          Method declaredMethod = aClass.getDeclaredMethod(new String(ByteCodec.decode((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}))), String.class);
//允许访问非公开方法
                          declaredMethod.setAccessible(true);
//调用该方法，结果为double
                          result = (double) declaredMethod.invoke(newInstance, new String(ByteCodec.decode((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}))));
                         } catch (Throwable th){
                //出错时返回0

            }

         // The int cast truncates toward zero: 2.9 gives "2" and -2.9 gives "-2". Values beyond
         // the int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives "0".
         return Integer.toString((int) result);



    }

}
