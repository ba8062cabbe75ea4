package app.stats.core;

import com.deviceinfo.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.text.crypto.decode.StringDecoder2;
import app.asset.text.crypto.decode.StringDecoder3;
import app.asset.crypto.PrefsStore;

/**
 * Accumulates foreground time, counted in whole seconds, for the current
 * session and for persisted lifetime, today and recent totals.
 */
public class UsageTimer {

    private static final UsageTimer sharedInstance = new UsageTimer();

    public long sessionMillis;
    public long todayMillis;
    public long recentMillis;
    public long lifetimeMillis;
    public long lastTickMillis;

    /** The app's one timer. */
    public static UsageTimer sharedInstance() {
        return sharedInstance;
    }

    /** The lifetime total (as kept in lifetimeMillis). */
    public long getTotalElapsedMillis() {
        return lifetimeMillis;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Accumulates the time elapsed since the last tick. */
    public void onResume() {
        updateUsage();
    }

    /**
     * Adds the whole seconds elapsed since the last tick to the session total
     * and to the saved lifetime total, and to the saved today / recent totals
     * when they apply, persisting each updated total, then moves the tick on by those seconds, so the
     * rest of a second counts at the next tick. Does
     * nothing until a tick has been set.
     */
    public void updateUsage() {
        long elapsed = 0;
        if (lastTickMillis > 0) {
            elapsed = (DeviceInfo.getElapsedRealtimeMillis() - lastTickMillis) / 1000;
            if (elapsed > 0) {
                sessionMillis += elapsed;

                lifetimeMillis = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 115), 0) + elapsed;
                PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 115), lifetimeMillis);

                if (isSavedToday()) {
                    todayMillis = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 186), 0) + elapsed;
                    PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 186), todayMillis);
                }
                if (isRecent()) {
                    recentMillis = PrefsStore.getLong(StringDecoder3.decode(new byte[]{}, 194), 0) + elapsed;
                    PrefsStore.putLong(StringDecoder3.decode(new byte[]{}, 194), recentMillis);
                }
            }
            lastTickMillis += elapsed * 1000;
        }
    }

    /** Stored timestamp lies within the last 24h. */
    public boolean isRecent() {
        long lastUpdateTime = PrefsStore.getLong(StringDecoder3.decode(new byte[]{}, 135), 0);
        long delta = System.currentTimeMillis() - lastUpdateTime;
        return delta > 0 && delta <= 24 * 60 * 60 * 1000;
    }

    /** Persisted date == today. */
    public boolean isSavedToday() {
        String today = getTodayDate();
        String savedDate = PrefsStore.getString(StringDecoder3.decode(new byte[]{}, 82), "");
        return savedDate.equals(today);
    }

    /** Starts measuring from now. */
    public void resetLastTick() {
        lastTickMillis = DeviceInfo.getElapsedRealtimeMillis();
    }

    public final String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 32), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }
}
