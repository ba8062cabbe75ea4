/*
 * Collects device, SIM, storage and advertising identifiers, mostly by calling platform classes
 * and methods through reflection, with names supplied by StringDecoder, and caches each result in
 * static fields. The static initializer resolves the reflective Method handles first, and the
 * readers fall back or return null when a handle stayed null. getImeiList tries an identifier
 * service, then per-slot or legacy TelephonyManager reads, and sorts the result into cachedImei
 * and cachedImei2, which the MD5, SHA-1 and SHA-256 getters hash once. readImeiListBySdk fills
 * cachedMeid in the same way, and the serial, subscriber-id, region and advertising-id getters use
 * the same pattern of checking the cache first and then reading. GAIDClient binds a remote service
 * and speaks a raw Binder protocol to it. SystemInfo reads package signatures, global settings and
 * region files.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder;
import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder2;

/**
 * 设备信息相关工具类
 */
public class DeviceUtil {

    /**
     * SHA-256 hex of the primary IMEI, set lazily by getDigestImei. Because the cache check is
     * TextUtils.isEmpty, an unavailable IMEI is retried on every call instead of being remembered
     * as missing.
     */
    private static String digestImei;

    /**
     * SHA-256 hex of the secondary IMEI, filled by getDigestSecondaryImei under the same
     * retry-on-empty rule.
     */
    private static String digestImei2;

    /**
     * SHA-1 hex of the value returned by getPrimaryImei, which is the cached MEID, not an IMEI.
     */
    private static String encodedMeid;
    private static String digestMeid;
    /**
     * SHA-1 hex of the serial from getSerialNumber.
     */
    private static String encodedSerial;
    /**
     * Boxed so that null can mean "not checked yet". isSignatureMatch fills it once and never
     * resets it, whatever the outcome.
     */
    private static Boolean signatureMatch;
    /**
     * Holds the tag only for the special-OS and isTablet outcomes of getRegionTag. The fallback
     * tag is never stored here.
     */
    private static String regionTag;
    /**
     * Set after the first permitted IMEI read, even when that read found nothing. From then on
     * getImeiList returns cachedImeiList, possibly null, without probing again. Volatile so other
     * threads see the flag.
     */
    private static volatile boolean imeiListRead;
    /**
     * The list stored by the first permitted getImeiList call. It is the same object that
     * getImeiList sorts in place, so it ends up sorted.
     */
    private static volatile List<String> cachedImeiList;
    /**
     * Public bounds, 15 and 6. isValidSubscriberId applies the same range with literal numbers
     * rather than these constants.
     */
    public static final int IMEI_MAX_LENGTH = 15;
    public static final int IMEI_MIN_LENGTH = 6;
    private static final String IMEI_INVALID = null;
    private static final String MEID_INVALID = null;

    /**
     * Exact length demanded by isValidImei15 for IMEI values.
     */
    private static final int IMEI_LENGTH_15 = 15;
    /**
     * Exact length demanded by isValidImei14, which gates the MEID values.
     */
    private static final int IMEI_LENGTH_14 = 14;

    /**
     * Smallest IMEI after getImeiList sorts its list, for example "35...1" before "35...2". Read
     * by getImei.
     */
    private static volatile String cachedImei;

    /**
     * Second IMEI after sorting. It is set only when the list holds two or more entries, so
     * single-SIM devices leave it null.
     */
    private static volatile String cachedImei2;

    /**
     * First entry of the sorted MEID list from the identifier service, or the single 14-character
     * value read through TelephonyManager.
     */
    private static String cachedMeid;

    /**
     * Region value from SystemInfo.getRegionProperty, cached by getSettingsDeviceId only when it
     * is non-empty.
     */
    private static String cachedRegionProperty;

    /**
     * Written both by getSerialNumber and directly by getSerialNumberCompat, so either call primes
     * the other.
     */
    private static String cachedSerial;

    /**
     * Non-empty id found by getProviderAdId, through either the content-resolver type lookup or
     * the reflective client.
     */
    private static String cachedProviderAdId;

    /**
     * Advertising id from GAIDClient. clearRegionTag resets it to null so that the next getGaid
     * queries the service again.
     */
    private static String cachedGaid;

    /**
     * MD5 hex of the primary IMEI.
     */
    private static String hashedImei;

    /**
     * MD5 hex of the secondary IMEI.
     */
    private static String hashedImei2;

    /**
     * MD5 hex of the cached MEID from getPrimaryImei.
     */
    private static String hashedMeid;

    /**
     * MD5 hex of the serial number.
     */
    private static String hashedSerial;

    /**
     * SHA-1 hex of the primary IMEI.
     */
    private static String encodedImei;

    /**
     * SHA-1 hex of the secondary IMEI.
     */
    private static String encodedImei2;

    /**
     * Static method taking one String key. It is resolved once in the static initializer, and
     * while it is null invokeSystemProperty returns null for every key.
     */
    private static Method getSystemPropertyMethod;

    /**
     * Object returned by a static no-arg accessor of a reflectively loaded class. It is the
     * receiver for the IMEI-list, MEID-list and subscriber-id methods below.
     */
    private static Object identifierService;

    /**
     * No-arg method of identifierService that returns a List of IMEI strings.
     */
    private static Method getImeiListMethod;

    /**
     * No-arg method of identifierService that returns the MEID list read by readImeiListBySdk.
     */
    private static Method getMeidListMethod;

    /**
     * Takes a slot index (0 or 1) and returns that slot's subscriber id. readSimIdsLegacy uses it
     * as a fallback.
     */
    private static Method getSubscriberIdMethod;

    /**
     * Slot-indexed id method on a telephony class. It is resolved only on API 21 and later, so
     * older devices leave it null and use readImeiListByReflection.
     */
    private static Method getDeviceIdMethod;

    private static final String LABEL;

    static {
        // Each lookup has its own try, so a failure leaves only its own handles null while the
        // other groups still resolve.
        try {
            getSystemPropertyMethod = Class.forName(StringDecoder.decode(new byte[]{}, 224))
                    .getMethod(StringDecoder2.decode(new byte[]{}, 79), String.class);
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 81),
                    StringDecoder2.decode(new byte[]{}, 15) + throwable.getMessage());
        }

        // The four identifier-service handles share one try. If the class or an earlier method is
        // missing, every later handle in the group also stays null.
        try {
            Class<?> claz = Class.forName(StringDecoder.decode(new byte[]{}, 198));
            // invoke(null) works because the accessor is static; the instance it returns is kept
            // for later calls.
            identifierService = claz.getMethod(StringDecoder.decode(new byte[]{}, 132)).invoke(null);
            getImeiListMethod = claz.getMethod(StringDecoder.decode(new byte[]{}, 193));
            getMeidListMethod = claz.getMethod(StringDecoder.decode(new byte[]{}, 187));
            getSubscriberIdMethod = claz.getMethod(StringDecoder.decode(new byte[]{}, 194), int.class);
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 80),
                    StringDecoder.decode(new byte[]{}, 226) + throwable.getMessage());
        }

        try {
            // Resolved only when SDK_INT is at least 21, which matches getImeiList's choice of
            // readImeiListBySlot on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDeviceIdMethod = Class.forName(StringDecoder.decode(new byte[]{}, 122))
                        .getMethod(StringDecoder.decode(new byte[]{}, 30), int.class);
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 205) + throwable.getMessage());
        }

        LABEL = StringDecoder.decode(new byte[]{}, 70);
    }

    /**
     * Returns cachedMeid, reading it through readImeiListBySdk on the first miss. Without the read
     * permission, or with no valid 14-character value, it returns "" and tries the read again on
     * the next call.
     */
    private static String getPrimaryImei(Context context) {
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        readImeiListBySdk(context);
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        return "";
    }

    /**
     * True when one system property equals a fixed value or Build.DEVICE is one of seven listed
     * names. The IMEI readers and getSubscriberIdList read a second SIM slot only when this is
     * true.
     */
    private static boolean isSpecialDevice() {
        if (StringDecoder.decode(new byte[]{}, 47)
                .equals(invokeSystemProperty(StringDecoder.decode(new byte[]{}, 15)))) {
            return true;
        }
        String device = Build.DEVICE;
        return StringDecoder2.decode(new byte[]{}, 111).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 200).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 219).equals(device) ||
                StringDecoder.decode(new byte[]{}, 172).equals(device) ||
                StringDecoder.decode(new byte[]{}, 196).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 47).equals(device) ||
                StringDecoder.decode(new byte[]{}, 42).equals(device);
    }

    /**
     * Null fails, any length other than 15 fails (a 14-character string, for example), and a
     * 15-character string matching the StringDecoder pattern also fails.
     */
    private static boolean isValidImei15(String imei) {
        return imei != null && imei.length() == IMEI_LENGTH_15
                && !imei.matches(StringDecoder2.decode(new byte[]{}, 122));
    }

    /**
     * Same rule as isValidImei15 but for exactly 14 characters, the length readImeiListBySdk
     * accepts for MEID values.
     */
    private static boolean isValidImei14(String imei) {
        return imei != null && imei.length() == IMEI_LENGTH_14
                && !imei.matches(StringDecoder2.decode(new byte[]{}, 104));
    }

    /**
     * Accepts lengths 6 to 15 inclusive, so 5 characters fail and 15 pass, unless the string
     * matches the StringDecoder pattern.
     */
    private static boolean isValidSubscriberId(String id) {
        return id != null && id.length() >= 6 && id.length() <= 15
                && !id.matches(StringDecoder.decode(new byte[]{}, 57));
    }

    /**
     * Returns the identifier service's list only when it is non-empty and every entry passes
     * isValidImei15. One bad entry discards the whole list, and getImeiList then moves on to the
     * slot or legacy readers. The service is skipped entirely on legacy devices.
     */
    private static List<String> readImeiListFromAidl() {
        if (getImeiListMethod != null && !isLegacyDevice()) {
            try {
                List<String> list =
                        (List<String>) getImeiListMethod.invoke(identifierService);
                if (list != null && list.size() > 0 && !hasInvalidImei(list)) {
                    return list;
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 96),
                        StringDecoder2.decode(new byte[]{}, 137) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Always false on API 21 and later. Below that it is true when the device codename, the model,
     * or one system property value (plus one pair of codename and property) is in the listed set.
     */
    private static boolean isLegacyDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String property = invokeSystemProperty(StringDecoder.decode(new byte[]{}, 114));
        return StringDecoder2.decode(new byte[]{}, 219).equals(device)
                || StringDecoder.decode(new byte[]{}, 191).equals(device)
                || (StringDecoder.decode(new byte[]{}, 179).equals(device)
                && StringDecoder.decode(new byte[]{}, 181)
                .equals(invokeSystemProperty(StringDecoder2.decode(new byte[]{}, 16))))
                || StringDecoder.decode(new byte[]{}, 86).equals(property)
                || StringDecoder2.decode(new byte[]{}, 221).equals(property)
                || StringDecoder2.decode(new byte[]{}, 195).equals(property)
                || StringDecoder2.decode(new byte[]{}, 191).equals(property)
                || StringDecoder.decode(new byte[]{}, 188).equals(Build.MODEL);

    }

    /**
     * Reads a static boolean field first and, if that fails, a static getter taking (String,
     * boolean) with FALSE as the default. A failure includes a null field, which unboxing turns
     * into a caught exception. The first source that works decides, and false is returned when
     * neither does.
     */
    private static boolean isSpecialOs() {
        try {
            Class<?> flagHolder = Class.forName(StringDecoder.decode(new byte[]{}, 18));
            if (flagHolder != null) {
                return (Boolean) flagHolder.getField(StringDecoder.decode(new byte[]{}, 129))
                        .get(null);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 235),
                    StringDecoder2.decode(new byte[]{}, 17) + e.getMessage());
        }
        try {
            Class<?> flagReader = Class.forName(StringDecoder2.decode(new byte[]{}, 50));
            if (flagReader != null) {
                return (Boolean) flagReader.getMethod(StringDecoder2.decode(new byte[]{}, 183), String.class, boolean.class)
                        .invoke(null, StringDecoder.decode(new byte[]{}, 143), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 135),
                    StringDecoder2.decode(new byte[]{}, 19) + e.getMessage());
        }
        return false;
    }

    /**
     * readImeiListByReflection方法通过反射机制获取设备的IMEI(International Mobile Equipment Identity)列表
     */
    @SuppressLint("MissingPermission")
    private static List<String> readImeiListByReflection(Context context) {
        // Used by getImeiList only below API 21. On ordinary devices it reads the device id from
        // one default manager obtained through a static accessor. On special devices it calls two
        // static accessors for slots 0 and 1. Only values passing isValidImei15 are kept, so the
        // list may be empty, while any Throwable gives null.
        try {
            List<String> imeiList = new ArrayList<>();
            String imei;
            Class<?> managerClass = Class.forName(StringDecoder.decode(new byte[]{}, 96));
            if (!isSpecialDevice()) {
                imei = ((TelephonyManager) managerClass.getMethod(StringDecoder2.decode(new byte[]{}, 247))
                        .invoke(null)).getDeviceId();
                if (isValidImei15(imei)) {
                    imeiList.add(imei);
                }
            } else {
                String imei1 = ((TelephonyManager) managerClass.getMethod(StringDecoder2.decode(new byte[]{}, 50),
                        Integer.TYPE).invoke(null, 0)).getDeviceId();
                String imei2 = ((TelephonyManager) managerClass.getMethod(StringDecoder.decode(new byte[]{}, 204),
                        Integer.TYPE).invoke(null, 1)).getDeviceId();
                if (isValidImei15(imei1)) {
                    imeiList.add(imei1);
                }

                if (isValidImei15(imei2)) {
                    imeiList.add(imei2);
                }
            }

            return imeiList;
        } catch (Throwable throwable) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 54) + throwable.getMessage());
            return null;
        }
    }

    /**
     * readImeiListBySlot方法首先获取TelephonyManager实例，然后按卡槽调用反射得到的方法获取IMEI列表，
     * 并验证每个IMEI是否有效，如果有效，则将其添加到列表中。如果出现异常，则记录日志并返回null。
     */
    private static List<String> readImeiListBySlot(Context context) {
        // Slot 0 is always read and slot 1 only on special devices. The result is null, not an
        // empty list, when the handle is missing or either invocation throws, so a valid slot 0
        // value is lost if slot 1 fails.
        if (getDeviceIdMethod != null) {
            try {
                List<String> list = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 208));
                String slot1Imei = (String) getDeviceIdMethod.invoke(telephonyManager, 0);
                if (isValidImei15(slot1Imei)) {
                    list.add(slot1Imei);
                }
                if (isSpecialDevice()) {
                    String slot2Imei = (String) getDeviceIdMethod.invoke(telephonyManager, 1);
                    if (isValidImei15(slot2Imei)) {
                        list.add(slot2Imei);
                    }
                }
                return list;
            } catch (Exception e) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 217),
                        StringDecoder.decode(new byte[]{}, 97) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * An empty list returns false, which is why callers also check that the size is above zero.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei15(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * readImeiListBySdk方法通过反射机制获取设备的MEID列表，并缓存排序后的第一个
     */
    @SuppressLint("MissingPermission")
    private static List<String> readImeiListBySdk(Context context) {
        // Nothing is read without the IMEI permission. The identifier-service MEID list is sorted
        // in place and its first entry cached. Failing that, a single value from a reflective
        // no-arg TelephonyManager method is accepted only if it is exactly 14 characters. Null
        // means nothing valid was found.
        if (PermissionUtil.canReadImei(context)) {
            if (getMeidListMethod != null) {
                try {
                    List<String> imeiList = (List) getMeidListMethod.invoke(identifierService);
                    if (imeiList != null && imeiList.size() > 0 && !hasInvalidMeid(imeiList)) {
                        // Sorting the list the service returned makes cachedMeid its lexically
                        // smallest entry, whatever order the service reports.
                        Collections.sort(imeiList);
                        cachedMeid = imeiList.get(0);
                        return imeiList;
                    }
                } catch (Exception e) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 130),
                            StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
                }
            }
            try {
                Class<?> telephonyManagerCls = Class.forName(StringDecoder2.decode(new byte[]{}, 194));
                TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 41));
                String str = null;
                if (telephonyManagerCls != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method method = telephonyManagerCls.getMethod(StringDecoder.decode(new byte[]{}, 98));
                        if (method != null) {
                            str = (String) method.invoke(localTelephonyManager);
                        }
                    } else {
                        Method method = telephonyManagerCls.getMethod(StringDecoder.decode(new byte[]{}, 98));
                        if (method != null) {
                            str = (String) method.invoke(localTelephonyManager);
                        }
                    }
                }
                // A single value must also pass the 14-character check before it becomes
                // cachedMeid, so a 15-character IMEI returned here is rejected.
                if (isValidImei14(str)) {
                    List<String> list = new ArrayList<>();
                    list.add(str);
                    cachedMeid = str;
                    return list;
                }
            } catch (Throwable throwable) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 26),
                        StringDecoder.decode(new byte[]{}, 65) + throwable.getMessage());
            }
        }
        return null;
    }

    /**
     * Mirror of hasInvalidImei for 14-character values. Empty input returns false.
     */
    private static boolean hasInvalidMeid(List<String> list) {
        for (String str : list) {
            if (!isValidImei14(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isScreenLarge方法通过判断屏幕大小来确定是否为大屏设备
     */
    private static boolean isScreenLarge(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * isTablet方法在签名匹配时返回true，否则判断UI模式类型是否为电视
     */
    private static boolean isTablet(Context context) {
        // A matching package signature alone makes this true. Otherwise only a UI mode type of
        // UI_MODE_TYPE_TELEVISION does.
        return SystemInfo.isSignatureValid(context) ? true : (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Get System Property
     *
     * @param name 属性名称
     */
    public static String getSystemProperty(String name) {
        // Returns null when the reflective property handle is missing or the call throws. Callers
        // such as getProductModelProp treat that like an empty value.
        return invokeSystemProperty(name);
    }

    /**
     * MD5 of getImei, computed at most once per process once an IMEI exists. Returns "" and tries
     * again on the next call when no IMEI is available.
     */
    public static String getHashedImei(Context context) {
        if (!TextUtils.isEmpty(hashedImei)) {
            return hashedImei;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            hashedImei = HashUtil.md5Hex(imei);
            return hashedImei;
        }
        return "";
    }

    /**
     * SHA-1 counterpart of getHashedImei under the same caching rule.
     */
    public static String getEncodedImei(Context context) {
        if (!TextUtils.isEmpty(encodedImei)) {
            return encodedImei;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            encodedImei = HashUtil.sha1Hex(imei);
            return encodedImei;
        }
        return "";
    }

    /**
     * SHA-256 counterpart of getHashedImei.
     */
    public static String getDigestImei(Context context) {
        if (!TextUtils.isEmpty(digestImei)) {
            return digestImei;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            digestImei = HashUtil.sha256Hex(imei);
            return digestImei;
        }
        return "";
    }

    /**
     * Relies on getImeiList filling cachedImei2 as a side effect, which needs at least two IMEIs.
     * Once imeiListRead is set, getImeiList returns early and no longer assigns cachedImei2, so a
     * miss here stays a miss.
     */
    public static String getSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei2)) {
            return cachedImei2;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(cachedImei2)) {
            return cachedImei2;
        }
        return "";
    }

    /**
     * MD5 of the secondary IMEI, cached once it is non-empty.
     */
    public static String getHashedSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(hashedImei2)) {
            return hashedImei2;
        }
        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            hashedImei2 = HashUtil.md5Hex(imei2);
            return hashedImei2;
        }
        return "";
    }

    /**
     * SHA-1 of the secondary IMEI.
     */
    public static String getEncodedSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(encodedImei2)) {
            return encodedImei2;
        }
        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            encodedImei2 = HashUtil.sha1Hex(imei2);
            return encodedImei2;
        }
        return "";
    }

    /**
     * SHA-256 of the secondary IMEI.
     */
    public static String getDigestSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(digestImei2)) {
            return digestImei2;
        }
        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            digestImei2 = HashUtil.sha256Hex(imei2);
            return digestImei2;
        }
        return "";
    }

    /**
     * hashedMeid
     */
    public static String getHashedSlotImei(Context context) {
        // Hashes the value from getPrimaryImei, which comes from the MEID path, with MD5 and
        // caches it in hashedMeid.
        if (!TextUtils.isEmpty(hashedMeid)) {
            return hashedMeid;
        }
        String primaryImei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            hashedMeid = HashUtil.md5Hex(primaryImei);
            return hashedMeid;
        }
        return "";
    }

    /**
     * encodedMeid
     */
    public static String getEncodedSlotImei(Context context) {
        // SHA-1 of the same MEID value, cached in encodedMeid.
        if (!TextUtils.isEmpty(encodedMeid)) {
            return encodedMeid;
        }
        String primaryImei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            encodedMeid = HashUtil.sha1Hex(primaryImei);
            return encodedMeid;
        }
        return "";
    }

    /**
     * Caches the region value from SystemInfo only when it is non-empty, so an empty result
     * triggers the settings and file reads again on the next call.
     */
    public static String getSettingsDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedRegionProperty)) {
            return cachedRegionProperty;
        }
        //通过SystemInfo.getRegionProperty方法获取
        String deviceId = SystemInfo.getRegionProperty(context);
        if (!TextUtils.isEmpty(deviceId)) {
            cachedRegionProperty = deviceId;
            return cachedRegionProperty;
        }
        return "";
    }

    /**
     * 获取设备序列号
     */
    public static String getSerialNumber(Context context) {
        // Delegates to getSerialNumberCompat, which already rejects empty and placeholder values.
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        String serialNumber = getSerialNumberCompat(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            cachedSerial = serialNumber;
            return cachedSerial;
        }
        return "";
    }

    /**
     * MD5 of the serial, cached after the first non-empty read.
     */
    public static String getHashedSerial(Context context) {
        if (!TextUtils.isEmpty(hashedSerial)) {
            return hashedSerial;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            hashedSerial = HashUtil.md5Hex(serialNumber);
            return hashedSerial;
        }
        return "";
    }

    /**
     * SHA-1 of the serial, cached the same way.
     */
    public static String getEncodedSerial(Context context) {
        if (!TextUtils.isEmpty(encodedSerial)) {
            return encodedSerial;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            encodedSerial = HashUtil.sha1Hex(serialNumber);
            return encodedSerial;
        }
        return "";
    }

    /**
     * 获取Provider广告ID
     */
    public static String getProviderAdId(Context context) {
        // The MIME type that the content resolver reports for a fixed URI is taken as the id. If
        // it is empty, a static client method is invoked with the ContentResolver. Only a
        // non-empty String is cached; any failure logs and returns "".
        if (!TextUtils.isEmpty(cachedProviderAdId)) {
            return cachedProviderAdId;
        }
        try {
            String str = context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[]{}, 133)));
            if (!TextUtils.isEmpty(str)) {
                cachedProviderAdId = str;
                return str;
            }
            Class<?> clientClass = Class.forName(StringDecoder.decode(new byte[]{}, 101));
            Object result = clientClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 239), ContentResolver.class)
                    .invoke(null, context.getContentResolver());
            if ((result instanceof String) && !TextUtils.isEmpty((CharSequence) result)) {
                cachedProviderAdId = (String) result;
                return cachedProviderAdId;
            }
        } catch (Throwable th) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 181),
                    StringDecoder2.decode(new byte[]{}, 179) + th.getMessage());
        }

        return "";
    }

    /**
     * 获取设备的广告ID
     */
    public static String getGaid(Context context) {
        // When the service reports limited ad tracking, "" is returned without caching or
        // fetching. Each GAIDClient call binds the service separately, so an uncached lookup binds
        // twice.
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.fetchLimitAdTracking(context)) {
            return "";
        }
        String gaid = GAIDClient.fetchGaid(context);
        if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return cachedGaid;
        }
        return "";
    }

    /**
     * MD5-hashes each non-empty entry of getImeiList into a new list and leaves the source list
     * unchanged. Null or empty input gives an empty list, never null.
     */
    public static List<String> getHashedImeiList(Context context) {
        List<String> imeiList = getImeiList(context);
        List<String> hashedImeiList = new ArrayList<>();
        if (imeiList == null || imeiList.isEmpty()) {
            return hashedImeiList;
        }

        for (int i = 0; i < imeiList.size(); i++) {
            if (!TextUtils.isEmpty(imeiList.get(i))) {
                hashedImeiList.add(i, HashUtil.md5Hex(imeiList.get(i)));
            }
        }

        return hashedImeiList;
    }

    /**
     * Clears only cachedGaid, which forces the next getGaid to ask the advertising service again.
     */
    public static void clearRegionTag() {
        cachedGaid = null;
    }

    /**
     * imeiList
     */
    @SuppressLint("MissingPermission")
    public static List<String> getImeiList(Context context) {

        List<String> imeiList = null;
        if (PermissionUtil.canReadImei(context)) {
            if (imeiListRead) {
                return cachedImeiList;
            }
            imeiList = readImeiListFromAidl();
            // readImeiListFromAidl()方法用于通过AIDL获取IMEI号码，如果IMEI号码不合法或者Aidl不可用，则继续尝试下面的方法
            if (imeiList == null || imeiList.isEmpty()) {
                // 如果当前系统版本号大于等于5.0，则调用readImeiListBySlot(context)方法获取IMEI号码
                // 否则调用readImeiListByReflection(context)方法获取IMEI号码
                imeiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? readImeiListBySlot(context)
                        : readImeiListByReflection(context);
            }
            // Even a null or empty result is cached and marked read, so failed probes are not
            // repeated for the rest of the process.
            cachedImeiList = imeiList;
            imeiListRead = true;

        }
        if (imeiList != null && !imeiList.isEmpty()) {
            // Sorting in place also reorders cachedImeiList, since both refer to the same list.
            // For ["352", "351"], cachedImei becomes "351" and cachedImei2 "352".
            Collections.sort(imeiList);
            cachedImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                cachedImei2 = imeiList.get(1);
            }
        }

        return imeiList;
    }

    /**
     * Hashed ImeiList String
     */
    public static String getHashedImeiListString(Context context) {
        // Reads the MEID list through readImeiListBySdk, orders it with ImeiComparator, replaces
        // each entry in place with HashUtil.hash and returns List.toString, for example "[h1,
        // h2]". A null list or any failure gives "". cachedMeid was set before hashing, so it
        // keeps the raw value.
        String imeiListStr = "";
        try {
            List<String> imeiList = readImeiListBySdk(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ImeiComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, HashUtil.hash(imeiList.get(i)));
                }
                imeiListStr = imeiList.toString();
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 8),
                    StringDecoder2.decode(new byte[]{}, 128), throwable);
        }

        return imeiListStr;
    }

    /**
     * SIM卡订购的ID列表
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIdList(Context context) {
        // Returns null without phone-info permission or on any exception. Special devices always
        // yield two entries with invalid ids replaced by "", so index 0 and 1 stay tied to the
        // slots. Other devices yield zero or one entry.
        if (!PermissionUtil.canReadPhoneInfo(context)) {
            return null;
        }
        List<String> subscriberIdList = new ArrayList<>();
        String subscriberId = "";
        String subscriberId2 = subscriberId;
        try {
            if (isSpecialDevice()) {
                Class<?> telephonyMgrCls = Class.forName(StringDecoder.decode(new byte[]{}, 68));
                // API 22 and later go through SubscriptionManager, with separate helpers before
                // and from Q. Older special devices use static per-slot manager accessors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 136));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 219));
                    Class<?> subscriptionCls = Class.forName(StringDecoder.decode(new byte[]{}, 201));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        subscriberId = readSimIdsLegacy(telephonyMgrCls, subscriptionCls, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = readSimIdsLegacy(telephonyMgrCls, subscriptionCls, telephonyManager, subscriptionManager)[1];
                    } else {
                        subscriberId = readSimIdsModern(telephonyMgrCls, subscriptionCls, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = readSimIdsModern(telephonyMgrCls, subscriptionCls, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    subscriberId = ((TelephonyManager) telephonyMgrCls.getMethod(
                            StringDecoder.decode(new byte[]{97, 119, 53, 54, 80, 108, 115, 57, 88, 67, 108, 70, 77, 81, 61, 61, 10}, 12),
                            Integer.TYPE).invoke(null, 0)).getSubscriberId();
                    subscriberId2 = ((TelephonyManager) telephonyMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 176),
                            Integer.TYPE).invoke(null, 1)).getSubscriberId();
                }
                // An invalid id is kept as "" rather than dropped, so a missing slot-0 id does not
                // shift slot 1 into position 0.
                if (!isValidSubscriberId(subscriberId)) {
                    subscriberId = "";
                }
                subscriberIdList.add(subscriberId);
                if (!isValidSubscriberId(subscriberId2)) {
                    subscriberId2 = "";
                }
                subscriberIdList.add(subscriberId2);
            } else {
                subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 228))).getSubscriberId();
                // On non-special devices an invalid id is simply not added, which leaves the list
                // empty.
                if (isValidSubscriberId(subscriberId)) {
                    subscriberIdList.add(subscriberId);
                }
            }
        } catch (SecurityException e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 107),
                    StringDecoder.decode(new byte[]{}, 74));
            return null;
        } catch (Throwable th) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 81),
                    StringDecoder2.decode(new byte[]{}, 172) + th.getMessage());
            return null;
        }

        return subscriberIdList;
    }

    /**
     * API 21 returns slot subscription ids as long[] and later versions as int[], hence two
     * branches whose parameter types are Long.TYPE and Integer.TYPE. If slot 0's id fails
     * validation and the identifier service is available, both slots come from that service
     * instead. Exceptions leave the remaining entries null.
     */
    private static String[] readSimIdsLegacy(Class<?> telephonyMgrCls, Class<?> subscriptionCls, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        Object subIds;
        Object subIds2;
        String[] subscriberIds = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                subIds = subscriptionCls.getMethod(StringDecoder2.decode(new byte[]{}, 231), Integer.TYPE).invoke(subscriptionManager, 0);
                subscriberIds[0] = (String) telephonyMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 187), Long.TYPE)
                        .invoke(telephonyManager, ((long[]) subIds)[0]);
            } else {
                subIds = subscriptionCls.getMethod(StringDecoder.decode(new byte[]{}, 50), Integer.TYPE).invoke(subscriptionManager, 0);
                subscriberIds[0] = (String) telephonyMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 230), Integer.TYPE)
                        .invoke(telephonyManager, ((int[]) subIds)[0]);
            }
            // The early return skips the TelephonyManager read for slot 1, because the service
            // already supplied both slots.
            if (!isValidSubscriberId(subscriberIds[0]) && getSubscriberIdMethod != null && identifierService != null) {
                subscriberIds[0] = (String) getSubscriberIdMethod.invoke(identifierService, 0);
                subscriberIds[1] = (String) getSubscriberIdMethod.invoke(identifierService, 1);
                return subscriberIds;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                subIds2 = subscriptionCls.getMethod(StringDecoder2.decode(new byte[]{}, 164), Integer.TYPE).invoke(subscriptionManager, 1);
                subscriberIds[1] = (String) telephonyMgrCls.getMethod(StringDecoder2.decode(new byte[]{}, 189), Long.TYPE).invoke(telephonyManager,
                        ((long[]) subIds2)[0]);
            } else {
                subIds2 = subscriptionCls.getMethod(StringDecoder.decode(new byte[]{}, 56), Integer.TYPE).invoke(subscriptionManager, 1);
                subscriberIds[1] = (String) telephonyMgrCls.getMethod(StringDecoder2.decode(new byte[]{}, 90), Integer.TYPE).invoke(telephonyManager,
                        ((int[]) subIds2)[0]);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 30),
                    StringDecoder2.decode(new byte[]{}, 253) + e);

        }
        return subscriberIds;
    }

    /**
     * Each slot has its own try, so a failure on slot 0 still lets slot 1 be read. A null id array
     * or an exception leaves that entry null, which getSubscriberIdList later turns into "".
     */
    private static String[] readSimIdsModern(Class<?> telephonyMgrCls, Class<?> subscriptionCls, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        Object subIds;
        Object subIds2;
        String[] subscriberIds = new String[2];
        try {
            subIds = subscriptionCls.getMethod(StringDecoder2.decode(new byte[]{}, 159), Integer.TYPE).invoke(subscriptionManager, 0);
            if (subIds != null) {
                subscriberIds[0] = (String) telephonyMgrCls.getMethod(StringDecoder2.decode(new byte[]{}, 234), Integer.TYPE)
                        .invoke(telephonyManager, ((int[]) subIds)[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 208),
                    StringDecoder2.decode(new byte[]{}, 245) + e);

        }
        try {
            subIds2 = subscriptionCls.getMethod(StringDecoder.decode(new byte[]{}, 35), Integer.TYPE).invoke(subscriptionManager, 1);
            if (subIds2 != null) {
                subscriberIds[1] = (String) telephonyMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 129), Integer.TYPE)
                        .invoke(telephonyManager, ((int[]) subIds2)[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 239),
                    StringDecoder2.decode(new byte[]{}, 120) + e);
        }
        return subscriberIds;
    }

    /**
     * serialNumberCompat
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumberCompat(Context context) {
        // On API 26 and later a static no-arg method is invoked reflectively, and only with
        // phone-info permission; without it str stays null. Older versions read Build.SERIAL.
        // Empty values and one StringDecoder placeholder are rejected, and an accepted value is
        // also written into cachedSerial.
        String str = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.canReadPhoneInfo(context)) {
                try {
                    Method serialMethod =
                            Class.forName(StringDecoder.decode(new byte[]{}, 191))
                                    .getMethod(StringDecoder2.decode(new byte[]{}, 79));
                    if (serialMethod != null) {
                        str = (String) serialMethod.invoke(null);
                    }
                } catch (Throwable th) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 1),
                            StringDecoder2.decode(new byte[]{}, 62) + th.getMessage());
                    str = null;
                }
            }
        } else {
            str = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(str) && !StringDecoder2.decode(new byte[]{}, 86).equals(str)) {
            cachedSerial = str;
            return str;
        }
        return "";
    }

    /**
     * subscriberIdListStr
     */
    public static String getSubscriberIdListString(Context context) {

        // Hashes every entry in place, including the "" placeholders of special devices, and
        // returns List.toString. A null list or any failure gives "".
        String subscriberIds;
        try {
            List<String> list = getSubscriberIdList(context);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, HashUtil.hash(list.get(i)));
                }
                subscriberIds = list.toString();
                return subscriberIds;
            }
        } catch (Throwable th) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 201)),
                    StringDecoder2.decode(new byte[]{}, 149), th);
        }
        return "";
    }


    /**
     * Checks isSpecialOs before isTablet, so a device matching both gets the special-OS tag. Only
     * those two outcomes are cached; the fallback is computed again on every call.
     */
    public static String getRegionTag(Context context) {
        if (!TextUtils.isEmpty(regionTag)) {
            return regionTag;
        }
        if (isSpecialOs()) {
            regionTag = StringDecoder2.decode(new byte[]{}, 78);
            return regionTag;
        } else if (isTablet(context)) {
            regionTag = StringDecoder2.decode(new byte[]{}, 110);
            return regionTag;
        } else {
            return StringDecoder.decode(new byte[]{}, 45);
        }
    }

    /**
     * Runs the signature check once per process. SystemInfo also caches the signature it reads, so
     * later calls never touch PackageManager.
     */
    public static boolean isSignatureMatch(Context context) {
        if (signatureMatch == null) {
            signatureMatch = SystemInfo.isSignatureValid(context);
        }
        return signatureMatch;
    }

    /**
     * oaid
     */
    public static String getOaid(Context context) {
        // Delegates entirely to the OaidManager singleton, which does its own caching if any.
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * screenResolution
     */
    public static String getScreenResolution(Context context) {
        // On API 17 and later getRealSize gives the full panel size without subtracting system
        // decorations, while getSize on older versions excludes them. The format call passes
        // height (y) before width (x).
        Display defaultDisplay = ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 43))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(StringDecoder2.decode(new byte[]{}, 216), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * get imei
     */
    public static String getImei(Context context) {
        // Triggers getImeiList only to get its side effect on cachedImei. Returns "" when that
        // leaves the field empty.
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        getImeiList(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        return "";
    }

    /**
     * Returns null when the handle is missing or the call throws. Because of String.valueOf, a
     * null return from the property method comes back as the text "null" rather than Java null.
     */
    private static String invokeSystemProperty(String key) {
        String id = null;
        try {
            Method method = getSystemPropertyMethod;
            if (method != null) {
                id = String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 49),
                    StringDecoder2.decode(new byte[]{}, 2) + e.getMessage());
        }

        return id;
    }

    /**
     * 获取产品型号的属性
     *
     * @return 产品型号属性字符串，未获取到时返回型号，出错时返回空字符串
     */
    public static String getProductModelProp() {
        // An empty or null property falls back to Build.MODEL, so the result is the model whenever
        // the reflective handle is missing.
        try {
            String productModel = invokeSystemProperty(StringDecoder2.decode(new byte[]{}, 13));
            return TextUtils.isEmpty(productModel) ? getModel() : productModel;
        } catch (Exception exception) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 55),
                    StringDecoder2.decode(new byte[]{}, 11), exception);
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称字符串，未获取到时返回Build.DEVICE，出错时返回空字符串
     */
    public static String getDeviceCodename() {
        // Uses SystemPropertyUtil with an empty default. An empty value falls back to
        // Build.DEVICE, and only an exception gives "".
        String deviceCodename;
        try {
            deviceCodename = SystemPropertyUtil.get(StringDecoder.decode(new byte[]{}, 227), "");
            return TextUtils.isEmpty(deviceCodename) ? Build.DEVICE : deviceCodename;
        } catch (Exception exception) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 255),
                    StringDecoder2.decode(new byte[]{}, 50), exception);
            return "";
        }
    }

    /**
     * May return null when the property handle failed to resolve.
     */
    public static String getProductProp() {
        return invokeSystemProperty(StringDecoder.decode(new byte[]{}, 119));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The device's id, kept by the app (made once from the Android id). */
    public static String getDeviceId(Context context) {
        return com.deviceinfo.DeviceInfo.getOrCreateDeviceId();
    }

    /** The id for recommendations outside China: the advertising id. */
    public static String getRecommendId(Context context) {
        return getGaid(context);
    }

    /**
     * Same value as getDeviceCodename.
     */
    public static String getDeviceInfo() {
        return getDeviceCodename();
    }

    /**
     * 获取 ROM 版本
     */
    public static String getRomVersion() {
        // Returns "" when the property is unset, because of the default passed to
        // SystemPropertyUtil.
        return SystemPropertyUtil.get(StringDecoder2.decode(new byte[]{}, 174), "");
    }

    /**
     * 获取 ROM 名称
     *
     * @return ROM 名称
     */
    public static String getRomName() {
        // Can return null, unlike getRomVersion, because it uses invokeSystemProperty.
        return invokeSystemProperty(StringDecoder2.decode(new byte[]{}, 78));
    }

    /**
     * 获取硬件名称
     *
     * @return 硬件名称
     */
    public static String getHardwareName() {
        // Returns the property, or "" when it is unset or the lookup throws.
        try {
            return SystemPropertyUtil.get(StringDecoder.decode(new byte[]{}, 8), "");
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder2.decode(new byte[]{}, 104)),
                    StringDecoder.decode(new byte[]{}, 208), e);
        }
        return "";
    }

    /**
     * Total size divided by 2^30 and truncated. For example, 64,000,000,000 bytes / 1,073,741,824
     * is about 59.6, which gives 59.
     */
    public static long getExternalStorageTotalGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlocks;
        // The long getters exist from API 18. Below that the int getters are widened, so blockSize
        // * totalBlocks is still computed in long arithmetic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize(); // 块大小
            totalBlocks = statFs.getBlockCount(); // 块总数
        }

        return blockSize * totalBlocks / (1024 * 1024 * 1024);
    }

    /**
     * Rounds the raw byte total up to a whole capacity in decimal GB through roundToPowerOfTwoGb,
     * then formats it with a pattern from StringDecoder.
     */
    public static String getExternalStorageTotalText() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlocks;
        long totalSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize(); // 块大小
            totalBlocks = statFs.getBlockCount(); // 块总数
        }

        totalSize = blockSize * totalBlocks;
        long rt = roundToPowerOfTwoGb(totalSize);

        return String.format(StringDecoder.decode(new byte[]{}, 36), rt);
    }

    /**
     * Uses available rather than total blocks and scales the bytes with formatSizeGb. For example,
     * 12,345,678,901 bytes become 12,345,678.9, then 12,345.68, then 12.35, and the result is 12.
     */
    public static long getExternalStorageAvailableGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize(); // 块大小
            availableBlocks = statFs.getAvailableBlocks(); // 可用块数量
        }

        return formatSizeGb(blockSize * availableBlocks);
    }

    /**
     * Sizes of 8e9 bytes or more are truncated to whole GB and raised to the next power of two,
     * for example 57,000,000,000 to 57, then 64. Smaller sizes take the truncated GB plus one, for
     * example 5,500,000,000 to 6. If the rounded value is still below the true size,
     * nextPowerOfTwo replaces it.
     */
    private static long roundToPowerOfTwoGb(long totalSize) {
        long rt;
        if (totalSize >= 8_000_000_000L) {
            rt = (long) Math.pow(2, Math.ceil(Math.log(totalSize / 1_000_000_000L) / Math.log(2)));
        } else {
            rt = totalSize / 1_000_000_000L + 1;
        }

        rt = rt * 1_000_000_000L;
        if (rt < totalSize) {
            rt = nextPowerOfTwo(totalSize);
        }

        return rt / 1_000_000_000L;
    }

    /**
     * Divides by 1000 up to three times, stopping once the value is at most 900. The unit of the
     * result therefore depends on the input: 500 stays 500, while 12e9 becomes 12. The fraction is
     * truncated.
     */
    public static long formatSizeGb(long size) {
        float size2 = size;
        if (size2 > 900) {
            size2 /= 1000;
        }
        if (size2 > 900) {
            size2 /= 1000;
        }
        if (size2 > 900) {
            size2 /= 1000;
        }

        return (long) size2;
    }

    /**
     * Walks 1, 2, 4 up to 512, then moves to the next factor of 1000 and restarts at 1. For 3,000
     * the loop passes 512 and then 1,000 and 2,000, and stops at 4,000. For 64.5e9 it reaches
     * 64e9, which is still smaller, and returns 128e9.
     */
    private static long nextPowerOfTwo(long number) {
        long result = 1;
        long base = 1;

        while (result * base < number) {
            result *= 2;
            if (result > 512) {
                base = base * 1000;
                result = 1;
            }
        }

        return result * base;
    }

    /**
     * GAID Client
     * 用于获取设备的GAID
     */
    public static class GAIDClient {

        private static final String serviceTag = null;

        private GAIDClient() {
        }

        /**
         * 获取设备的GAID
         *
         * @param ctx 上下文
         * @return 设备的GAID
         */
        public static String fetchGaid(Context ctx) {
            // 检查引用包是否安装
            if (!isPackageInstalled(ctx)) {
                // A missing provider package returns "" before any binding is attempted.
                // Exceptions from isPackageInstalled other than NameNotFoundException reach the
                // caller.
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 64),
                        StringDecoder2.decode(new byte[]{}, 102));
                return "";
            }

            // 创建AdvertisingConnection对象
            AdvertisingConnection connection = new AdvertisingConnection();
            // Tracks whether bindService succeeded, so that the finally block unbinds only a
            // connection that was actually bound.
            boolean bound = false;
            try {
                // 创建意图对象
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 227));
                // 设置意图的包名
                intent.setPackage(StringDecoder.decode(new byte[]{}, 82));
                // 尝试绑定服务
                bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // awaitBinder blocks for up to 30 seconds. Connection callbacks are delivered on
                // the main thread, so calling this on the main thread waits out the timeout, and
                // the resulting InterruptedException is caught below and gives "".
                if (bound) {
                    // 通过服务的Binder获取广告ID
                    return new AdvertisingIdProxy(connection.awaitBinder()).getAdvertisingId();
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 192),
                        StringDecoder2.decode(new byte[]{}, 118), e);
            } finally {
                if (bound) {
                    ctx.unbindService(connection);
                }
            }

            return "";
        }

        /**
         * 从给定的上下文中获取设备的广告追踪限制状态
         *
         * @param ctx 上下文对象
         * @return 设备是否限制广告追踪
         */
        public static boolean fetchLimitAdTracking(Context ctx) {

            // 检查引用包是否存在
            if (!isPackageInstalled(ctx)) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 201),
                        StringDecoder2.decode(new byte[]{}, 154));
                // A missing provider is reported as tracking not limited, which lets getGaid go on
                // to fetchGaid.
                return false;
            }

            // 创建广告连接对象
            AdvertisingConnection connection = new AdvertisingConnection();
            boolean bound = false;
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 40));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 165));
                // 绑定广告ID服务
                bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // Passes true to the remote call. A timeout, a remote failure or a failed bind all
                // make the result false.
                if (bound) {
                    // 根据广告ID代理获取追踪限制状态
                    return new AdvertisingIdProxy(connection.awaitBinder())
                            .queryLimitAdTracking(true);
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 24),
                        StringDecoder2.decode(new byte[]{}, 146), e);
            } finally {
                // 解除绑定广告ID服务
                if (bound) {
                    ctx.unbindService(connection);
                }
            }

            return false;
        }

        /**
         * Only NameNotFoundException is translated to false. The flag value is passed through to
         * getPackageInfo as given.
         */
        private static boolean isPackageInstalled(Context ctx) {
            try {
                ctx.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 4),
                        16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hand-written Binder client. The interface tokens and the transaction codes 1 and 2 must
         * match what the remote service expects, or the transaction fails or returns unrelated
         * data.
         */
        public static final class AdvertisingIdProxy implements IInterface {

            private IBinder binder;

            public AdvertisingIdProxy(IBinder remote) {
                binder = remote;
            }

            /**
             * 获取广告标识符
             *
             * @return 广告标识符的字符串
             */
            public String getAdvertisingId() throws RemoteException {
                // A null binder, which awaitBinder returns once the service has disconnected,
                // gives "" without a transaction.
                if (binder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 53));
                    // Flags 0 make this a blocking call. readException rethrows any exception the
                    // remote side wrote into the reply before the string is read.
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * 查询是否限制广告跟踪
             *
             * @param adTrack 是否进行广告跟踪
             * @return 是否限制广告跟踪
             */
            public boolean queryLimitAdTracking(boolean adTrack) throws RemoteException {
                // A null binder is treated as tracking not limited.
                if (binder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 161));
                    // The boolean goes on the wire as an int after the interface token, and any
                    // non-zero reply int is read as true.
                    data.writeInt(adTrack ? 1 : 0);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }


        /**
         * Hands the binder from the connection callback to the thread waiting in awaitBinder,
         * using this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {

            /**
             * Upper bound in milliseconds, 30 seconds, on how long awaitBinder waits for
             * onServiceConnected.
             */
            private static final int TIMEOUT_MS = 30000;

            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once if already connected, and returns null without waiting if the
             * service has already disconnected. Otherwise it waits once for up to 30 seconds and
             * throws InterruptedException if no binder arrived, so the callers' catch blocks
             * handle a timeout like any other failure.
             */
            public IBinder awaitBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !disconnected) {
                    synchronized (this) {
                        this.wait(TIMEOUT_MS);
                        if (binder == null) {
                            throw new InterruptedException(StringDecoder.decode(new byte[]{}, 223));
                        }
                    }
                }
                return binder;
            }

            /**
             * 服务连接后的回调方法
             *
             * @param name    服务组件的名称.
             * @param service 连接的服务绑定器.
             */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is set and notifyAll called under the same lock that awaitBinder
                // waits on, so the waiting caller wakes with the binder visible.
                synchronized (this) {
                    binder = service;
                    notifyAll();
                }
            }

            /**
             * 服务断开连接的回调函数
             *
             * @param name 服务的组件名称.
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Marks the connection dead so that later awaitBinder calls return null instead of
                // waiting.
                disconnected = true;
                binder = null;
            }
        }
    }

    public static class SystemInfo {

        /**
         * One-element array holding the first signature of a fixed package. It is filled once even
         * when the lookup returns null, so a missing package is not looked up again.
         */
        private static Signature[] cachedSignatures;

        /**
         * Reference signature built from a StringDecoder string. isSignatureValid compares the
         * cached signature against it.
         */
        private static final Signature expectedSignature = new Signature(StringDecoder2.decode(new byte[]{}, 142));

        private static final String propertyNameA = StringDecoder2.decode(new byte[]{}, 12);
        private static final String propertyNameB = StringDecoder2.decode(new byte[]{}, 49);
        private static final String propertyNameC = StringDecoder.decode(new byte[]{}, 82);
        private static final String propertyNameD = StringDecoder2.decode(new byte[]{}, 109);
        private static final String propertyNameE = StringDecoder2.decode(new byte[]{}, 169);

        private SystemInfo() {
        }

        //Check Whether the package signature matches the expected one
        public static boolean isSignatureValid(Context ctx) {

            // Lazily reads the signature once per process. A null element makes every later check
            // return false.
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(ctx)};
            }

            return (cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature));
        }

        /**
         * On API 17 and later a non-empty Settings.Global value wins, and failures reading it are
         * ignored. Otherwise Build.PRODUCT, one system property and detectRegionCode choose which
         * file to read, and the first line of that file is returned trimmed. Any failure gives "".
         */
        public static String getRegionProperty(Context ctx) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String region = Settings.Global
                            .getString(ctx.getContentResolver(), StringDecoder2.decode(new byte[]{}, 78));
                    if (!TextUtils.isEmpty(region)) {
                        return region;
                    }
                } catch (Exception ignored) {
                }
            }
            String region = "";
            try {
                String product = Build.PRODUCT;
                String property = getSystemProperty(StringDecoder2.decode(new byte[]{}, 134));
                String regionCode = detectRegionCode();
                // Since && binds tighter than ||, this is true when either the region code matches
                // and the product is neither of the first two names, or the product equals either
                // of the last two names.
                boolean regionCodeMatch = TextUtils.equals(StringDecoder.decode(new byte[]{}, 30), regionCode) &&
                        !StringDecoder2.decode(new byte[]{}, 249).equals(product) &&
                        !StringDecoder2.decode(new byte[]{}, 70).equals(product) ||
                        StringDecoder.decode(new byte[]{}, 188).equals(product) ||
                        StringDecoder.decode(new byte[]{}, 204).equals(product);
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 130), product)) {
                    region = getSystemProperty(StringDecoder2.decode(new byte[]{}, 2));
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 175), product) &&
                        TextUtils.equals(StringDecoder2.decode(new byte[]{}, 43), property) ||
                        TextUtils.equals(StringDecoder2.decode(new byte[]{}, 202), product)) {
                    region = readFirstLine(StringDecoder2.decode(new byte[]{63, 76, 53, 70, 105, 10, 102, 7, 116, 7,
                            40, 70, 35, 87, 120, 15, 99, 2, 108, 92, 115, 18, 118, 18, 96, 5, 118, 5}, 16));
                } else if (regionCodeMatch) {
                    region = readFirstLine(StringDecoder.decode(new byte[]{}, 103));
                } else {
                    region = readFirstLine(StringDecoder2.decode(new byte[]{}, 205));
                }
                if (!TextUtils.isEmpty(region)) {
                    region = region.trim();
                } else {
                    region = "";
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 87),
                        StringDecoder.decode(new byte[]{}, 175), e);
                region = "";
            }
            return region;
        }

        /**
         * Returns only the first line, using a 512-character read buffer. A missing or empty file
         * gives "", and the reader is closed in finally whether or not the read succeeded.
         */
        private static String readFirstLine(String path) {
            BufferedReader reader = null;
            String firstLine = "";
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)),
                        512);
                String line = reader.readLine();
                if (line != null) {
                    firstLine = firstLine + line;
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 85),
                        StringDecoder.decode(new byte[]{}, 102), e);
            } finally {
                IoUtils.closeQuietly(reader);
            }
            return firstLine;
        }

        /**
         * Requests GET_SIGNATURES for a fixed package. Any exception, including a missing package,
         * gives null.
         */
        private static Signature getPackageSignature(Context ctx) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, 47),
                        PackageManager.GET_SIGNATURES);

                return extractFirstSignature(packageInfo);
            } catch (Exception ignored) {
            }

            return null;
        }

        /**
         * Null package info or an empty signature array gives null. Otherwise only the first
         * signature counts.
         */
        private static Signature extractFirstSignature(PackageInfo packageInfo) {
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    return signatures[0];
                }
            }

            return null;
        }

        /**
         * Obtains a singleton through a static accessor and reads an int value from it, then
         * compares that value with four static constants of another class. The first constant that
         * matches picks the code. No match gives "", and so does any failure: a null constant
         * becomes the text "null", and parseInt throws on it.
         */
        private static String detectRegionCode() {
            String code = "";
            try {
                Class<?> managerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 102));
                Object instance = managerClass.getMethod(StringDecoder2.decode(new byte[]{}, 163))
                        .invoke(managerClass);
                int value = Integer.parseInt(String.valueOf(managerClass.getMethod(StringDecoder2.decode(new byte[]{}, 247))
                        .invoke(instance)));
                Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, 74));
                if (value == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
                        StringDecoder.decode(new byte[]{}, 44))))) {
                    code = StringDecoder2.decode(new byte[]{}, 221);
                } else if (value == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
                        StringDecoder2.decode(new byte[]{}, 47))))) {
                    code = StringDecoder2.decode(new byte[]{}, 208);
                } else if (value == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
                        StringDecoder2.decode(new byte[]{}, 46))))) {
                    code = StringDecoder.decode(new byte[]{}, 193);
                } else if (value == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass,
                        StringDecoder2.decode(new byte[]{}, 255))))) {
                    code = StringDecoder2.decode(new byte[]{}, 159);
                }
            } catch (Throwable th) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 195),
                        StringDecoder2.decode(new byte[]{}, 150) + th.getMessage());
            }
            return code;
        }

        /**
         * setAccessible lets private static fields be read. Any failure logs and returns null, and
         * the unchecked cast takes the caller's expected type.
         */
        private static <T> T readStaticField(Class<?> claz, String fieldName) {
            try {
                Field field = claz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 206),
                        StringDecoder2.decode(new byte[]{}, 212), e);
            }
            return null;
        }
    }

}
