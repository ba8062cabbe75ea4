/*
 * Resolves a class and a public method taking one Context argument, both named by strings from
 * Invoker.invoke, once in the constructor. invokeStringMethod later calls that method on a
 * no-argument instance, passing the stored context. Every failure leaves a field null, and the
 * result is then null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

//通过反射加载类并调用其方法
public class ReflectiveStringLoader {
    //定义类
            public Class clazz;
    //定义实例对象
            public Object instance;
    //定义方法
            public Method method;
    //定义上下文
            public final Context context;
    //构造函数
            public ReflectiveStringLoader(Context context) {
//传给context
                this.context = context;
                  // If loading or instantiation fails, clazz or instance stays null and the
                  // exception is swallowed.
                  try {
                      //加载类
                      this.clazz = Class.forName((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}));
//newInstance()创建其实例
                      this.instance = this.clazz.newInstance();
                  }catch (Exception ignore){


                     }
                  // If clazz is null, getMethod throws NullPointerException, which is caught here
                  // and leaves method null.
                  try {
                      //获取以Context为参数的方法
                      this.method = this.clazz.getMethod((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}), Context.class);
                  }catch (Exception ignore){


                     }
    }

    /**
     * Returns null when the constructor left instance or method unset, or when the call throws. A
     * non-String result also gives null, because the ClassCastException is caught as well.
     */
    public String invokeStringMethod() {
//获取上下文信息
        Context context  = this.context;
//获取方法
        Method method = this.method;
//实例为空或者方法为空，就不做后面的事情
            if (null==this.instance||null==method){
//返回null
                    return null;
            }

        try{
//调用方法并传入context参数，得到结果
            return (String) method.invoke(this.instance,context);

        }  catch (Exception ignore) {

            }
                    return null;
    }


}
