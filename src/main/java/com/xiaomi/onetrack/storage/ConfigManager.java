/*
 * Fetches remote configuration over HTTP and keeps it in PrefsStore with an expiry time.
 * scheduleFetch hands a FetchTask to TaskExecutor, fetchIfNeeded calls requestConfig only when
 * isFetchDue agrees, and forceFetch skips that check. requestConfig posts device and app
 * attributes to the ConfigProvider base URL and passes the reply to applyConfig. On result code 0,
 * applyConfig updates ConfigProvider, stores the config and version, and sets the next expiry.
 * getDelayMap reads integer pairs from the stored config into the shared static map the first time
 * it finds any, and otherwise returns fixed defaults.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.config.HttpClient;
import com.xiaomi.onetrack.config.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class ConfigManager {
    public static final String configKeyA = StringDecoder3.closeButton(new byte[]{}, 58);
    /**
     * 172,800,000 ms is 48 hours. applyConfig never sets an expiry more than about 48 hours ahead,
     * so isFetchDue treats a stored expiry further away than this as invalid and fetches again.
     */
    private static final long expireIntervalMs = 172800000L;
    private static final String configKeyB = StringDecoder3.closeButton(new byte[]{}, 77);
    private static final String configKeyC = StringDecoder3.closeButton(new byte[]{}, 96);
    private static final String configKeyD = StringDecoder3.closeButton(new byte[]{}, 22);
    private static final String configKeyE = StringDecoder3.closeButton(new byte[]{}, 3);
    /**
     * Shared by all callers and filled only by getDelayMap. It is concurrent because several
     * threads may read or fill it.
     */
    private static ConcurrentHashMap<Integer, Integer> delayMap = new ConcurrentHashMap();

    public static void scheduleFetch() {
        TaskExecutor.submit(new FetchTask());
    }

    public static void fetchIfNeeded() {
        if (isFetchDue()) {
            requestConfig();
        } else {
            Logger2.info(
                StringDecoder3.closeButton(new byte[]{}, 229),
                SessionReporter.timer(new byte[]{}, 16)
            );
        }
    }

    public static Map<Integer, Integer> getDelayMap() {
        try {
            // Once any entry has been stored, the cached map is returned without reading
            // PrefsStore again, so a newer stored config does not change it.
            if (!delayMap.isEmpty()) {
                return delayMap;
            }

            String configText = PrefsStore.getConfigString();
            if (!TextUtils.isEmpty(configText)) {
                JSONObject object = new JSONObject(configText);
                JSONArray array = object.optJSONArray(SessionReporter.timer(new byte[]{}, 240));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    int key = entry.optInt(SessionReporter.timer(new byte[]{}, 147));
                    int value = entry.optInt(StringDecoder3.closeButton(new byte[]{}, 205));
                    // optInt returns 0 for a missing field, so entries without a usable key or
                    // value are skipped rather than stored as zero.
                    if (key > 0 && value > 0) {
                        delayMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure ends the loop, but entries put before it stay in delayMap and are
            // returned below.
            Logger2.info(
                StringDecoder3.closeButton(new byte[]{}, 90),
                SessionReporter.timer(new byte[]{}, 117) + e.toString()
            );
        }

        // The caller gets the live shared map, or a fresh default map when no valid entry was
        // found. Changes to that default copy do not reach delayMap.
        return delayMap.isEmpty() ? defaultDelayMap() : delayMap;
    }

    public static void forceFetch() {
        requestConfig();
    }

    private static boolean isFetchDue() {
        // The network check comes first, so with no connection nothing is fetched, even when no
        // config is stored.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(
                SessionReporter.timer(new byte[]{}, 120),
                SessionReporter.timer(new byte[]{}, 35)
            );
            return false;
        }

        // With no stored config, a fetch is due regardless of the saved expiry.
        if (TextUtils.isEmpty(PrefsStore.getConfigString())) {
            return true;
        }

        // Due when the stored expiry has passed or lies more than two days ahead
        long expireAt = PrefsStore.getConfigExpireTime();
        long now = System.currentTimeMillis();
        // Example: an expiry 3 days ahead is 259,200,000 ms away, which is more than 172,800,000,
        // so a fetch is due.
        return expireAt < now || expireAt - now > expireIntervalMs;
    }

    private static void requestConfig() {
        // When the CommonUtil flag is set, this returns before any parameters are built or any
        // request is sent.
        if (CommonUtil.isDisabled(SessionReporter.timer(new byte[]{}, 239))) {
            return;
        }

        // Every value in the request is sent as a string, including fixed constants and the result
        // of the MIUI check.
        HashMap<String, String> params = new HashMap();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecoder3.closeButton(new byte[]{}, 237), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder3.closeButton(new byte[]{}, 128), CommonUtil.getDeviceId());
            params.put(SessionReporter.timer(new byte[]{}, 236), CommonUtil.getVersionName());
            params.put(
                StringDecoder3.closeButton(new byte[]{}, 86),
                CommonUtil.isMiui() ? SessionReporter.timer(new byte[]{}, 164)
                    : StringDecoder3.closeButton(new byte[]{}, 220)
            );
            params.put(SessionReporter.timer(new byte[]{}, 243), StringDecoder3.closeButton(new byte[]{}, 233));
            params.put(SessionReporter.timer(new byte[]{}, 37), AppContext.getAppId());
            params.put(SessionReporter.timer(new byte[]{}, 199), CommonUtil.getRegion());
            params.put(SessionReporter.timer(new byte[]{}, 30), DeviceUtil.getModel());
            params.put(SessionReporter.timer(new byte[]{}, 108), CommonUtil.getLanguage());
            params.put(SessionReporter.timer(new byte[]{}, 141), SessionReporter.timer(new byte[]{}, 237));

            String baseUrl = ConfigProvider.getInstance().getBaseUrl();
            // Only IOException is caught here. The reply is logged and handed to applyConfig even
            // when empty, and applyConfig then ignores it.
            String response = HttpClient.post(baseUrl, params, true);
            Logger2.info(
                SessionReporter.timer(new byte[]{}, 207),
                StringDecoder3.closeButton(new byte[]{}, 14) + baseUrl
                    + StringDecoder3.closeButton(new byte[]{}, 254) + response
            );
            applyConfig(response);
        } catch (IOException e) {
            Logger2.info(
                SessionReporter.timer(new byte[]{}, 160),
                SessionReporter.timer(new byte[]{}, 15) + e.toString()
            );
        }
    }

    /**
     * A new map is built on each call. Keys 1, 2 and 3 map to 1,000 ms, 15,000 ms and 900,000 ms
     * (15 minutes).
     */
    private static HashMap<Integer, Integer> defaultDelayMap() {
        HashMap<Integer, Integer> map = new HashMap();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void applyConfig(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject root = new JSONObject(payload);
                int code = root.optInt(SessionReporter.timer(new byte[]{}, 62));
                // Any code other than 0, or a missing code, which optInt reads as 0 and so also
                // passes, is ignored: the stored config and the expiry stay unchanged. For code 0,
                // the expiry is refreshed even when the nested object is absent. nextInt gives 0
                // to 86,399,999, so the new expiry is between 24 hours and just under 48 hours
                // away, which stays below expireIntervalMs.
                if (code == 0) {
                    String version = root.optString(StringDecoder3.closeButton(new byte[]{}, 117));
                    JSONObject object = root.optJSONObject(StringDecoder3.closeButton(new byte[]{}, 235));
                    if (object != null) {
                        JSONObject configObject = object.optJSONObject(SessionReporter.timer(new byte[]{}, 119));
                        if (configObject != null) {
                            // ConfigProvider is updated only when the inner object exists, but the
                            // outer object and the version are stored either way.
                            ConfigProvider.getInstance().update(configObject);
                        }

                        PrefsStore.setConfigData(object.toString());
                        PrefsStore.setConfigVersion(version);
                    }

                    // Next expiry: one to two days from now
                    PrefsStore.setConfigExpireTime(
                        System.currentTimeMillis() + 86400000L
                            + new Random().nextInt((int) 86400000L)
                    );
                }
            } catch (JSONException e) {
                Logger2.info(
                    SessionReporter.timer(new byte[]{}, 115),
                    StringDecoder3.closeButton(new byte[]{}, 144) + e.toString()
                );
            }
        }
    }
}
