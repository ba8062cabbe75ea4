/*
 * Each value is kept under its own key in one preferences file through PrefUtils, with "" or 0
 * returned when a key is missing. Getters and setters pair up per key. The install id is read from
 * DeviceInfo instead of this file. getSeed creates its value on first use and stores it, so later
 * reads return the same seed.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.security.SecureRandom;

import app.asset.crypto.PrefUtils;

/** The OneTrack internals' stored values (SharedPreferences file "onetrack"). */
public class PrefsStore {
    /**
     * Every key in this class shares this file name; changing it would leave values already stored
     * under the old file unread.
     */
    private static final String FILE = "onetrack";

    public static String getInstallId() {
        return DeviceInfo.getInstallId();
    }

    public static String getAccountId() {
        return PrefUtils.readString(FILE, "account_id", "");
    }

    public static String getAccountType() {
        return PrefUtils.readString(FILE, "account_type", "");
    }

    public static void setLastEventTime(long time) {
        PrefUtils.writeLong(FILE, "last_event_time", time);
    }

    /** The upload key pair (encrypted), kept by crypto.KeyPairManager. */
    public static String getConfig() {
        return PrefUtils.readString(FILE, "key_config", "");
    }

    public static void setConfig(String value) {
        PrefUtils.writeString(FILE, "key_config", value);
    }

    public static void setLastFetchTime(long time) {
        PrefUtils.writeLong(FILE, "key_fetch_time", time);
    }

    /** The common config, kept by storage.ConfigManager. */
    public static String getConfigString() {
        // Returns "" when no config has been stored, which CommonUtil.isDisabled treats as nothing
        // switched off.
        return PrefUtils.readString(FILE, "common_config", "");
    }

    public static void setConfigData(String value) {
        PrefUtils.writeString(FILE, "common_config", value);
    }

    public static String getConfigVersion() {
        return PrefUtils.readString(FILE, "common_config_version", "");
    }

    public static void setConfigVersion(String value) {
        PrefUtils.writeString(FILE, "common_config_version", value);
    }

    public static long getConfigExpireTime() {
        // Defaults to 0 when never set, which is earlier than any real timestamp.
        return PrefUtils.readLong(FILE, "common_config_expire", 0);
    }

    public static void setConfigExpireTime(long time) {
        PrefUtils.writeLong(FILE, "common_config_expire", time);
    }

    /**
     * synchronized so two threads that both find the seed empty cannot each generate and write a
     * different one; after the first write every call here returns the stored value.
     */
    public static synchronized String getSeed() {
        String seed = PrefUtils.readString(FILE, "seed", "");
        if (TextUtils.isEmpty(seed)) {
            // %016x always gives 16 lowercase hex digits: small values are zero-padded and
            // negatives print as two's complement, e.g. -1 becomes ffffffffffffffff.
            seed = String.format("%016x", new SecureRandom().nextLong());
            PrefUtils.writeString(FILE, "seed", seed);
        }
        return seed;
    }
}
