package com.bnunts;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * Remote switches, read from local settings (no server): the asset {@value #ASSET_NAME} when
 * the app has it, else the SharedPreferences file {@value #PREFS_NAME}.
 */
public final class RemoteConfig {
    public static final String ASSET_NAME = "remote_config.properties";
    public static final String PREFS_NAME = "remote_config";

    private static Properties assetValues;
    private static boolean assetRead;

    /** The value of the switch, or null when it is not set. */
    public static String getValue(String key) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Properties values = readAsset(context);
        if (values != null) {
            return values.getProperty(key);
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The value of the switch, or "" when it is not set. */
    public static String getNativeValue(String key) {
        String value = getValue(key);
        return value == null ? "" : value;
    }

    private static synchronized Properties readAsset(Context context) {
        if (!assetRead) {
            assetRead = true;
            try {
                InputStream in = context.getAssets().open(ASSET_NAME);
                try {
                    Properties values = new Properties();
                    values.load(in);
                    assetValues = values;
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                assetValues = null;
            }
        }
        return assetValues;
    }
}
