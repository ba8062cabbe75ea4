/*
 * Verifies app start-up: the manifest's application is a TrackingApplication, its start-up logs
 * exactly two messages under AppInitializer's tag in that order, and the launcher intent resolves
 * to GameActivity, whose window is shown once the activity is set up.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torvelia.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.TextDecoder;
import app.tracking.internal.sdk.config.TrackingApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationDrivesModulesAndLauncherOpens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TrackingApplication);
        List<String> messages = new ArrayList<>();
        // A fresh AppInitializer is created only to read its tag; the expected messages are built
        // at run time, so the assertion fixes their count and order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(new AppInitializer().tag)) {
            messages.add(item.msg);
        }
        assertEquals(List.of(TextDecoder.decode(new byte[]{}, 205), StringDecoder.closeButton(new byte[]{}, 3)), messages);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The launch intent is passed in so the activity starts the way the launcher would start
        // it.
        Activity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
