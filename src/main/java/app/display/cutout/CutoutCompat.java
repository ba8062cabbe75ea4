/*
 * Computes the part of an activity's window that is clear of a display cutout by shrinking the
 * window's visible display frame by the cutout's insets. On API 28 and later the insets come from
 * the platform DisplayCutout in the decor view's root window insets. On API 26 and 27 a
 * NotchHelper chosen from Build.BRAND supplies them, and below 26 no inset is applied. The static
 * entry points route every call through the shared instance, which holds no state, so any thread
 * or call order gives the same result for the same window.
 */
package app.display.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import common.checks.NullChecks;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

final public class CutoutCompat {
    /**
     * Single shared object that the static methods call into; it has no fields, so sharing it
     * carries no state between calls.
     */
    public static final CutoutCompat instance = new CutoutCompat();

    /**
     * Returns the visible display frame shrunk by the cutout insets.
     */
    public static final Rect getSafeInsets(final Activity activity) throws IllegalAccessException,
            InvocationTargetException {
        // Rejects a null activity before any window lookup.
        NullChecks.checkParameterNotNull(activity, StringDecoder2.decode(new byte[]{}, 5));
        Rect visibleRect = instance.getVisibleFrame(activity);
        Rect cutoutRect;
        // Each API level picks one inset source, and every branch yields a non-null Rect, so the
        // arithmetic below never sees null.
        if (Build.VERSION.SDK_INT >= 28) {
            cutoutRect = instance.getSafeInsetRect(activity);
        } else {
            if (Build.VERSION.SDK_INT >= 26)
                cutoutRect = instance.getProviderInsets(activity);
            else
                cutoutRect = new Rect(0, 0, 0, 0);
        }
        // Left and top move inward by adding, right and bottom by subtracting: a frame of (0, 0,
        // 1080, 2340) with a top inset of 80 becomes (0, 80, 1080, 2340).
        visibleRect.left += cutoutRect.left;
        visibleRect.top += cutoutRect.top;
        visibleRect.right -= cutoutRect.right;
        visibleRect.bottom -= cutoutRect.bottom;
        return visibleRect;
    }

    /**
     * Reports false below API 26; on API 28 and later any non-null cutout counts as a notch, even
     * one with all-zero insets.
     */
    public static final boolean hasNotch(final Activity activity) throws IllegalAccessException, InvocationTargetException {
        boolean result = false;
        NullChecks.checkParameterNotNull(activity, StringDecoder.decode(new byte[]{}, 70));
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout displayCutout = instance.getDisplayCutout(activity);
            if (displayCutout != null) {
                result = true;
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            NotchHelper notchHelper = instance.selectProvider();
            result = notchHelper.hasNotch(activity);
        }
        return result;
    }

    /**
     * Returns an empty Rect when the helper finds no notch, so adding it in getSafeInsets leaves
     * the frame unchanged.
     */
    @RequiresApi(26)
    public final Rect getProviderInsets(final Activity activity) throws IllegalAccessException, InvocationTargetException {
        NotchHelper notchHelper = selectProvider();
        Rect result;
        if (notchHelper.hasNotch(activity))
            result = notchHelper.getCutoutRect(activity);
        else
            result = new Rect();
        return result;
    }

    /**
     * Returns the raw Build.BRAND value after asserting it is not null.
     */
    public final String getBrand() {
        String result = Build.BRAND;
        NullChecks.checkValueNotNull(result, StringDecoder2.decode(new byte[]{}, 79));
        return result;
    }

    /**
     * Picks a vendor-specific helper by the device brand, falling back to the generic one.
     */
    @RequiresApi(26)
    public final NotchHelper selectProvider() {
        NotchHelper dependingOnBrand;
        String brandName = getBrand();
        // Locale.ROOT keeps the upper-casing from depending on the device language, so the
        // comparisons below behave the same everywhere.
        Locale locale = Locale.ROOT;
        NullChecks.checkValueNotNull(locale, StringDecoder.decode(new byte[]{}, 97));
        if (brandName != null) {
            String brandNameUpper = brandName.toUpperCase(locale);
            NullChecks.checkValueNotNull(brandNameUpper, StringDecoder2.decode(new byte[]{}, 243));
            // The hash code only narrows the choice; equals then confirms the brand, and a hash
            // match that fails equals falls through to the generic helper.
            switch (brandNameUpper.hashCode()) {
                case -1706170181: {
                    if (brandNameUpper.equals(StringDecoder.decode(new byte[]{}, 253))) {
                        dependingOnBrand = new VendorCutoutProvider();
                        return dependingOnBrand;
                    }
                    break;
                }
                case 2432928: {
                    if (brandNameUpper.equals(StringDecoder2.decode(new byte[]{}, 113))) {
                        dependingOnBrand = new Base64Codec();
                        return dependingOnBrand;
                    }
                    break;
                }
                case 2634924: {
                    if (brandNameUpper.equals(StringDecoder2.decode(new byte[]{}, 132))) {
                        dependingOnBrand = new HardwareSupport();
                        return dependingOnBrand;
                    }
                    break;
                }
                case 2141820391: {
                    if (brandNameUpper.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                        dependingOnBrand = new ReflectiveNotchHelper();
                        return dependingOnBrand;
                    }
                    break;
                }
            }
            // Any brand not matched above gets the generic NotchHelper.
            dependingOnBrand = new NotchHelper();
        } else {
            // A null brand is raised as a NullPointerException instead of falling back to the
            // generic helper.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, 62));
        }
        return dependingOnBrand;
    }

    public final Rect getVisibleFrame(final Activity activity) {
        Rect result = new Rect();
        Window window = activity.getWindow();
        NullChecks.checkValueNotNull(window, StringDecoder.decode(new byte[]{}, 78));
        // Fills a fresh Rect with the decor view's visible display frame, so callers may change
        // the result freely.
        window.getDecorView().getWindowVisibleDisplayFrame(result);
        return result;
    }

    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(final Activity activity) {
        DisplayCutout result;
        Window window = activity.getWindow();
        NullChecks.checkValueNotNull(window, StringDecoder2.decode(new byte[]{}, 91));
        View decorView = window.getDecorView();
        NullChecks.checkValueNotNull(decorView, StringDecoder2.decode(new byte[]{}, 248));
        // When the decor view has no root window insets, the cutout is treated as absent.
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets != null) {
            result = rootWindowInsets.getDisplayCutout();
        } else {
            result = null;
        }
        return result;
    }

    @RequiresApi(28)
    public final Rect getSafeInsetRect(final Activity activity) {
        Rect result;
        DisplayCutout displayCutout = getDisplayCutout(activity);
        // With no cutout, the result is an all-zero Rect, so the frame stays as it is.
        if (displayCutout == null) {
            result = new Rect();
        } else {
            result =
                    new Rect(
                            displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
        }
        return result;
    }
}
