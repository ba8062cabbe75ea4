/*
 * Robolectric tests of small helpers: cutout safe insets on screens with and without an attached
 * window, XML config parsing, the installed version, and the device id with numbered Dispatcher
 * queries. The last test covers a precomposition layer's matte grouping and time remapping. Only
 * the device-id test sets up a GameActivity first without using it.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;
import com.xiaomi.ad.mediation.sdk.AnimatableValue;
import com.xiaomi.ad.mediation.sdk.CompositionLayer;
import com.xiaomi.ad.mediation.sdk.Composition;
import com.xiaomi.ad.mediation.sdk.LayerProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.config.ConfigParser;
import app.display.cutout.CutoutCompat;
import app.version.VersionChecker;
import device.identity.DeviceIdentity;
import ms.bz.bd.c.Pgl.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void safeAreaOfAScreenWithoutACutoutIsItsVisibleFrame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Rect frame = new Rect();
        game.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // With no cutout, the safe area is expected to equal the window's visible display frame
        // read just above.
        assertEquals(frame, CutoutCompat.getSafeInsets(game));
        assertFalse(CutoutCompat.hasNotch(game));

        // before its window is attached a screen reports no cutout
        Activity created = Robolectric.buildActivity(Activity.class).create().get();
        created.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, CutoutCompat.getSafeInsets(created));
        assertFalse(CutoutCompat.hasNotch(created));
    }

    @Test
    public void configParserKeepsTheTextOfEachChildElement() {
        // Each child element's text is looked up by its tag name. The self-closing empty element
        // has no text, so the default none comes back.
        ConfigParser config = ConfigParser.parse("<config><host>127.0.0.1</host><port>80</port><empty/></config>");
        assertEquals("127.0.0.1", config.get("host", "none"));
        assertEquals("80", config.get("port", "none"));
        assertEquals("none", config.get("empty", "none"));
        // An unclosed root element and an empty string both parse to null rather than to an empty
        // config.
        assertNull(ConfigParser.parse("<config>"));
        assertNull(ConfigParser.parse(""));
    }

    @Test
    public void versionCheckReadsTheInstalledVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(VersionChecker.isVersionChanged(app));
        assertEquals(1, VersionChecker.getVersionCode(app));
        assertEquals("1.0", VersionChecker.versionName);
    }

    @Test
    public void deviceIdIsMadeWhileInForegroundAndMssdkProvidersAnswerByFlag() throws Throwable {
        Robolectric.buildActivity(GameActivity.class).setup();
        DeviceIdentity identity = new DeviceIdentity();
        // The first call returns an empty string; moving lastAttemptTime back by 2000 ms lets the
        // next call produce an id.
        assertEquals("", identity.getDeviceId());
        identity.lastAttemptTime -= 2000;
        String id = identity.getDeviceId();
        // The round trip through UUID holds only for a lowercase 8-4-4-4-12 string, so the id must
        // be a canonical UUID.
        assertEquals(id, UUID.fromString(id).toString());

        // Code 6 returns the package name and code 8 the version name. Code 3 is only called, code
        // 4 must answer something, and an unknown code such as 99 gives null.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), Dispatcher.dispatch(6, 0, "", null));
        assertEquals("1.0", Dispatcher.dispatch(8, 0, "", null));
        Dispatcher.dispatch(3, 0, "", null);
        assertNotNull(Dispatcher.dispatch(4, 0, "", null));
        assertNull(Dispatcher.dispatch(99, 0, "", null));
    }

    @Test
    public void precompLayerLinksMattesAndRemapsTime() {
        Composition composition = new Composition(null, 0, 60, 30);
        tg matte = new tg("matte", 1, -1, tg.MatteType.NONE, 0, 0, 0, 1, null, composition);
        tg matted = new tg("shape", 2, -1, tg.MatteType.ADD, 0, 0, 0, 1, null, composition);
        tg plain = new tg("text", 3, 2, tg.MatteType.NONE, 0, 0, 0, 1, null, composition);
        List<tg> children = Arrays.asList(matte, matted, plain);
        // The composition is rebuilt so that it holds the three children; each child still refers
        // to the first, empty composition.
        composition = new Composition(children, 0, 60, 30);
        tg root = new tg("precomp", 0, -1, tg.MatteType.NONE, 100, 50, 0, 1, new AnimatableValue(0f, 2f), composition);
        CompositionLayer layer = new CompositionLayer(new v(composition, true), root, children, composition);

        // Three children yield two sublayers, the first being the ADD-matted shape, so the matte
        // layer is not kept as an entry of its own.
        assertEquals(2, layer.layers.size());
        assertSame(matted, layer.layers.get(0).getLayerModel());
        // Progress 0.5 on the root's time animation from 0 to 2 gives 1.
        layer.setProgress(0.5f);
        assertEquals(1f, layer.progressAnimation.getValue(), 0.001f);
        // A TIME_REMAP callback replaces the animated value, here with a constant 0.25 whatever
        // the progress.
        layer.setValueCallback(LayerProperty.TIME_REMAP, progress -> 0.25f);
        assertEquals(0.25f, layer.progressAnimation.getValue(), 0.001f);
        layer.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)), new Matrix(), 128);
    }
}
