/*
 * Resolves a device identifier once per process and keeps it in a lazily created singleton. The
 * constructor loads a class by name through reflection, instantiates it, and looks up a public
 * method on it that takes a Context. loadDeviceId then prefers a value already saved in a
 * PrefsStore and calls that method only when nothing is stored, writing the result back. A value
 * equal to a designated sentinel string is reported as null, and getId returns whatever the
 * constructor settled on.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.PrefsStore;

import java.lang.reflect.Method;

import codec.runtime.support.text.decoding.StringDecoder;
import codec.runtime.support.text.decoding.StringDecoder2;

/**
 * Cached access to a device identifier obtained reflectively and persisted in preferences.
 */
public class DeviceIdCache {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile DeviceIdCache instance;

    public String cachedId;
    public Class<?> targetClass;
    public Object target;
    public Method method;
    public PrefsStore storage;

    public static final String TAG = null;
    public static final String PREFS_NAME = null;
    public static final String KEY_DEVICE_ID = null;
    public static final String INVALID_VALUE = null;

    /**
     * Order matters: the method lookup needs targetClass, and loadDeviceId needs both target and
     * method, so both are assigned before cachedId is computed. If Class.forName or newInstance
     * throws, the error is swallowed; a null targetClass then makes getMethod throw inside
     * findMethod's try, so method also ends up null.
     */
    public DeviceIdCache(Context context) {
        try {
            targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 251));
            target = targetClass.newInstance();
        } catch (Exception e) {
            // ignore
        }

        method = findMethod(targetClass, StringDecoder.decode(new byte[]{}, 162), Context.class);
        cachedId = loadDeviceId(context);
    }

    /**
     * Returns null instead of throwing when the class is null or the method is absent or not
     * public, since any exception is caught.
     */
    private Method findMethod(Class<?> clazz, String name, Class<?>... params) {
        Method result = null;
        try {
            result = clazz.getMethod(name, params);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Only the context passed by the first caller is used; later calls get the existing instance
     * and ignore their argument.
     */
    public static DeviceIdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdCache.class) {
                if (instance == null) {
                    instance = new DeviceIdCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use from the application context, so the store held by the singleton is not
     * tied to the caller's short-lived context.
     */
    private PrefsStore getStorage(Context context) {
        if (storage == null) {
            storage = new PrefsStore(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 45));
        }
        return storage;
    }

    private String loadDeviceId(Context context) {
        if (context == null) {
            return null;
        }

        // A null read means nothing has been stored yet, which triggers the reflective call;
        // whatever that call returns, including its fallback on failure, is written back for later
        // reads.
        String cached = getStorage(context).getString(StringDecoder2.decode(new byte[]{}, 36), null);

        String id;
        if (cached == null) {
            id = invokeIdMethod(context, method);
            getStorage(context).putString(StringDecoder2.decode(new byte[]{}, 104), id);
        } else {
            id = cached;
        }

        // An identifier equal to this sentinel counts as no identifier, so callers see null rather
        // than the placeholder.
        String defaultValue = StringDecoder2.decode(new byte[]{}, 35);
        if (TextUtils.equals(id, defaultValue)) {
            id = null;
        }

        return id;
    }

    /**
     * Returns a fallback string rather than null when the target or method is missing, when the
     * call throws (the exception is logged), or when the result is not a String.
     */
    private String invokeIdMethod(Context context, Method method) {
        if (target == null || method == null) {
            return StringDecoder2.decode(new byte[]{}, 199);
        }

        String result = null;
        try {
            Object obj = method.invoke(target, context);
            if (obj instanceof String) {
                result = (String) obj;
            }
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 204), e);
        }
        return (result == null) ? StringDecoder.decode(new byte[]{}, 161) : result;
    }

    /**
     * Never refreshes; the value is fixed when the singleton is constructed.
     */
    public String getId() {
        return cachedId;
    }
}
