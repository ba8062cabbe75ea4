/*
 * Builds an inset rectangle for a display cutout by placing a pixel height on the screen edge that
 * matches the default display's current rotation. getCutoutRect reads that height from a dimension
 * resource looked up by name and passes it to getRotatedInsetRect. Subclasses can override
 * getCutoutRect and hasNotch and still reuse the rotation mapping. The base hasNotch always
 * reports no notch.
 */
package app.display.cutout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import support.runtime.checks.NullChecks;

import java.lang.reflect.InvocationTargetException;

public class NotchHelper {
    public final Rect getRotatedInsetRect(Context context, int notchHeight0) {

        NullChecks.checkParameterNotNull(context, StringDecoder2.decode(new byte[]{}, 155));
        Object object = context.getSystemService(StringDecoder.decode(new byte[]{}, 178));
        if (object != null) {
            Display defaultDisplay = ((WindowManager) object).getDefaultDisplay();
            NullChecks.checkValueNotNull(defaultDisplay, StringDecoder2.decode(new byte[]{}, 165));
            // Put the inset on the edge that holds the notch in the current rotation
            switch (defaultDisplay.getRotation()) {
                // Rect arguments are left, top, right, bottom, so rotations 0, 1 and 3 put the
                // height on the top, left and right edges, and 2 or any other value gives an
                // all-zero rect. For example, a height of 80 at rotation 1 gives Rect(80, 0, 0,
                // 0).
                case 0:
                    return new Rect(0, notchHeight0, 0, 0);
                case 1:
                    return new Rect(notchHeight0, 0, 0, 0);
                case 3:
                    return new Rect(0, 0, notchHeight0, 0);
                case 2:
                default:
                    return new Rect(0, 0, 0, 0);
            }
        }
        // Reached only when the system service lookup returns null.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, 157));
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getCutoutRect(Context context) {

        NullChecks.checkParameterNotNull(context, StringDecoder.decode(new byte[]{}, 93));
        int resourceId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 231));
        // getIdentifier returns 0 when no matching resource exists, so the height falls back to 0
        // and every rotation yields an empty rect.
        int notchHeight1 = resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
        return getRotatedInsetRect(context, notchHeight1);
    }

    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        NullChecks.checkParameterNotNull(context, StringDecoder2.decode(new byte[]{}, 180));
        return false;
    }
}
