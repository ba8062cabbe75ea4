/*
 * Static Android helpers: resource-id lookup in the app's own package, reading application
 * meta-data, decimal division with fixed rounding, a large-screen check, a text label for the
 * active network, and an immersive full-screen switch. The methods share no state. getDefaultResId
 * is built on getResId, and several names and labels come from StringDecoder2 and StringDecoder3
 * calls. getResId, getMetaData and getNetworkType return 0 or "" instead of throwing when the
 * context is null or the lookup fails.
 */
package app.ui.widget.notify.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.core.base.text.decoder.StringDecoder2;
import app.core.base.text.decoder.StringDecoder3;

public final class AppUtils {

    /**
     * 根据资源名称和类型获取当前包中对应的资源ID，失败时返回 0
     */
    public static int getResId(Context context, String resourceName, String type) {
        // 0 is returned when the context is null or the package lookup throws. Android's
        // getIdentifier also returns 0 when no resource matches the name and type.
        int resId = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                Resources resource = packageManager
                        .getResourcesForApplication(context.getPackageName());
                // The resources are looked up in the caller's own package, so resources of other
                // packages are not found.
                resId = resource.getIdentifier(resourceName, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

    /**
     * 获取默认资源ID
     */
    public static int getDefaultResId(Context context) {
        int defaultResId = 0;
        if (context != null) {
            // Both the resource name and the type come from decoder calls. A result of 0 means no
            // match, as in getResId.
            defaultResId = AppUtils.getResId(context, StringDecoder3.closeButton(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 2));
        }
        return defaultResId;
    }

    /**
     * 读取 Application 中指定 key 的 meta-data 值
     */
    public static String getMetaData(Context ctx, String key) {
        // "" is returned for a missing key and for any exception. A null ctx, or an app with no
        // meta-data (metaData null), ends in the catch block below.
        String value = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.get(key) != null) {
                // Concatenating with "" turns non-string meta-data, such as an integer or a
                // boolean, into its text.
                value = "" + info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param v1 被除数
     * @param v2 除数
     * @param len 保留小数点位数
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int len) {
        // Double.toString keeps the short decimal form, so 0.1 divides as exactly 0.1. For
        // example, divide(2, 3, 2) gives 0.666… rounded half-up to 0.67. A v2 of 0 makes
        // BigDecimal.divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, len, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 判断是否为大屏设备
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the screen-size bits. Both LARGE and the higher XLARGE value pass
        // the >= test.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns "" when the context is null or no network is active or connecting. Otherwise it
     * returns one label when the lower-cased type name matches the decoded text, and a subtype
     * label for other networks.
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder2.decode(new byte[]{},40));
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // This default label is kept for any subtype the switch does not list.
                String strNetworkType = StringDecoder2.decode(new byte[]{},225);

                if (networkInfo.getTypeName().toLowerCase()
                        .equals(StringDecoder2.decode(new byte[]{},55))) {
                    strNetworkType = StringDecoder3.closeButton(new byte[]{},89);

                } else {
                    // 按移动网络子类型区分
                    int subType = networkInfo.getSubtype();

                    // Subtypes such as GPRS, EDGE or NR have no case, so they fall to default and
                    // keep the label set above.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},128);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},108);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},1);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            strNetworkType = StringDecoder2.decode(new byte[]{},100);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            strNetworkType = StringDecoder2.decode(new byte[]{},140);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},249);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},196);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            strNetworkType = StringDecoder2.decode(new byte[]{},181);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},125);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            strNetworkType = StringDecoder3.closeButton(new byte[]{},168);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = StringDecoder2.decode(new byte[]{},53);
                            break;
                        default:
                            break;
                    }

                }

                return strNetworkType;
            }
        }
        return "";
    }

    /**
     * 隐藏系统中的一些UI
     */
    public static void hideSystemUi(Activity activity) {
        // The immersive flags used here need KitKat. On older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity. getWindow().getDecorView();
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide nav bar and status bar
            // The layout flags let content lay out as if the bars were hidden, so it does not
            // resize when the bars show or hide.
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // With sticky immersive, a swipe shows the bars only briefly and they hide again
            // without app code.
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            // setSystemUiVisibility sets the whole flag set at once rather than adding to the
            // current one.
            decorView.setSystemUiVisibility(uiFlags);
        }
    }



}
