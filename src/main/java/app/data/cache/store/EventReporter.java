/*
 * Counts incoming event strings and sends derived events through dispatch, which routes to
 * ReportSender with or without a parameter map. reportEvent counts eligible calls in a 60-second
 * elapsed-time window and sends a session event once more than 100 land in it. recordEvent
 * advances phase and matchCount, which reportStages checks for exact values, and keeps a short
 * list of timestamps. recordEvent also writes 2 into the 16-slot recentStates ring, recordAction
 * writes 1, and streakCount tracks how many slots hold 2. Both ring writers lock recentStates, and
 * isEligible filters the input before any counting or ring write.
 */
package app.data.cache.store;

import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import app.singleton.Singleton;
import app.tracking.internal.sdk.config.ReportSender;
import app.data.store.cache.Logger;
import app.store.app.cache.cache.StringDecoder;
import app.store.app.cache.cache.StringDecoder2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 事件上报器。
 *
 * <p>维护两层计数：
 * <ul>
 *   <li>基础层：phase 到达 20/30/40/50、matchCount 到达 10/20/30 时各发送一次对应事件。</li>
 *   <li>高级层：16 槽状态窗口，写入 1 或 2，计数达到 6 次则上报并清空窗口。</li>
 * </ul>
 */
public class EventReporter extends Singleton {
    /**
     * Single shared instance, so every caller updates the same counters.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    // 上报频率控制状态
    public long windowStart;
    public int requestCount;

    /**
     * Example: a window opens at 0 ms, and the 101st eligible call at 30 000 ms raises
     * requestCount to 101, restarts the window and sends the session event. A gap over 60 000 ms,
     * or a negative gap, restarts counting, and the current call counts as 1.
     */
    public void reportEvent(String str) {
        if (isEligible(str)) {
            Logger.logEvent(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 247) + requestCount + StringDecoder2.decode(new byte[]{}, 62) + windowStart);
            long currentTime = DeviceInfo.getElapsedRealtimeMillis();
            long timeSinceWindowStart = currentTime - windowStart;
            if (timeSinceWindowStart > 60000 || timeSinceWindowStart < 0) {
                windowStart = DeviceInfo.getElapsedRealtimeMillis();
                requestCount = 0;
            }
            requestCount++;
            if (requestCount > 100) {
                windowStart = DeviceInfo.getElapsedRealtimeMillis();
                requestCount = 0;
                reportSession();
            }
        }
    }

    // 基础层状态
    public int phase;
    public int matchCount;

    /**
     * Each check tests equality, not at-least. phase only grows, so each phase value sends its
     * event on one call only, and 21 sends nothing.
     */
    public void reportStages() {
        String stageMsg;

        int currentPhase = phase;
        if (currentPhase != 20) {
            if (currentPhase != 30) {
                if (currentPhase != 40) {
                    if (currentPhase == 50) {
                        stageMsg = StringDecoder.decode(new byte[]{}, 89);
                        send(stageMsg);
                    }
                } else {
                    stageMsg = StringDecoder.decode(new byte[]{}, 123);
                    send(stageMsg);
                }
            } else {
                stageMsg = StringDecoder2.decode(new byte[]{}, 36);
                send(stageMsg);
            }
        } else {
            stageMsg = StringDecoder2.decode(new byte[]{}, 113);
            send(stageMsg);
        }

        // Runs whether or not a phase event went out, so one call can send two events; other
        // values return without sending.
        int currentMatch = matchCount;
        if (currentMatch != 10) {
            if (currentMatch != 20) {
                if (currentMatch != 30) {
                    return;
                } else {
                    stageMsg = StringDecoder2.decode(new byte[]{}, 179);
                }
            } else {
                stageMsg = StringDecoder2.decode(new byte[]{}, 107);
            }
        } else {
            stageMsg = StringDecoder.decode(new byte[]{}, 238);
        }

        send(stageMsg);
    }

    // 高级层状态
    public final int[] recentStates = new int[16];
    public int eventIndex;
    public int streakCount;
    public ArrayList<Long> timestamps = new ArrayList<>();

    public void reportWithParams(Map<String, String> map) {
        dispatch(StringDecoder2.decode(new byte[]{}, 29), map);
        Logger.log(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 46));
    }

    /**
     * Returns false for null or empty input, and for any string whose lower-cased form contains
     * one of three decoded substrings.
     */
    public final boolean isEligible(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase();
        return (lowerCase.contains(StringDecoder.decode(new byte[]{}, 106)) || lowerCase.contains(StringDecoder2.decode(new byte[]{}, 94)) || lowerCase.contains(StringDecoder2.decode(new byte[]{}, 37))) ? false : true;
    }

    /**
     * Writes 1 into the next ring slot. If that slot held 2, the streak drops by one, which keeps
     * streakCount equal to the number of slots holding 2.
     */
    public void recordAction(String str) {
        if (isEligible(str)) {
            int[] iArr = this.recentStates;
            synchronized (iArr) {
                Logger.logEvent(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{0, 111, 1, 104, 28, 115, 1, 82, 58, 85, 34, 2, 34, 2, 97, 13, 100, 7, 108, 45, 67, 39, 116, 28, 115, 4, 71, 40, 93, 51, 71, 52, 20, 41, 9}, 109) + this.eventIndex + StringDecoder.decode(new byte[]{}, 132) + this.streakCount);
                int currentIndex = this.eventIndex;
                // 检查将被覆盖的槽
                int checkIndex = currentIndex % 16;
                if (this.recentStates[checkIndex] == 2) {
                    this.streakCount--;
                }
                // eventIndex keeps growing, and the modulo maps it back into the array, so index
                // 17 writes slot 1.
                this.recentStates[currentIndex % 16] = 1;
                this.eventIndex = currentIndex + 1;
            }
        }
    }

    public final void reportCompletion() {
        send(StringDecoder2.decode(new byte[]{}, 191));
        Logger.log(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 167));
    }

    public void send(String str) {
        dispatch(str, null);
    }

    public final void reportSession() {
        send(StringDecoder.decode(new byte[]{}, 227));
        Logger.log(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 119));
    }

    /**
     * A non-null map, even an empty one, goes through ReportSender.send; null goes through
     * sendEvent.
     */
    public void dispatch(String str, Map<String, String> map) {
        if (map != null) {
            ReportSender.send(str, map);
        } else {
            ReportSender.sendEvent(str);
        }
        // ReportSender hands the event to com.talmetec.EventReporter.trackEvent, the job of the
        // com.tracker.EventTracker.trackEvent that was called here too: one report per event
    }

    /**
     * str must be non-null because equals is called on it before any eligibility check. The
     * counters move before reportStages, so the thresholds see the new values.
     */
    public void recordEvent(String str) {
        this.phase++;

        if (str.equals(StringDecoder2.decode(new byte[]{}, 163))) {
            this.matchCount++;
        }

        // 保留最近 9 个时间戳，首尾间隔不超过 180 时清空并上报
        if (this.timestamps.size() >= 9) {
            if (this.timestamps.size() == 9) {
                long duration = DeviceInfo.getElapsedRealtimeMillis() - this.timestamps.get(0);
                if (duration <= 180) {
                    this.timestamps.clear();
                    this.send(StringDecoder2.decode(new byte[]{}, 255));
                } else {
                    this.timestamps.remove(0);
                    this.timestamps.add(DeviceInfo.getElapsedRealtimeMillis());
                }
            }
        } else {
            this.timestamps.add(DeviceInfo.getElapsedRealtimeMillis());
        }

        this.reportStages();

        if (this.isEligible(str)) {
            synchronized (this.recentStates) {
                Logger.logEvent(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 168) + this.eventIndex + StringDecoder.decode(new byte[]{}, 88) + this.streakCount);

                int currentIndex = this.eventIndex;
                // 检查将被覆盖的槽
                int checkIndex = currentIndex % 16;
                // Overwriting a 2 with 2 leaves the count unchanged; any other slot value adds
                // one.
                if (this.recentStates[checkIndex] != 2) {
                    this.streakCount++;
                }

                this.recentStates[currentIndex % 16] = 2;
                this.eventIndex = currentIndex + 1;

                Logger.logEvent(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 205) + this.eventIndex + StringDecoder2.decode(new byte[]{}, 215) + this.streakCount);

                // Example: six eligible calls on an empty ring with no recordAction between them
                // fill slots 0 to 5 with 2, and the sixth sends completion. Then the index, the
                // streak and the ring restart from zero.
                if (this.streakCount >= 6) {
                    this.reportCompletion();
                    this.eventIndex = 0;
                    this.streakCount = 0;
                    // Zeros are copied into the existing array so that both methods keep locking
                    // the same object.
                    int[] freshStates = new int[16]; // 默认全 0
                    System.arraycopy(freshStates, 0, this.recentStates, 0, freshStates.length);
                }
            }
        }
    }
}
