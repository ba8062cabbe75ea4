package app.asset.crypto;

import android.os.SystemClock;

import java.util.Date;

/**
 * The time the app reports with. There is no time server: sync() anchors the time to the local clock,
 * and from then on getDate() runs on from that anchor by the monotonic clock, so later changes of the
 * device clock do not move it. synced tells whether a server time was applied; it stays false.
 */
public class ServerTimeSync {
    private static final ServerTimeSync instance = new ServerTimeSync();

    public boolean synced;

    private boolean anchored;
    private long anchorTime;
    private long anchorElapsed;

    public static ServerTimeSync instance() {
        return instance;
    }

    public synchronized void sync() {
        anchorTime = System.currentTimeMillis();
        anchorElapsed = elapsedRealtime();
        anchored = true;
    }

    public synchronized Date getDate() {
        if (!anchored) {
            return new Date();
        }
        return new Date(anchorTime + elapsedRealtime() - anchorElapsed);
    }

    /** Milliseconds since boot. */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
