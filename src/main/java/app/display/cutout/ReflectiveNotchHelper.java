/*
 * Reads notch data by reflection from a class loaded through the context's class loader, calling
 * public no-argument methods on it by name. It then reuses the parent's rotation mapping to build
 * the inset. hasNotch delegates to isNotchDevice, and getCutoutRect combines a boolean flag with
 * an int array of sizes.
 */
package app.display.cutout;

import android.content.Context;
import android.graphics.Rect;

import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import support.runtime.checks.NullChecks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveNotchHelper extends NotchHelper {
    public final boolean isNotchDevice(Context context) throws IllegalAccessException, InvocationTargetException {
        Class clazz;
        try {
            // A missing class is reported as no notch rather than thrown.
            clazz = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, 48));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 148));
            // The Class object is passed as the receiver, and Java ignores it when the method is
            // static. Failures inside the call propagate as the declared
            // InvocationTargetException.
            Object object = method.invoke(clazz);
            if (object != null) {
                return ((Boolean) object).booleanValue();
            }
            throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 90));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Rect getCutoutRect(Context context) {
        NullChecks.checkParameterNotNull(context, StringDecoder2.decode(new byte[]{}, 11));
        int notchHeight = 0;
        // Every exception here is caught and logged, including the NullPointerExceptions thrown
        // below for null results. The height then stays 0, so the result is an empty inset.
        try {
            Class clazz = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, 185));
            //获取一个只有无参的方法
            Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 130));
            Object object = method.invoke(clazz);
            if (object == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 24));
            }
            boolean hasNotch = ((Boolean) object).booleanValue();
            //获取一个只有无参的方法
            Method method2 = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 43));
            Object object2 = method2.invoke(clazz);
            if (object2 == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 67));
            } else if (hasNotch) {
                // Index 1 of the array is taken as the height. With the flag true and {100, 80},
                // the height is 80, so rotation 1 gives Rect(80, 0, 0, 0).
                notchHeight = Integer.parseInt(String.valueOf(((int[]) object2)[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.getRotatedInsetRect(context, notchHeight);
    }


    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        NullChecks.checkParameterNotNull(context, StringDecoder2.decode(new byte[]{}, 174));
        return isNotchDevice(context);
    }
}
