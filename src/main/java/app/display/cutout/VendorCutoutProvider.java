/*
 * A brand-specific NotchHelper that decides whether a notch exists by reading a named value
 * through a reflective static call and comparing it with an expected string. The cutout height
 * comes from a dimension resource looked up by name. A missing or zero height falls back to the
 * parent's rectangle; otherwise the height goes to the inherited getRotatedInsetRect. Every
 * reflective failure collapses into the default value, so hasNotch never throws from the lookup.
 */
package app.display.cutout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import common.checks.NullChecks;

import java.lang.reflect.Method;

public final class VendorCutoutProvider extends NotchHelper {
    /**
     * Resolved once, when the object is built, and reused by every lookup.
     */
    public final String targetClassName = StringDecoder2.decode(new byte[]{}, 224);

    /**
     * Calls a static (String, String) method of the class named by {@link #targetClassName}
     * through reflection and returns its result, or {@code defaultValue} if anything fails.
     */
    @SuppressLint("PrivateApi")
    public final String lookupValue(String name, String defaultValue) {
        // Null arguments are rejected here, outside the try, so these checks throw instead of
        // yielding the default.
        NullChecks.checkParameterNotNull(name, StringDecoder2.decode(new byte[]{}, 15));
        NullChecks.checkParameterNotNull(defaultValue, StringDecoder2.decode(new byte[]{}, 105));

        String result = defaultValue;
        try {
            Class<?> targetClass = Class.forName(targetClassName);
            NullChecks.checkValueNotNull(targetClass, StringDecoder2.decode(new byte[]{}, 64));
            String methodName = StringDecoder2.decode(new byte[]{}, 22);
            // getMethod finds only a public method that takes exactly two String parameters.
            Method lookupMethod = targetClass.getMethod(methodName, String.class, String.class);
            NullChecks.checkValueNotNull(lookupMethod, StringDecoder.decode(new byte[]{}, 236));
            // The class object is passed as the receiver; Java reflection ignores the receiver
            // when the method is static.
            Object value = lookupMethod.invoke(targetClass, name, defaultValue);
            if (value != null) {
                result = (String) value;
            } else {
                // A null result is turned into an exception, which the catch below maps back to
                // the default value.
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 82));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        } catch (Throwable t) {
            // errors are swallowed too; the default value is returned
            result = defaultValue;
        }
        return result;
    }

    @Override
    public Rect getCutoutRect(Context context) {
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(new byte[]{}, 10));
        int height = 0;
        // getIdentifier returns 0 when no resource matches, which the check below treats as no
        // height.
        int result =
                context.getResources()
                        .getIdentifier(
                                StringDecoder.decode(new byte[]{}, 11),
                                StringDecoder.decode(new byte[]{}, 13),
                                StringDecoder.decode(new byte[]{}, 121)
                        );
        if (result > 0) {
            height = context.getResources().getDimensionPixelSize(result);
        }
        // A height of 0, whether from a missing resource or a zero dimension, defers to the
        // parent's rectangle.
        return (height == 0)
                ? super.getCutoutRect(context)
                : getRotatedInsetRect(context, height);
    }

    @Override
    public boolean hasNotch(Context context) {
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(new byte[]{}, 244));
        // True only when the looked-up value, or the default returned when the lookup fails,
        // passes NullChecks.matches against the expected string.
        return NullChecks.matches(
                lookupValue(
                        StringDecoder.decode(new byte[]{}, 27),
                        StringDecoder.decode(new byte[]{}, 202)
                ),
                StringDecoder.decode(new byte[]{}, 15)
        );
    }
}
