/*
 * Checks that AppContextHolder follows real lifecycle transitions: it holds the application from
 * start, its current activity is the last one resumed, the top activity becomes null once every
 * activity has stopped, the first activity returns when it restarts, and the foreground flag
 * clears when nothing is started.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.tracking.internal.sdk.config.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void currentActivityFollowsTheResumedOne() {
        AppContextHolder holder = AppContextHolder.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), holder.getApplication());
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(first.get(), holder.getCurrentActivity());
        assertTrue(holder.isForeground());

        // A plain Activity resumed after GameActivity takes over as the current one.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), holder.getActivity());
        first.pause().stop();
        second.pause().stop().destroy();
        // With the first stopped and the second destroyed, no activity is left on top.
        assertNull(holder.getTopActivity());
        first.restart().resume();
        assertSame(first.get(), holder.getActivity());
        first.pause().stop();
        assertFalse(holder.isForeground());
    }
}
