/*
 * Reads and writes typed values in the private "app_store" SharedPreferences file, opened through
 * AppContextHolder's context on each call. Store wraps the string getter and setter as an object
 * for code written against a key-value store instance.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracking.internal.sdk.config.AppContextHolder;

/** The app's key-value settings, kept in one SharedPreferences file of the application. */
public class PrefsStore {
    public static final String FILE_NAME = "app_store";

    /**
     * Holds no state, so sharing one instance is enough.
     */
    private static final Store store = new Store();

    /** The same settings as an object, for callers written against a key-value store instance. */
    public static final class Store {
        public String getString(String key, String defValue) {
            return PrefsStore.getString(key, defValue);
        }

        public void putString(String key, String value) {
            PrefsStore.putString(key, value);
        }
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Store getMMKV() {
        return store;
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and the disk later, so a getString right after already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // SharedPreferences throws ClassCastException if the key holds another type, e.g. a value
        // written with putLong.
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
