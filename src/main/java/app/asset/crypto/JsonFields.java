package app.asset.crypto;

import org.json.JSONObject;

/** JSON field reads with a default for absent or null fields. */
public class JsonFields {

    public static String getStringOr(JSONObject json, String key, String defValue) {
        if (json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static int getIntOr(JSONObject json, String key, int defValue) {
        return json.optInt(key, defValue);
    }
}
