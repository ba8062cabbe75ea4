/*
 * Fetches per-event remote configuration from a server and stores the results in ConfigCache with
 * a randomized expiry. A request starts from fetch or refresh, runs requestConfig on the calling
 * thread, and passes the reply through handleResponse, applyItems and applyItem, which branch into
 * helpers that each queue CacheEntry lists with saveItemsAsync. Two static maps hold shared state:
 * lastFetchTimes throttles repeat requests per name, and the fetching flag lets only one request
 * run at a time. ConfigHandler runs on the main looper and hands String payloads to background
 * tasks.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.config.HttpClient;
import com.xiaomi.onetrack.config.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder.decode;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.BaseActivityHelper;

public class CloudConfigManager {

  public static final String KEY_LIST = BaseActivityHelper.decode(new byte[] {}, 212);

  public static final String KEY_ITEMS = decode(new byte[] {}, 79);

  public static final String KEY_NAME = BaseActivityHelper.decode(new byte[] {}, 176);

  public static final String KEY_TIME = BaseActivityHelper.decode(new byte[] {}, 109);

  public static final String KEY_FLAG = decode(new byte[] {}, 175);

  public static final String KEY_CODE = decode(new byte[] {}, 92);

  public static final String KEY_EXTRAS = decode(new byte[] {}, 160);

  public static final String KEY_DATA = decode(new byte[] {}, 15);
  private static final int ACTION_STORE = 2;
  private static final String CONFIG_KEY_UNUSED =
      BaseActivityHelper.decode(new byte[] {}, 87);
  private static final String KEY_CONTENT = BaseActivityHelper.decode(new byte[] {}, 230);

  private static final String KEY_ENABLED = BaseActivityHelper.decode(new byte[] {}, 116);

  private static final String KEY_SAMPLE = decode(new byte[] {}, 29);

  private static final String KEY_VALUE = BaseActivityHelper.decode(new byte[] {}, 248);

  private static final String KEY_EXPIRE = BaseActivityHelper.decode(new byte[] {}, 72);

  private static final String KEY_SECTION = decode(new byte[] {}, 65);

  private static final String KEY_STATUS = BaseActivityHelper.decode(new byte[] {}, 101);

  private static final int RESULT_OK = 0;

  private static final int ACTION_UPDATE = 1;

  private static final int MAX_SAMPLE_RATE = 100;

  private static final long HALF_HOUR_MS = 30 * 60 * 1000;

  private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1000L;
  private static final int DEFAULT_VALUE = 0;
  /**
   * Guard flag for requestConfig; set with compareAndSet and cleared in a finally block, so a
   * failed request never leaves it stuck at true.
   */
  private static AtomicBoolean fetching = new AtomicBoolean(false);

  /**
   * Maps each event name to the earliest time it may be requested again, not to the time it was
   * last requested; markPending writes now plus half an hour.
   */
  private static ConcurrentHashMap<String, Long> lastFetchTimes =
      new ConcurrentHashMap<>();

  /**
   * Created on the main looper, so handleMessage always runs on the UI thread.
   */
  private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

  private static ConcurrentHashMap<String, Boolean> statusMap =
      new ConcurrentHashMap<>();

  public static ConcurrentHashMap<String, Boolean> getStatusMap() {
    return statusMap;
  }

  public static ConfigHandler getHandler() {
    return handler;
  }

  /**
   * Decide whether config fetch should proceed (throttling logic).
   */
  public static boolean needsFetch(String name) {
    // Consults only the half-hour throttle window; unlike refresh, it does not check network state
    // or cache expiry.
    return isStale(name);
  }

  private static boolean shouldRefresh(String name) {
    if (!NetworkUtils.isNetworkConnected()) {
      Logger2.debug(decode(new byte[] {}, 14), decode(new byte[] {}, 86));
      return false;
    }

    CacheEntry config = ConfigCache.getInstance().getConfig(name);
    if (config == null) {
      return true;
    }
    long cacheExpire = config.expireTime;
    long now = System.currentTimeMillis();
    // Refreshes when the cached expiry has passed or lies more than two days ahead. For example,
    // an expiry three days away counts as invalid and is refetched. Expiries set by applyItems are
    // at most two days out, so that case appears only when the clock has moved backwards.
    return cacheExpire < now || cacheExpire - now > TWO_DAYS_MS;
  }

  private static boolean isStale(String name) {
    Long nextFetchTime = lastFetchTimes.get(name);
    if (nextFetchTime == null) {
      return true;
    }
    long now = System.currentTimeMillis();
    long distance = nextFetchTime - now;
    // Example: if markPending stored now+30min and 10 minutes have passed, distance is 20 minutes,
    // so it is not stale. A negative distance means the window has ended. A distance over 30
    // minutes can only follow a backward clock change, and it is treated as stale.
    return distance < 0 || distance > HALF_HOUR_MS;
  }

  public static void fetch(List names) {
    // Skips both throttle checks and goes straight to requestConfig, which blocks on the network
    // call in the calling thread.
    requestConfig(names);
  }

  public static void refresh(String name) {
    if (shouldRefresh(name)) {
      ArrayList<String> list = new ArrayList<>();
      list.add(name);
      requestConfig(list);
    } else {
      Logger2.debug(
          decode(new byte[] {}, 174), BaseActivityHelper.decode(new byte[] {}, 3)
      );
    }
  }

  /**
   * Builds a JSON array with one object per name, holding the name and its current cached value.
   * An exception stops the loop, and the array built so far is returned.
   */
  private static String buildPayload(List<String> names) {
    JSONArray array = new JSONArray();
    JSONObject item;
    try {
      for (int i = 0; i < names.size(); i++) {
        item = new JSONObject();
        String eventName = names.get(i);
        item.put(BaseActivityHelper.decode(new byte[] {}, 88),
            eventName);
        String sections = ConfigCache.getInstance().getValue(eventName);
        item.put(BaseActivityHelper.decode(new byte[] {}, 131),
            sections);
        array.put(item);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return array.toString();
  }

  public static void scheduleTask(String name) {
    TaskExecutor.execute(new ConfigTask(name));
  }

  public static void handleResponse(String body, List<String> eventNames) {
    // An empty or null body is ignored without touching the throttle map.
    if (!TextUtils.isEmpty(body)) {
      try {
        JSONObject top = new JSONObject(body);
        // optInt returns 0 when the code field is missing, which equals RESULT_OK, so a reply
        // without a code is treated as success.
        int errCode = top.optInt(decode(new byte[] {}, 209));
        if (errCode == RESULT_OK) {
          // Throttling is recorded before the items are applied, so names stay throttled for half
          // an hour even if parsing below fails. If the data object is absent, the following call
          // throws and ends in the catch, which only logs.
          markPending(eventNames);
          JSONObject data = top.optJSONObject(
              decode(new byte[] {}, 85));
          JSONArray items = data.optJSONArray(
              BaseActivityHelper.decode(new byte[] {}, 161));

          applyItems(items, eventNames);
        }
      } catch (Exception ex) {
        Logger2.debug(
            decode(new byte[] {}, 150),
            BaseActivityHelper.decode(new byte[] {}, 233) + ex.toString());
      }
    }
  }

  private static void markPending(List<String> names) {
    if (names != null && names.size() != 0) {
      for (int i = 0; i < names.size(); i++) {
        lastFetchTimes.put(names.get(i), System.currentTimeMillis()
            + HALF_HOUR_MS);
      }
    }
  }

  private static void requestConfig(List<String> names) {
    Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 129),
        BaseActivityHelper.decode(new byte[] {}, 211) + names.toString());
    // When the feature is disabled, the request returns before touching the fetching flag.
    if (CommonUtil.isDisabled(BaseActivityHelper.decode(new byte[] {}, 191))) {
      return;
    }

    // If another request is already running, this call does nothing and the requested names are
    // not queued for later.
    if (fetching.compareAndSet(false, true)) {
      HashMap<String, String> params = new HashMap<>();
      try {
        Context context = AppContext.getContext();
        String oaid = OaidManager.getInstance().getOaid(context);
        params.put(decode(new byte[] {}, 232), oaid);
        params.put(BaseActivityHelper.decode(new byte[] {}, 185),
            CommonUtil
                .getOsVersion());

        String imei = CommonUtil.getImei();
        params.put(decode(new byte[] {}, 120), imei);
        String imeiMd5 = CommonUtil.isInternational()
            ? BaseActivityHelper.decode(new byte[] {}, 197)
            : decode(new byte[] {}, 197);
        params.put(decode(new byte[] {}, 199),
            imeiMd5);
        String aid =
            decode(new byte[] {}, 200);
        params.put(BaseActivityHelper.decode(new byte[] {}, 248),
            aid);
        params.put(BaseActivityHelper.decode(new byte[] {}, 184),
            AppContext.getAppId());
        params.put(BaseActivityHelper.decode(new byte[] {}, 147),
            CommonUtil.getRegion());
        params.put(BaseActivityHelper.decode(new byte[] {}, 209),
            DeviceUtil.getModel());
        String name = CommonUtil.getAppName();
        params.put(decode(new byte[] {}, 2), name);
        // The payload carries each name together with the value already cached for it.
        String payload = buildPayload(names);
        params.put(BaseActivityHelper.decode(new byte[] {}, 3),
            payload);
        String deviceId = AppContext.getDeviceId();
        params.put(BaseActivityHelper.decode(new byte[] {}, 88),
            deviceId);
        params.put(BaseActivityHelper.decode(new byte[] {}, 197),
            BaseActivityHelper.decode(new byte[] {}, 17));
        params.put(BaseActivityHelper.decode(new byte[] {}, 2),
            decode(new byte[] {}, 169));

        String url = ConfigProvider.getInstance().getConfigUrl();
        Logger2.debug(decode(new byte[] {}, 122),
            decode(new byte[] {}, 72) + url);

        // Synchronous HTTP POST; any exception it raises is logged by the catch below, and the
        // fetching flag is still cleared in finally.
        String response = HttpClient.post(url, params, true);
        Logger2.debug(
            decode(new byte[] {63, 79, 63, 124, 19, 125, 27, 114, 21, 64, 48, 84, 53, 65, 36, 86}, 126),
            BaseActivityHelper.decode(new byte[] {}, 190) + response);

        handleResponse(response, names);
      } catch (Exception ex) {
        Logger2.error(
            decode(new byte[] {}, 232),
            BaseActivityHelper.decode(new byte[] {}, 81)
                + ex.getMessage());
      } finally {
        fetching.set(false);
      }
    }
  }

  private static void applyItems(JSONArray items, List<String> eventNames)
      throws JSONException {
    Logger2.debug(decode(new byte[] {}, 124),
        BaseActivityHelper.decode(new byte[] {}, 6));
    // Expiry lands between one and two days from now.
    int randomMs = (new Random()).nextInt(24 * 60 * 60 * 1000);
    // Example: a random offset of 6 hours gives an expiry 30 hours from now. Spreading expiries
    // this way keeps names fetched together from all expiring at the same moment.
    long expireAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000 + randomMs;
    List<String> storedNames = new ArrayList<>();
    // With no items in the reply, every requested name gets a default entry, so it is not
    // requested again before the new expiry.
    if (items == null || items.length() <= 0) {
      saveKeysWithDefault(eventNames, expireAt);
      return;
    }
    for (int i = 0; i < items.length(); i++) {
      JSONObject entry = items.optJSONObject(i);
      String entryName =
          entry == null ? "" : entry.optString(BaseActivityHelper.decode(new byte[] {}, 237));
      Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 118),
          decode(new byte[] {}, 45) + entryName);
      // Entries that are null or have an empty name are skipped and not counted as stored, so
      // pruneMissing later gives them default entries.
      if (!TextUtils.isEmpty(entryName)) {
        storedNames.add(entryName);
        applyItem(entryName, entry, expireAt);
      }
    }

    // Runs after the loop so that storedNames is complete before missing names are worked out.
    pruneMissing(eventNames, expireAt, storedNames);
  }

  private static void applyItem(String name, JSONObject entry, long expireAt)
      throws JSONException {
    int version = entry == null ? 0 : entry.optInt(BaseActivityHelper.decode(new byte[] {}, 71));
    int localVersion = ConfigCache.getInstance().getExtraInt(name);

    Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 220),
        decode(new byte[] {}, 154) + localVersion + decode(new byte[] {}, 2) + version);

    // A local version of 0 always accepts the server entry. Otherwise an entry whose version is
    // not newer only refreshes the stored name and expiry. Example: local 3 and remote 3 go to
    // storeName, while local 3 and remote 4 continue to the action switch.
    if (localVersion > 0 && version <= localVersion) {
      storeName(entry, expireAt);
      return;
    }

    // A null entry yields -1 and falls to the logging branch. A missing action field yields 0,
    // which is handled like ACTION_UPDATE.
    int action = entry != null ? entry.optInt(BaseActivityHelper.decode(new byte[] {}, 174)) : -1;
    Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 136),
        decode(new byte[] {}, 228) + action);

    if (action == 0 || action == ACTION_UPDATE) {
      applyWithExtras(entry, expireAt, version);
    } else if (action == ACTION_STORE) {
      storeContent(entry, expireAt);
    } else {
      Logger2.debug(decode(new byte[] {}, 201),
          BaseActivityHelper.decode(new byte[] {}, 212));
    }
  }

  private static void storeContent(JSONObject entry, long expireAt) {
    ArrayList<CacheEntry> pending = new ArrayList();
    // Only entries that have the required field are stored. mergeExtras may return null on error,
    // and the entry is then saved with null extras.
    if (entry != null && entry.has(BaseActivityHelper.decode(new byte[] {}, 125))) {
      CacheEntry cacheEntry = new CacheEntry();
      cacheEntry.content = entry.optString(decode(new byte[] {}, 28));
      cacheEntry.name = entry.optString(
          BaseActivityHelper.decode(new byte[] {}, 198));
      cacheEntry.sampleRate = parseSampleLimit(entry);
      cacheEntry.expireTime = expireAt;
      cacheEntry.extras = mergeExtras(cacheEntry.name, entry);
      pending.add(cacheEntry);
    } else {
      Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 75),
          decode(new byte[] {}, 107));
    }

    if (!pending.isEmpty()) {
      ConfigCache.getInstance().saveItemsAsync(pending);
    } else {
      Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 14),
          decode(new byte[] {}, 8));
    }
  }

  private static void storeName(JSONObject entry, long expireAt) {
    ArrayList<CacheEntry> pendingNames = new ArrayList();
    if (entry != null) {
      CacheEntry cacheEntry = new CacheEntry();
      // Records just the name and the new expiry; content and sample rate stay at CacheEntry
      // defaults.
      cacheEntry.name = entry.optString(decode(new byte[] {}, 84));
      cacheEntry.expireTime = expireAt;
      pendingNames.add(cacheEntry);
    }

    if (!pendingNames.isEmpty()) {
      ConfigCache.getInstance().saveItemsAsync(pendingNames);
    } else {
      Logger2.debug(decode(new byte[] {}, 123),
          BaseActivityHelper.decode(new byte[] {}, 130));
    }
  }

  private static void applyWithExtras(JSONObject entry, long expireAt, int version)
      throws JSONException {
    ArrayList<CacheEntry> items = new ArrayList();
    if (entry != null) {
      CacheEntry cacheEntry = new CacheEntry();
      cacheEntry.content = entry.optString(decode(new byte[] {}, 49));
      cacheEntry.name = entry.optString(decode(new byte[] {}, 134));
      cacheEntry.sampleRate = parseSampleLimit(entry);
      cacheEntry.expireTime = expireAt;
      // When the server entry lacks the field, the array held in the existing cached entry's
      // extras is copied into the incoming JSON. This keeps the stored data when the reply omits
      // it, because the whole entry object becomes the new extras.
      if (!entry.has(decode(new byte[] {}, 130))) {
        CacheEntry existing = ConfigCache.getInstance().getConfig(cacheEntry.name);
        if (existing != null && existing.extras != null && existing.extras.optJSONArray(
            BaseActivityHelper.decode(new byte[] {}, 231)) != null) {
          JSONArray oldExtras =
              existing.extras.optJSONArray(
                  decode(new byte[] {}, 59));
          entry.put(decode(new byte[] {}, 14),
              oldExtras);
        }
      }
      cacheEntry.extras = entry;
      items.add(cacheEntry);
    }

    if (!items.isEmpty()) {
      ConfigCache.getInstance().saveItemsAsync(items);
    } else {
      Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 225),
          decode(new byte[] {}, 24));
    }
  }

  private static int parseSampleLimit(JSONObject entry) {
    try {
      // A missing field defaults to 100. Values outside 0–100 also fall back to 100; for example,
      // 150 and -5 both give 100.
      int value = entry.optInt(
          decode(new byte[] {}, 247), MAX_SAMPLE_RATE);
      if (value >= 0 && value <= MAX_SAMPLE_RATE) {
        return value;
      }
    } catch (Exception ex) {
      Logger2.debug(decode(new byte[] {}, 57),
          BaseActivityHelper.decode(new byte[] {}, 213) + ex.getMessage());
    }

    return MAX_SAMPLE_RATE;
  }

  /**
   * Merges the cached entry's array into the incoming JSON in place and returns that same object,
   * or null if anything throws.
   */
  private static JSONObject mergeExtras(String name, JSONObject next) {
    try {
      CacheEntry existing = ConfigCache.getInstance().getConfig(name);
      JSONArray keepArray = null;
      if (existing != null && existing.extras != null) {
        keepArray = existing.extras.optJSONArray(
            BaseActivityHelper.decode(new byte[] {}, 41));
      }

      JSONArray incoming =
          next.optJSONArray(
              BaseActivityHelper.decode(new byte[] {}, 231));
      JSONArray merged = mergeArrays(keepArray, incoming);
      next.put(BaseActivityHelper.decode(new byte[] {}, 231), merged);
    } catch (Exception ex) {
      Logger2.error(decode(new byte[] {}, 50),
          decode(new byte[] {}, 254) + ex.toString());
      return null;
    }

    return next;
  }

  /**
   * result begins as the same JSONArray object as base, so removals and appends change the array
   * still held by the cached entry's extras. For each incoming item, the first kept item with a
   * matching key is removed. The incoming item is then appended only if it passes the field test
   * below. An item that fails the test therefore deletes its match without replacing it.
   */
  private static JSONArray mergeArrays(JSONArray base, JSONArray incoming) {
    JSONArray result = base;
    for (int i = 0; incoming != null && i < incoming.length(); i++) {
      try {
        JSONObject incomingItem = incoming.optJSONObject(i);
        String incomingKey = incomingItem.optString(decode(new byte[] {}, 116));

        int j = 0;
        while (result != null && j < result.length()) {
          JSONObject kept = result.optJSONObject(j);
          String keptKey = kept.optString(decode(new byte[] {}, 86));
          if (TextUtils.equals(incomingKey, keptKey)) {
            // Only the first match is removed; break leaves any later duplicates in place.
            result.remove(j);
            break;
          }

          j++;
        }

        if (!incomingItem.has(decode(new byte[] {}, 221))
            || incomingItem.has(BaseActivityHelper.decode(new byte[] {}, 213))
            && !TextUtils.equals(
            incomingItem.optString(BaseActivityHelper.decode(new byte[] {}, 161)),
            decode(new byte[] {}, 142))) {
          // The array is created lazily, so a null base with nothing appended stays null.
          if (result == null) {
            result = new JSONArray();
          }

          result.put(incomingItem);
        }
      } catch (Exception ex) {
        Logger2.error(BaseActivityHelper.decode(new byte[] {}, 50),
            decode(new byte[] {}, 44) + ex.toString());
        // A null incoming item or a null kept item throws here, and the merge stops, returning
        // whatever has been merged so far.
        return result;
      }
    }

    return result;
  }

  private static void pruneMissing(
      List<String> eventNames, long expireAt, List<String> storedNames) {
    try {
      // Example: requesting a, b and c while the reply stores a and b gives c a default entry. The
      // caller's list is changed in place by removeAll.
      if (eventNames.size() != storedNames.size()) {
        eventNames.removeAll(storedNames);
        saveKeysWithDefault(eventNames, expireAt);
      }
    } catch (Exception e) {
      Logger2.error(
          BaseActivityHelper.decode(new byte[] {}, 79),
          BaseActivityHelper.decode(new byte[] {}, 173) + e.toString());
    }
  }

  private static void saveKeysWithDefault(List<String> eventNames, long expireAt) {
    try {
      ArrayList<CacheEntry> items = new ArrayList();

      for (int i = 0; i < eventNames.size(); i++) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.name = eventNames.get(i);
        // Default entries have a full sample rate of 100 and no content.
        cacheEntry.sampleRate = MAX_SAMPLE_RATE;
        cacheEntry.expireTime = expireAt;
        items.add(cacheEntry);
      }

      ConfigCache.getInstance().saveItemsAsync(items);
    } catch (Exception ex) {
      Logger2.error(
          decode(new byte[] {}, 159),
          decode(new byte[] {}, 195) + ex.toString());
    }
  }


  /**
   * Hands the event to TaskExecutor so that the caller does not block.
   */
  public static void submitDelayed(JSONObject event) {
    TaskExecutor.execute(new DelayedSendTask(event));
  }

  public static class ConfigHandler extends Handler {

    private ConfigHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      Logger2.debug(decode(new byte[] {}, 185),
          decode(new byte[] {}, 243)
              + msg.what);
      // Only message code 0 is handled; other codes are just logged.
      if (msg.what == 0) {
        String payload;
        try {
          if (msg.obj == null) {
            Logger2.debug(BaseActivityHelper.decode(new byte[] {}, 243),
                BaseActivityHelper.decode(new byte[] {}, 11));
            return;
          }

          // A non-String obj throws ClassCastException, which the catch below logs.
          payload = (String) msg.obj;
          Logger2.debug(
              decode(new byte[] {}, 115),
              decode(new byte[] {}, 217) + payload);
          // The handler passes itself to the task, which lets the background work post back to the
          // main looper.
          TaskExecutor.execute(new HandlerTask(this, payload));
        } catch (Exception ex) {
          Logger2.error(
              BaseActivityHelper.decode(new byte[] {}, 232),
              BaseActivityHelper.decode(new byte[] {}, 160) + ex.getMessage());
        }
      }
    }
  }
}
