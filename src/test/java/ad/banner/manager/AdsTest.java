/*
 * Robolectric tests that drive ad requests from AdManager through AdRouter into each format's
 * manager (banner, feed, interstitial, reward video, template, splash) and into a card view. Each
 * test checks the ordered event strings the AdManager listener collects and the texts that appear
 * on screen. Loads are posted to the main looper, so every test has to idle it before results show
 * up. The helpers find views by walking the window's view tree.
 */
package ad.banner.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.ljzw.mi.GameActivity;
import com.jh.ljzw.mi.R;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import ad.popup.core.feed.FeedAdHolder;
import app.ad.view.MediaCardView;
import app.common.app.core.core.StringDecoder;
import app.common.app.core.core.StringDecoder2;
import sdk.ads.adapter.model.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Every event string the listener receives, in arrival order; tests compare the whole list or
     * slices of it.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing the static singletons gives each test an uninitialized SDK and an empty request
        // queue; without this, init state and queued requests from one test would carry into the
        // next.
        SdkInitializer.instance = null;
        AdRouter.instance = null;
        SplashAdManager.instance = null;
        AdManager.getInstance().adapter = null;
        // Feed ads come with an icon unless a test turns this static flag off, as the feed test
        // does for its last case.
        MMFeedAd.withIcon = true;
        // A fully set-up GameActivity provides the window whose decor view screen() searches and
        // in which the ad views are placed.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdManager.getInstance().setListener((request, event) -> events.add(event));
    }

    /**
     * Runs the main-looper tasks that fall due within the given time; idle(0) runs only those
     * already due, which is enough for posted loads to finish.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private AdRequest request(String posId) {
        return AdManager.getInstance().request("ad", posId);
    }

    /** The texts of the views under a view. */
    private static String texts(View view) {
        // Each TextView contributes its text followed by ';', in depth-first child order, so
        // "Banner ad banner-1;Close;" means those two TextViews sit next to each other in that
        // order; other leaf views add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private void click(View root, String text) {
        // An exact match through contentEquals, so "Close" does not match a longer text; the walk
        // keeps going after a hit and clicks every TextView with that text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void gameRequestReachesTheFrontThroughTheAdapterAndTimesOut() {
        AdRequest request = request("pos-1");
        // Loading through AdManager picks the adapter and queues the request in AdRouter; idle(0)
        // runs the SDK init, which empties the queue; with no load result before LOAD_TIMEOUT_MS,
        // the only event is the timeout error and the request ends released.
        AdManager.getInstance().load(request);
        assertTrue(AdManager.getInstance().adapter instanceof com.ar.valmedex.AdAdapter);
        // The queue is keyed by the request id as a string, hence "" + id.
        assertEquals(request, AdRouter.getInstance().adMap.get("" + request.getId()));
        idle(0);
        assertTrue(SdkInitializer.getInstance().isInitialized());
        assertTrue(AdRouter.getInstance().adMap.isEmpty());
        idle(AdManager.LOAD_TIMEOUT_MS);
        assertEquals(List.of("error load timeout"), events);
        assertEquals(AdRequest.STATE_RELEASED, request.getState());
    }

    @Test
    public void initFailureKeepsTheQueueForTheNextStart() {
        AdRouter front = AdRouter.getInstance();
        // An empty source makes the init fail; the request stays queued (size 1) and requesting is
        // cleared, so the next loadSource with a non-empty id initializes and drains it.
        front.loadSource("");
        AdRequest request = request("pos-1");
        front.load(request);
        idle(0);
        assertTrue(!SdkInitializer.getInstance().isInitialized() && !front.requesting);
        assertEquals(1, front.adMap.size());
        front.loadSource("app-1");
        idle(0);
        assertTrue(SdkInitializer.getInstance().isInitialized());
        assertTrue(front.adMap.isEmpty());
    }

    @Test
    public void requestsOpenedBeforeTheSdkIsReadyAreAllRoutedOnceItIs() {
        AdRouter front = AdRouter.getInstance();
        // Two requests and one built from type, app, position and source strings are opened before
        // the SDK is ready; three "loaded" events after one idle show that none was dropped.
        front.openSplash(request("feed-1"), "game");
        front.openSplash(request("feed-2"), "game");
        front.openSplash("feed", "app-1", "feed-3", "game");
        idle(0);
        assertEquals(3, events.stream().filter("loaded"::equals).count());
    }

    @Test
    public void bannerShowsItsFirstAdInTheContainer() {
        BannerAdManager banner = AdRouter.getInstance().bannerManager;
        banner.scheduleLoad(request("banner-1"), new AdConfig(activity));
        idle(0);
        // The first ad is placed in the activity's container with a Close control; clicking it
        // adds "closed" as the fourth event.
        assertTrue(texts(screen()).contains("Banner ad banner-1;Close;"));
        assertEquals(List.of("loaded", "shown", "show finished"), events);
        click(screen(), "Close");
        assertEquals("closed", events.get(3));

        AdRequest released = request("banner-2");
        // A request released before its load runs and a request with an empty position id must
        // each end in an error event, giving two errors after index 4, and banner-2 must never
        // appear.
        banner.scheduleLoad(released, new AdConfig(activity));
        released.release();
        banner.scheduleLoad(request(""), new AdConfig(activity));
        idle(0);
        assertEquals(2, events.subList(4, events.size()).stream().filter(e -> e.startsWith("error")).count());
        assertTrue(!texts(screen()).contains("banner-2"));
    }

    @Test
    public void feedFillsTheHolderAndItsPopupRegistersTheViews() throws Exception {
        AdRequest request = request("feed-1");
        // The entry holds JSON text with a nested object and a one-item array; the loaded holder
        // is then expected to report exactly one image.
        request.params.put(StringDecoder.decode(new byte[]{}, 27), new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 62), new JSONObject())
                .put(StringDecoder2.decode(new byte[]{}, 33), new JSONArray().put(new JSONObject())).toString());
        FeedAdCache feed = AdRouter.getInstance().feedCache;
        feed.loadAd(request);
        idle(0);
        // Holders are kept by request id until releaseAd removes them, which the size check
        // further down confirms.
        FeedAdHolder holder = feed.adHolders.get(request.getId());
        assertEquals("Feed ad feed-1", holder.getDescription());
        assertNotNull(holder.getLogo());
        assertEquals(1, holder.getImages().size());
        assertTrue(texts(screen()).contains("Feed ad feed-1;"));
        assertEquals(List.of("loaded", "shown"), events);
        // Clicking the view with this id on screen must produce "clicked" as the third event.
        screen().findViewById(R.id.k8v).performClick();
        assertEquals("clicked", events.get(2));
        feed.releaseAd(request);
        assertEquals(0, feed.adHolders.size());

        feed.loadAd(request(""));
        idle(0);
        assertTrue(events.get(3).startsWith("error"));

        // With the icon off, a holder must still be created for the request.
        MMFeedAd.withIcon = false;
        AdRequest noIcon = request("feed-2");
        feed.loadAd(noIcon);
        idle(0);
        assertNotNull(feed.adHolders.get(noIcon.getId()));
    }

    @Test
    public void interstitialShowsAndCloses() {
        InterstitialAdManager interstitial = AdRouter.getInstance().interstitialManager;
        AdRequest request = request("inter-1");
        // Showing before any load gives an error first, which is why the later event check starts
        // at index 1.
        interstitial.showAd(request, new AdConfig(activity));
        assertTrue(events.get(0).startsWith("error"));
        interstitial.loadAd(request);
        idle(0);
        interstitial.showAd(request, new AdConfig(activity));
        // The dialog is only looked up after 500 ms of looper time, so the show may be delayed by
        // up to that much.
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Interstitial ad inter-1;"));
        click(dialog.getWindow().getDecorView(), "Close");
        assertEquals(List.of("loaded", "shown", "closed"), events.subList(1, 4));
        assertEquals(0, interstitial.ads.size());

        AdRequest destroyed = request("inter-2");
        interstitial.loadAd(destroyed);
        idle(0);
        interstitial.destroyAd(destroyed);
        assertEquals(0, interstitial.ads.size());
    }

    @Test
    public void rewardOnlyPaysOnARewardedClose() {
        RewardVideoManager reward = AdRouter.getInstance().rewardVideoManager;
        // Both passes release the request, but only Close pays: the events are loaded, shown,
        // rewarded for Close, then loaded, shown and an error for Skip.
        for (String control : new String[]{"Close", "Skip"}) {
            AdRequest request = request("video-1");
            reward.loadAd(request);
            idle(0);
            reward.showAd(request, new AdConfig(activity));
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), control);
            assertEquals(AdRequest.STATE_RELEASED, request.getState());
        }
        assertEquals(List.of("loaded", "shown", "rewarded", "loaded", "shown"), events.subList(0, 5));
        assertTrue(events.get(5).startsWith("error"));
    }

    @Test
    public void templateLoadsIntoItsContainer() {
        TemplateAdManager template = AdRouter.getInstance().templateManager;
        template.postLoad(request("tpl-1"));
        idle(0);
        // After Close and an idle the template is gone, and "shown" is its only event, with no
        // "closed".
        assertTrue(texts(screen()).contains("Template ad tpl-1;Close;"));
        click(screen(), "Close");
        idle(0);
        assertTrue(!texts(screen()).contains("tpl-1"));
        assertEquals(List.of("shown"), events);
    }

    @Test
    public void splashLoadsIntoItsContainerAndEnds() {
        SplashAdManager splash = SplashAdManager.getInstance();
        splash.start(request("splash-1"), new AdConfig(activity));
        idle(0);
        assertTrue(texts(screen()).contains("Splash ad splash-1;Skip;"));
        // Skip removes the splash at once, with no idle; splash-2 instead ends by itself once the
        // splash duration has passed, and each run reports shown, show finished, closed.
        click(screen(), "Skip");
        assertTrue(!texts(screen()).contains("splash-1"));
        splash.restart(request("splash-2"));
        idle(0);
        assertTrue(texts(screen()).contains("splash-2"));
        idle(com.xiaomi.ad.mediation.splashad.MMAdSplash.DURATION_MS);
        assertTrue(!texts(screen()).contains("splash-2"));
        assertEquals(List.of("shown", "show finished", "closed", "shown", "show finished", "closed"), events);
    }

    @Test
    public void cardPopupFitsTheScreenOrFails() {
        // With screen height H, the last entry set to H - 50 must give a layout height of 50 (H -
        // (H - 50)) and a width of 100; setting it to H + 1 must make renderLayout fail and report
        // an error.
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        AdRequest request = request("card-1");
        request.params.put(FeedAdHolder.KEY_TEMPLATE, "card");
        request.params.put(FeedAdHolder.KEY_POSITION, "center");
        request.params.put(StringDecoder2.decode(new byte[]{}, 100), "100");
        request.params.put(StringDecoder2.decode(new byte[]{}, 4), "200");
        request.params.put(StringDecoder.decode(new byte[]{}, 151), "0");
        request.params.put(StringDecoder.decode(new byte[]{}, 191), "" + (height - 50));
        MediaCardView card = new MediaCardView(activity, new FeedAdHolder(activity.getApplication(), request));
        assertTrue(card.renderLayout());
        assertEquals(50, card.getLayoutParams().height);
        assertEquals(100, card.getLayoutParams().width);
        request.params.put(StringDecoder.decode(new byte[]{}, 191), "" + (height + 1));
        assertTrue(!card.renderLayout());
        assertTrue(events.get(0).startsWith("error"));
        // a config without a width fails the same way
        request.params.put(StringDecoder.decode(new byte[]{}, 191), "0");
        request.params.remove(StringDecoder2.decode(new byte[]{}, 100));
        assertTrue(!card.renderLayout());
    }
}
