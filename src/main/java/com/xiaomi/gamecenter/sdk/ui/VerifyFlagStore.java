/*
 * Keeps boolean flags keyed by string in static state shared across the process. Every public
 * method is static synchronized, so all access goes through the class lock. Callers set a key true
 * or false and later read it with getFlag, which also records a OneTrack counter on each call that
 * PatchProxy does not take over.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;
import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class VerifyFlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class has only static members, so the private constructor stops instances from being
     * made.
     */
    private VerifyFlagStore() {
    }

    private static boolean enabled = false;

    private static final String key = SessionReporter.timer(new byte[]{}, 219);

    /**
     * Touched only inside the synchronized methods, so the HashMap needs no other locking; putting
     * a key again overwrites its earlier value.
     */
    private static Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public static synchronized void setFlagFalse(String flagKey) {
        if (PatchProxy.proxy(new Object[]{flagKey}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        flags.put(flagKey, false);
    }

    public static synchronized void setFlagTrue(String flagKey) {
        if (PatchProxy.proxy(new Object[]{flagKey}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        flags.put(flagKey, true);
    }

    public static synchronized boolean getFlag(boolean isAgelimit, String flagKey) {
        // The boolean argument is passed as a Byte of 1 or 0. A patch's boolean result comes back
        // boxed in result.result and is returned directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isAgelimit ? (byte) 1 : (byte) 0), flagKey}, null, changeQuickRedirect, true, 1089,
                new Class[]{boolean.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The counter is 2094 with an event type when isAgelimit is true, and 2092 with none when
        // it is false. It is recorded before the lookup, so a read of a missing key is counted
        // too.
        if (isAgelimit) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder3.closeButton(new byte[]{}, 125)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        // no stored flag counts as false
        Boolean flag = flags.get(flagKey);
        if (null == flag) {
            return false;
        } else {
            return flag;
        }
    }
}
