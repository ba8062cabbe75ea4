/*
 * Exercises the analytics path under Robolectric: events sent by callers, lifecycle-driven page
 * and usage timers, the rate, burst and streak rules in EventReporter, and a queue in
 * AnalyticsCore that flushes at thirty events. Every check reads MobclickAgent.events and
 * eventParams, which work as a recording channel shared by all tests in the process, so the
 * @Before method empties both before each test. Event names are built at run time by the decoders,
 * and the tests compare only how often each name was sent.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.base.IBase;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.crypto.PrefsStore;
import app.cache.report.ReportCache;
import app.data.cache.store.EventReporter;
import app.sdk.core.stats.event.AnalyticsCore;
import app.stats.core.UsageTimer;
import app.store.app.cache.cache.StringDecoder;
import app.store.app.cache.cache.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A page of the app's own analytics core (the ad SDK's activities carry IBase). */
    public static class CorePage extends Activity implements IBase {
    }

    @Before
    public void clearChannel() {
        MobclickAgent.events.clear();
        MobclickAgent.eventParams.clear();
    }

    /**
     * Counts how often eventId reached the recording channel; a name never sent gives 0, so the
     * helper also checks that something did not fire.
     */
    private static int sent(String eventId) {
        return Collections.frequency(MobclickAgent.events, eventId);
    }

    @Test
    public void eventFromACallerReachesEveryChannelOnce() {
        // Both entry points, the static trackEvent and an EventReporter instance, must each add
        // exactly one event, in call order; parameter values arrive as strings, so the integer 3
        // is read back as "3".
        com.talmetec.EventReporter.trackEvent("buy", Map.<String, Object>of("item", 3));
        new EventReporter().send("quit");
        assertEquals(List.of("buy", "quit"), MobclickAgent.events);
        assertEquals("3", MobclickAgent.eventParams.get(0).get("item"));
    }

    @Test
    public void statisticsModuleGetsTheLifecycleInOrderAndCountsForegroundTime() {
        // The analytics core must already hold the application context from app start, before any
        // activity exists.
        assertSame(RuntimeEnvironment.getApplication(), AnalyticsCore.getInstance().context);
        ActivityController<CorePage> page = Robolectric.buildActivity(CorePage.class).setup();
        // Under Robolectric, SystemClock.sleep advances the simulated clock, so the page stays
        // resumed for exactly 2000 ms; the 2100 bound only leaves room for time spent in setup.
        SystemClock.sleep(2000);
        page.pause();
        // the page time runs from the core page's resume to its pause
        long pageTime = PrefsStore.getLong("report_page_time", 0);
        assertTrue(pageTime >= 2000 && pageTime < 2100);
        // The test expects 2 after a 2000 ms stay, so this total is counted in whole seconds
        // despite the method's name.
        assertEquals(2, UsageTimer.sharedInstance().getTotalElapsedMillis());

        UsageTimer.sharedInstance().lifetimeMillis = 0;   // a restart keeps only what was saved
        page = Robolectric.buildActivity(CorePage.class).setup();
        SystemClock.sleep(3000);
        page.pause();
        // 5 is the 2 seconds from the first stay plus 3 from this one; because lifetimeMillis was
        // zeroed, the first 2 must come from what was saved.
        assertEquals(5, UsageTimer.sharedInstance().getTotalElapsedMillis());
    }

    @Test
    public void rateWindowSendsTheSessionEventPastHundredEventsAMinute() {
        EventReporter rules = new EventReporter();
        // Only send counts are compared against this name; its text is never needed.
        String session = StringDecoder.decode(new byte[]{}, 227);
        for (int i = 0; i < 100; i++) {
            rules.reportEvent("tap");
        }
        // The 61 s gap moves the first 100 taps out of the one-minute window, so the 101st tap
        // starts a new window and sends nothing.
        SystemClock.sleep(61000);
        rules.reportEvent("tap");
        assertEquals(0, sent(session));
        // Together with the tap after the gap these make 101 taps in one window, which crosses the
        // hundred limit exactly once.
        for (int i = 0; i < 100; i++) {
            rules.reportEvent("tap");
        }
        assertEquals(1, sent(session));
    }

    @Test
    public void milestonesBurstsAndStreaks() {
        EventReporter rules = new EventReporter();
        String match = StringDecoder2.decode(new byte[]{}, 163);
        for (int i = 0; i < 20; i++) {
            // The clock does not move during these 20 calls, so every one of them falls inside any
            // short time window.
            rules.recordEvent(match);
        }
        assertEquals(1, sent(StringDecoder2.decode(new byte[]{}, 113)));   // phase 20
        assertEquals(1, sent(StringDecoder.decode(new byte[]{}, 238)));    // 10 matches
        assertEquals(1, sent(StringDecoder2.decode(new byte[]{}, 107)));   // 20 matches
        // Twenty events at the same instant make two bursts of ten; for the streak, 20 events hold
        // three full runs of six, which matches three sends.
        assertEquals(2, sent(StringDecoder2.decode(new byte[]{}, 255)));   // 10 events within 180 ms, twice
        String streak = StringDecoder2.decode(new byte[]{}, 191);
        assertEquals(3, sent(streak));                                     // 6 in the window, 3 times

        // an action overwrites its own slot of the window, not slot 0
        rules = new EventReporter();
        // The channel is cleared by hand because this second reporter starts part-way through the
        // test, after the first half's sends.
        MobclickAgent.events.clear();
        rules.recordEvent("a");
        rules.recordAction("a");
        for (int i = 0; i < 5; i++) {
            rules.recordEvent("a");
        }
        // An event, an action and five more events give exactly one streak send, which holds only
        // if the action writes its own slot as the comment above states.
        assertEquals(1, sent(streak));
    }

    @Test
    public void queuedEventsGoOutAtThirty() {
        AnalyticsCore core = AnalyticsCore.getInstance();
        for (int i = 0; i < 29; i++) {
            core.track("level", new HashMap<String, Object>());
        }
        // ReportCache is a process-wide singleton; it gets the application here so its size can be
        // read after the 29 tracks.
        ReportCache.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(29, ReportCache.getInstance().size());
        assertEquals(0, sent("level"));
        // The 30th track empties the cache and sends all thirty queued events within this one
        // call.
        core.track("level", new HashMap<String, Object>());
        assertEquals(0, ReportCache.getInstance().size());
        assertEquals(30, sent("level"));
    }
}
