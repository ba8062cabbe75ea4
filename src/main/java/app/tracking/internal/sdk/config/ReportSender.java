/*
 * Reports named analytics events to EventReporter, each with a map of string parameters, and loads
 * a page in the background for a callback. send, sendValue and sendEvent all pass through
 * sendRequest, which copies the parameters and forwards them. updateLevel uses the shared static
 * level and startTime to turn each new, higher level from 1 to 3 into an event carrying the CPU
 * ABI and the elapsed time.
 */
package app.tracking.internal.sdk.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.core.strings.codec.text.StringDecoder2;
import app.core.strings.codec.text.TextDecoder;
import app.message.HttpResult;
import app.message.PageLoader;
import app.task.TaskRunner;
import app.tracking.internal.core.util.Logger;
import app.asset.crypto.PrefsStore;
import app.stats.core.UsageTimer;

public final class ReportSender {
    /**
     * Highest level seen so far. -1 means none yet, so the first call with 0 or more counts as
     * new.
     */
    public static int level = -1;
    /**
     * Time in ms of the first level increase. 0 means it is unset, and getStartTime returns it
     * unchanged.
     */
    public static long startTime;

    public interface Callback {
        void onResult(String result);
    }

    public static void send(String event, Map<String, String> params) {
        sendRequest(event, params, false);
    }

    /**
     * Builds a one-entry map keyed by the event name itself, so sendEvent("x") sends event x with
     * the map {x: x}.
     */
    public static void sendValue(String event, String value) {
        ArrayMap arrayMap = new ArrayMap(1);
        arrayMap.put(event, value);
        send(event, arrayMap);
    }

    public static void sendRequest(String event, Map<String, String> params, boolean z) {
        // Copies params into a new map so the reporter never receives the caller's map. Null
        // params give an empty map.
        Map hashMap = new HashMap();
        if (params != null) {
            for (Object obj : params.keySet()) {
                hashMap.put(obj, params.get(obj));
            }
        }
        Logger.log(TextDecoder.decode(new byte[0], 148), StringDecoder2.decode(new byte[0], 22) + event);
        EventReporter.trackEvent(event, hashMap);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void sendEvent(String event) {
        sendValue(event, event);
    }

    /**
     * Runs the load in a task posted to TaskRunner, so this method returns before the request
     * ends. The callback, when not null, is called from inside that task.
     */
    public static void sendAsync(final String value, final Callback callback) {
        Logger.log(StringDecoder2.decode(new byte[0], 222), TextDecoder.decode(new byte[0], 183) + value);
        TaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResult fetchPage = new PageLoader().fetchPage(value, "");
                // Only HTTP 200 passes the body on. Any other code passes an empty string, so an
                // empty body looks the same as a failure.
                if (fetchPage.getCode() == 200) {
                    Logger.log(TextDecoder.decode(new byte[0], 175), TextDecoder.decode(new byte[0], 84) + fetchPage.getBody());
                    if (callback != null) {
                        callback.onResult(fetchPage.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(StringDecoder2.decode(new byte[0], 165), TextDecoder.decode(new byte[0], 127));
                }
            }
        });
    }

    public static void updateLevel(int i) {
        // Each level is reported only once, in ascending order
        if (i > level) {
            level = i;
            // Set only on the first increase, even for level 0, which sends nothing but starts the
            // clock.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            String name;
            switch (level) {
                case 1:
                    name = TextDecoder.decode(new byte[0], 143);
                    break;
                case 2:
                    name = TextDecoder.decode(new byte[0], 101);
                    break;
                case 3:
                    name = StringDecoder2.decode(new byte[0], 201);
                    break;
                // A level above 3 still raises level and sends nothing. After that, calls with
                // levels 1 to 3 are ignored.
                default:
                    name = "";
                    break;
            }
            if (name.length() > 0) {
                Map<String, String> arrayMap = new ArrayMap(1);
                arrayMap.put(StringDecoder2.decode(new byte[0], 82), Build.CPU_ABI);
                // Elapsed time since the first level, capped at ten minutes and rounded down to 100 ms
                long currentTimeMillis = System.currentTimeMillis() - startTime;
                if (currentTimeMillis > 600000) {
                    currentTimeMillis = 600000;
                } else if (currentTimeMillis < 0) {
                    // A negative difference, as after the system clock moves back, is reported as
                    // -1. For example, 12,345 ms becomes 12,300 and 700,000 ms becomes 600,000.
                    currentTimeMillis = -1;
                } else {
                    currentTimeMillis = (currentTimeMillis / 100) * 100;
                }
                arrayMap.put(StringDecoder2.decode(new byte[0], 177), "" + currentTimeMillis);
                // For this one level name, an extra event is sent first with the same parameters.
                if (name.equals(TextDecoder.decode(new byte[0], 49))) {
                    send(StringDecoder2.decode(new byte[0], 17), arrayMap);
                }
                send(name, arrayMap);
                // Sends a further event with UsageTimer's total elapsed time, but only while a
                // stored int reads 0. A stored int is set to 1 before the send.
                if (TextUtils.equals(name, StringDecoder2.decode(new byte[0], 23)) && PrefsStore.getInt(StringDecoder2.decode(new byte[0], 103), 0) == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    String elapsed = "" + UsageTimer.sharedInstance().getTotalElapsedMillis();
                    hashMap.put(TextDecoder.decode(new byte[0], 56), elapsed);
                    PrefsStore.putInt(StringDecoder2.decode(new byte[0], 14), 1);
                    send(TextDecoder.decode(new byte[0], 24), hashMap);
                }
            }
        }
    }
}
