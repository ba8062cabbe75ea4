package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * SharedPreferences values by file name and key, and maps kept as JSON text in the PrefsStore file.
 */
public class PrefUtils {

    private static SharedPreferences prefs(String file) {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean hasKey(String file, String key) {
        return prefs(file).contains(key);
    }

    public static String readString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void writeString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static long readLong(String file, String key, long defValue) {
        return prefs(file).getLong(key, defValue);
    }

    public static void writeLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    /** The map of maps stored under the key by writeMap, or null when none is stored (or it is unreadable). */
    public static HashMap<String, HashMap<String, String>> readNestedMap(String key) {
        String text = PrefsStore.getString(key, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            HashMap<String, HashMap<String, String>> result = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                HashMap<String, String> inner = parseJsonMap(json.getJSONObject(name).toString());
                result.put(name, inner);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the map as one JSON object under the key. */
    public static void writeMap(String key, HashMap<String, JSONObject> map) {
        PrefsStore.putString(key, new JSONObject(map).toString());
    }

    /** The top-level fields of a JSON object, each value as its text. */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> parseJsonMap(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        HashMap<String, V> result = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            result.put(name, (V) json.getString(name));
        }
        return result;
    }
}
