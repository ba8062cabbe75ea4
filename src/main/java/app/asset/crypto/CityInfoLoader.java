/*
 * Requests a JSON document over HTTP once, stores three of its string fields, held in variables
 * named ip, city and region, in PrefsStore, and afterwards serves the cached city and IP from
 * there. fetchCityInfo reads a cached value first and issues the request only when that value is
 * empty; the callback parses the body and writes the three fields. All keys and the request
 * arguments are strings produced by StringDecoder and StringDecoder2 calls.
 */
package app.asset.crypto;

import android.text.TextUtils;

import org.json.JSONObject;

import app.strings.codec.text.impl.StringDecoder;
import app.strings.codec.text.impl.StringDecoder2;
import app.message.HttpClientManager;
import app.message.HttpResult;
import app.message.PageLoader.Callback;

public class CityInfoLoader {
    public static CityInfoLoader instance;
    public static String TAG = "NetIpCityUtils";

    /**
     * Lazily creates the shared instance on first use; because the field is public, any value
     * assigned to it elsewhere is returned instead.
     */
    public static CityInfoLoader getInstance() {
        if (null == instance) {
            instance = new CityInfoLoader();
        }
        return instance;
    }

    public void fetchCityInfo() {
        // The empty default makes an absent preference count as not cached.
        String city = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 226), "");
        // only request when nothing has been cached yet
        if (TextUtils.isEmpty(city)) {
            // Nothing is stored until the callback runs, so the getters return empty strings until
            // the response has been handled.
            HttpClientManager.getInstance().request(
                    StringDecoder.decode(new byte[]{}, 17), null,
                    new Callback() {
                        @Override
                        public void onResult(HttpResult msg) {
                            // TextUtils.isEmpty also covers a null body, which skips parsing and
                            // only logs a warning.
                            if (!TextUtils.isEmpty(msg.getBody())) {
                                try {
                                    JSONObject json = new JSONObject(msg.getBody());
                                    // optString returns "" for an absent field, so missing fields
                                    // are written as empty strings rather than skipped.
                                    String city = json.optString(StringDecoder2.decode(new byte[]{}, 232));
                                    String ip = json.optString(StringDecoder.decode(new byte[]{}, 68));
                                    String region = json.optString(StringDecoder.decode(new byte[]{}, 144));
                                    // These writes run only after the whole body has parsed, so
                                    // invalid JSON leaves the cache untouched.
                                    PrefsStore.putString(StringDecoder.decode(new byte[]{}, 95), ip);
                                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 237), city);
                                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 251), region);
                                    Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 220) + ip
                                            + StringDecoder.decode(new byte[]{}, 55) + city
                                            + StringDecoder.decode(new byte[]{}, 119) + region);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 27) + e.getMessage());
                                }
                            } else {
                                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 49));
                            }
                        }
                    },
                    StringDecoder2.decode(new byte[]{}, 133));
        }
    }

    public String getCachedCity() {
        // Returns "" when nothing has been cached yet.
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 191), "");
    }

    public String getCachedIp() {
        return PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 104), "");
    }
}
