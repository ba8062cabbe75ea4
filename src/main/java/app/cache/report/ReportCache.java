/*
 * Holds four identifier strings and a list of keyed JSON records in static fields, mirrors them
 * into preferences, and attaches them to each analytics event that reportEvent sends. Values
 * arrive through handleResponse, which passes some responses to loadFromMap; that method updates
 * the fields and persists them through saveString, and loadPreferences restores them on a later
 * start. Before records are attached, removeExpiredRecords drops entries whose stored date is
 * older than the server date, at most once per process. A separate instance queue holds [name,
 * values JSON] pairs in preferences until flushPending hands them to ReportSender. init should run
 * before the first saveEvent, since each save writes the whole in-memory queue over the stored
 * one.
 */
package app.cache.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.store.DeviceStore;
import app.sdk.core.stats.event.AnalyticsCore;
import app.data.store.cache.Logger;
import app.asset.crypto.PrefsStore;
import app.asset.crypto.ServerTimeSync;
import app.strings.app.decoder.StringDecoder;
import app.strings.app.decoder.StringDecoder2;
import app.tracking.internal.sdk.config.ReportSender;

public class ReportCache {
    /**
     * Created lazily by getInstance with no locking; the identifier and record state are static,
     * so every instance shares them.
     */
    public static ReportCache instance;
    /**
     * The identifiers default to empty strings, so reportEvent leaves them out until a value has
     * been loaded.
     */
    public static String userId = "";
    public static String deviceId = "";
    public static String accountId = "";
    public static String sessionId = "";
    /**
     * Stays null until loadPreferences parses a stored array or loadFromMap stores its first
     * record.
     */
    public static JSONArray records;
    /**
     * Set on the first real pruning pass, so removeExpiredRecords prunes at most once while the
     * process lives.
     */
    public static boolean cleaned = false;

    public static ReportCache getInstance(){
        if(instance == null){
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * Runs three independent checks on the map. Any exception, such as a value that is not a
     * String, is caught here and skips all later steps for that call.
     */
    public static void loadFromMap(Map<String, Object> params){
        try{
            if(params.containsKey(StringDecoder.decode(new byte[]{}, 191))){
                userId = (String)params.get(StringDecoder2.decode(new byte[]{}, 42));
                saveString(StringDecoder2.decode(new byte[]{}, 152), userId);
            }
            if(params.containsKey(StringDecoder.decode(new byte[]{}, 231))){
                String type = (String) params.get(StringDecoder2.decode(new byte[]{}, 38));
                String value = (String) params.get(StringDecoder.decode(new byte[]{}, 132));
                // Only one of the three identifier types matches; an unknown type changes nothing.
                if(TextUtils.equals(StringDecoder.decode(new byte[]{}, 206), type)){
                    deviceId = value;
                    saveString(StringDecoder2.decode(new byte[]{}, 28), deviceId);

                }else if(TextUtils.equals(StringDecoder.decode(new byte[]{}, 215), type)){
                    accountId = value;
                    saveString(StringDecoder.decode(new byte[]{}, 231), accountId);

                }else if(TextUtils.equals(StringDecoder2.decode(new byte[]{}, 58), type)){
                    sessionId = value;
                    saveString(StringDecoder.decode(new byte[]{}, 229), sessionId);
                }
            }
            if(params.containsKey(StringDecoder.decode(new byte[]{}, 47))){
                String key = (String) params.get(StringDecoder2.decode(new byte[]{}, 86));
                // Optional fields default to empty strings, so a stored record always has all four
                // fields.
                String reporter = "";
                String stat_event = "";
                String event = "";
                if(params.containsKey(StringDecoder2.decode(new byte[]{}, 164))){
                    reporter = (String) params.get(StringDecoder2.decode(new byte[]{}, 140));
                }
                if(params.containsKey(StringDecoder2.decode(new byte[]{}, 194))){
                    event = (String) params.get(StringDecoder2.decode(new byte[]{}, 247));
                }
                if(params.containsKey(StringDecoder.decode(new byte[]{}, 104))){
                    stat_event = (String) params.get(StringDecoder.decode(new byte[]{}, 163));
                }
                // Upsert: the first record whose saved key equals the incoming key is overwritten
                // in place and the search stops; otherwise a new record is appended.
                boolean isNewRecord = true;
                if(records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);
                        if (record.has(StringDecoder.decode(new byte[]{}, 141))) {
                            String saved_key = record.getString(StringDecoder2.decode(new byte[]{}, 99));
                            if (TextUtils.equals(saved_key, key)) {
                                isNewRecord = false;
                                record.put(StringDecoder.decode(new byte[]{}, 140), key);
                                record.put(StringDecoder2.decode(new byte[]{}, 121), reporter);
                                record.put(StringDecoder2.decode(new byte[]{}, 154), event);
                                record.put(StringDecoder.decode(new byte[]{}, 108), stat_event);
                                break;
                            }
                        }
                    }
                }else{
                    // A non-null but empty array is kept as it is; only null needs a new array
                    // before the append below.
                    if(records == null){
                        records = new JSONArray();
                    }
                }
                if(isNewRecord){
                    JSONObject record = new JSONObject();
                    record.put(StringDecoder.decode(new byte[]{}, 167), key);
                    record.put(StringDecoder2.decode(new byte[]{}, 188), reporter);
                    record.put(StringDecoder.decode(new byte[]{}, 125), event);
                    record.put(StringDecoder2.decode(new byte[]{}, 170), stat_event);
                    records.put(record);
                }
                // The whole array is saved on each call, so the stored copy always matches memory
                // after an update.
                saveString(StringDecoder2.decode(new byte[]{}, 61), records.toString());
            }
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }

    public static void removeExpiredRecords(){
        // A zero server time means the clock is not yet known; the call then returns without
        // setting cleaned, so a later call can still prune.
        long server_time = ServerTimeSync.instance().getDate().getTime();
        if(server_time != 0 && !cleaned) {
            cleaned = true;
            if (records != null && records.length() > 0) {
                for (int i = 0; i < records.length(); i++) {
                    try {
                        JSONObject record = (JSONObject) records.get(i);
                        if (record.has(StringDecoder2.decode(new byte[]{}, 40))) {
                            String dt = record.getString(StringDecoder.decode(new byte[]{}, 141));
                            // Each date string is split into three numeric parts and compared part
                            // by part. For example, stored parts 3,4,7 against current parts 3,4,8
                            // match on the first two, and 8 > 7, so the record is removed.
                            String[] cvs1 = dt.split(StringDecoder2.decode(new byte[]{}, 25));
                            Date date = ServerTimeSync.instance().getDate();
                            date = new Date(date.getTime());
                            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 206));
                            String nowString = format.format(date);
                            String[] cvs2 = nowString.split(StringDecoder.decode(new byte[]{}, 31));
                            // drops records whose date parts lie before the current server date
                            if ((Integer.parseInt(cvs2[0]) > Integer.parseInt(cvs1[0])) ||
                                    (Integer.parseInt(cvs2[0]) == Integer.parseInt(cvs1[0]) && Integer.parseInt(cvs2[1]) > Integer.parseInt(cvs1[1])) ||
                                    (Integer.parseInt(cvs2[0]) == Integer.parseInt(cvs1[0]) && Integer.parseInt(cvs2[1]) == Integer.parseInt(cvs1[1])) &&
                                            (Integer.parseInt(cvs2[2]) > Integer.parseInt(cvs1[2]))) {
                                // JSONArray.remove exists only from API 19, so on older devices
                                // expired records stay in the list.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    records.remove(i);
                                    // Stepping back keeps the loop on the element that shifted
                                    // into the removed slot.
                                    i--;
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        // A record whose date cannot be parsed is only logged, and the loop moves
                        // on to the next record.
                        tr.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Null or empty values are never written, so a stored value is not cleared, even though the
     * caller's static field may already hold the empty value.
     */
    public static void saveString(String key, String value){
        if(!TextUtils.isEmpty(value)){
            PrefsStore.putString(key, value);
        }
    }

    public HashMap<String, Object> buildRecord(final int key, final String reporter, final String event){
        HashMap<String, Object> record = new HashMap<>();
        // The int key is autoboxed to an Integer in the map.
        record.put(StringDecoder2.decode(new byte[]{}, 46), key);
        record.put(StringDecoder2.decode(new byte[]{}, 6), reporter);
        record.put(StringDecoder.decode(new byte[]{}, 82), event);
        return record;
    }

    public void reportEvent(int eventKey){
        Logger.log(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 229));
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // The event key is sent as a decimal string.
        params.put(StringDecoder.decode(new byte[]{}, 10), eventKey + "");
        if(!TextUtils.isEmpty(userId)){
            params.put(StringDecoder2.decode(new byte[]{}, 166), userId);
        }
        if(!TextUtils.isEmpty(deviceId)){
            params.put(StringDecoder.decode(new byte[]{}, 87), deviceId);
        }
        if(!TextUtils.isEmpty(accountId)){
            params.put(StringDecoder2.decode(new byte[]{}, 198), accountId);
        }
        if(!TextUtils.isEmpty(sessionId)){
            params.put(StringDecoder.decode(new byte[]{}, 22), sessionId);
        }
        // Expired records are pruned first, and the list is attached only if anything is left.
        if(records != null && records.length() > 0){
            removeExpiredRecords();
            if(records.length() > 0){
                params.put(StringDecoder2.decode(new byte[]{}, 164), records.toString());
            }
        }
        HashMap<String, Object> extras = DeviceStore.getInstance().pending;
        if(extras != null && extras.size() > 0){
            // Pending extras are merged last, so they replace any identifier or record entry
            // stored under the same key.
            params.putAll(extras);
            Logger.log(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 211) + extras.size());
        }
        AnalyticsCore.getInstance().track(StringDecoder.decode(new byte[]{}, 133), params);
    }

    public void handleResponse(String url, Map<String, Object> params){
        // The two URL checks are independent, so a single URL could match both.
        if(TextUtils.equals(StringDecoder2.decode(new byte[]{}, 2), url)){
            if(params.containsKey(StringDecoder.decode(new byte[]{}, 218))){
                userId = (String)params.get(StringDecoder.decode(new byte[]{}, 143));
                saveString(StringDecoder.decode(new byte[]{}, 1), userId);
            }
        }
        if(TextUtils.equals(StringDecoder2.decode(new byte[]{}, 129), url) || TextUtils.equals(StringDecoder2.decode(new byte[]{}, 52), url)){
            loadFromMap(params);
        }
    }

    public void loadPreferences(){
        // A missing preference yields an empty string, which reportEvent then skips.
        userId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 75), "");
        deviceId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 127), "");
        accountId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 242), "");
        sessionId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 206), "");
        String datas = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 180), "");
        // The records field is replaced only when a non-empty, parseable array is stored;
        // otherwise it keeps its current value, which may still be null.
        if(datas.length() > 0){
            try {
                records = new JSONArray(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // The analytics core's event queue (AnalyticsCore): each event waits in the preferences, as [name, JSON of
    // its values], until the core has 30 of them or a record comes, then all go to the report sender.
    private static final String QUEUE_KEY = "report_queue";
    private static final String TIME_KEY = "report_page_time";
    private JSONArray queue = new JSONArray();

    public void init(Context context) {
        try {
            // Missing or malformed stored data leaves an empty queue.
            queue = new JSONArray(PrefsStore.getString(QUEUE_KEY, "[]"));
        } catch (JSONException e) {
            queue = new JSONArray();
        }
    }

    public void saveEvent(String event, String values) {
        // Each entry is a two-element array: index 0 holds the name and index 1 holds the values
        // string that flushPending parses.
        queue.put(new JSONArray().put(event).put(values));
        PrefsStore.putString(QUEUE_KEY, queue.toString());
    }

    public void saveRecord(String tag, String values) {
        saveEvent(tag, values);
    }

    public void add(String event, Map<String, Object> values) {
        // The map is serialized to a JSON object string, which flushPending later parses back key
        // by key.
        saveEvent(event, new JSONObject(values).toString());
    }

    public int size() {
        return queue.length();
    }

    /** Sends what is queued. */
    public void start() {
        flushPending();
    }

    public void flushPending() {
        // The queue is swapped out and the stored copy reset before sending, so events saved
        // during the loop go into the new queue and are not sent twice.
        JSONArray sending = queue;
        queue = new JSONArray();
        PrefsStore.putString(QUEUE_KEY, "[]");
        for (int i = 0; i < sending.length(); i++) {
            try {
                JSONArray item = sending.getJSONArray(i);
                // getString turns non-string JSON values into their text form, so the sender
                // always receives string values.
                JSONObject values = new JSONObject(item.getString(1));
                HashMap<String, String> params = new HashMap<>();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, values.getString(key));
                }
                ReportSender.send(item.getString(0), params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Adds the time (ms) a page of the core was shown to the saved total. */
    public void addTime(int millis) {
        // The int milliseconds are added to a stored long total, read and written back on each
        // call, starting from 0.
        PrefsStore.putLong(TIME_KEY, PrefsStore.getLong(TIME_KEY, 0) + millis);
    }
}
