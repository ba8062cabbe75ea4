/*
 * Robolectric tests that drive the Xiaomi channel the way the game does: login, ordering, exit,
 * pay result codes, login retries, the SDK's own login and pay screens, the web view's back key,
 * the launcher search and the service connect codes. Before each test, a fresh GameActivity is
 * built, the channel is fetched from PaySdkManager, and its item callback is pointed at the
 * results list. Work finishes on SDK threads and on the paused main looper, so tests never assert
 * right after a call. They first wait through await or settle, which advance both real time and
 * looper time, and then check the recorded lists, logs and toasts.
 */
package com.xiaomi.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.ljzw.mi.GameActivity;
import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.LocalGameCenter;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkServiceConnection;
import com.xiaomi.gamecenter.sdk.ServiceConnectRunnable;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.ui.MiLoginActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;
import com.xiaomi.gamecenter.sdk.web.webview.WebViewKeyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.cache.pay.ItemMetadata;
import app.cache.pay.PayManager;
import app.cache.pay.PaySdkManager;
import app.registry.InstanceHolder;

@RunWith(RobolectricTestRunner.class)
public class MiSdkChannelTest {
    private Activity activity;
    private MiSdkManager mi;
    /**
     * One entry per login callback, in arrival order: "ok", or "failed " followed by the code. The
     * list is copy-on-write because callbacks can arrive from SDK threads while the test thread
     * polls it.
     */
    private final List<String> logins = new CopyOnWriteArrayList<>();
    /**
     * Every item the channel reports, in order. Tests read either the first entry or the most
     * recent one.
     */
    private final List<ItemMetadata> results = new CopyOnWriteArrayList<>();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        mi = (MiSdkManager) PaySdkManager.getInstance().getChannel(MiSdkManager.SDK_TYPE);
        // Each test gets its own activity and callback target, so results from an earlier test
        // cannot leak into this one.
        mi.setCallback(results::add);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // With 200 rounds of 25 ms, this waits at most about 5 s of real time plus 5 s of looper
        // time.
        await(done, 200);
    }

    /** Lets the SDK's threads and the main looper run a little. */
    private static void settle() throws InterruptedException {
        // The condition never becomes true, so all 8 rounds run: about 200 ms of real sleep and
        // 200 ms of main-looper time.
        await(() -> false, 8);
    }

    private static void await(BooleanSupplier done, int tries) throws InterruptedException {
        // The condition is checked before each round, so waiting ends as soon as it holds. Running
        // out of tries does not throw; the caller's assertions report the failure.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            // Advancing the looper clock runs tasks posted with a delay, while the real sleep
            // gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // This final idle runs whatever the last round posted, and it also runs when the condition
        // was already true at the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() throws InterruptedException {
        startLogin();
        // This waits only for the first login callback. Tests that start two logins wait for the
        // count themselves.
        await(() -> !logins.isEmpty());
    }

    private void startLogin() {
        mi.login(activity, new MiSdkManager.PaymentCallback() {
            @Override
            public void onSuccess(String message) {
                logins.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                logins.add("failed " + code);
            }
        });
    }

    @Test
    public void loginReachesTheGameWithTheLocalAccount() throws Exception {
        login();
        assertEquals(List.of("ok"), logins);
        String uid = activity.getSharedPreferences("local_game_center", 0).getString("uid", null);
        // The trailing comma makes the match exact: a uid of 12 cannot match a record holding
        // key=123.
        assertTrue(InstanceHolder.getInstance().getRecord().toString().contains("key=" + uid + ","));
        assertTrue(mi.isLoggedIn);
    }

    @Test
    public void payThroughTheGameCenterEndsUnpaid() throws Exception {
        List<ItemMetadata> paid = new CopyOnWriteArrayList<>();
        PayManager.getInstance().setPayResultCallback(paid::add);
        PayManager.getInstance().orderPay(1, 600, MiSdkManager.SDK_TYPE, "gems_60", "");
        await(() -> !paid.isEmpty());
        assertEquals("gems_60", paid.get(0).getTitle());
        // Status 1 is the state the test name calls unpaid. The retry and SDK-screen tests below
        // expect the same status.
        assertEquals(1, paid.get(0).getStatus());
    }

    @Test
    public void exitWithoutLoginEndsTheGameAndAfterLoginGoesToTheSdkExitDialog() throws Exception {
        PayManager.getInstance().openExitGame();
        // Without a login, the exit finishes this activity at once.
        assertTrue(activity.isFinishing());

        // A new activity and channel lookup are needed because the first activity is already
        // finishing.
        startGame();
        login();
        PayManager.getInstance().openExitGame();
        settle();
        // the dialog's layout is looked up under a hidden name: the exit stops there
        assertTrue(ShadowLog.getLogsForTag("MiGameSDK").stream().anyMatch(l -> l.msg.startsWith("ConfirmDialogTask stopped")));
        assertTrue(mi.isExitDialogShown);
    }

    @Test
    public void payResultCodesSetTheItem() throws Exception {
        // Pairs of {result code, expected item status}: 0 gives 0, -12 and -18004 give 2, and
        // -18003 and -102 give 1. The retry flag is false here, so -102 does not start a login.
        int[][] cases = {{0, 0}, {-12, 2}, {-18004, 2}, {-18003, 1}, {-102, 1}};
        for (int[] c : cases) {
            new PayResultListener(mi, item(), false, activity, buyInfo()).finishPayProcess(c[0]);
            assertEquals("code " + c[0], c[1], results.get(results.size() - 1).getStatus());
        }
        // Each finishPayProcess call must report exactly one item, so five cases give five
        // results.
        assertEquals(cases.length, results.size());
        settle();
        // Only the first ReqReportOrder log line is checked. settle gives the report time to be
        // written first.
        assertTrue(ShadowLog.getLogsForTag("ReqReportOrder").get(0).msg.contains("MiReportOrder{o1, delivery=true"));
    }

    @Test
    public void notLoggedInPayLogsInAndRetriesOnce() throws Exception {
        // With the retry flag set, -102 starts a login before the item is reported.
        new PayResultListener(mi, item(), true, activity, buyInfo()).finishPayProcess(-102);
        await(() -> !results.isEmpty());
        assertTrue(mi.isLoggedIn);
        settle();
        // The settle after the login shows that no second result follows, so the single result has
        // status 1.
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatus());
    }

    @Test
    public void withoutTheGameCenterLoginGoesThroughTheSdkLoginScreen() throws Exception {
        // Waiting until the service is bound makes the disconnect act on a live connection, which
        // sends the login to the SDK's own login screen.
        await(() -> SDKConnection.getService() != null);
        SDKConnection.getInstance().disconnect();
        startLogin();
        logInOnTheSdkScreen();
        await(() -> !logins.isEmpty());
        // the screen's account is read back under a hidden bundle key: the login ends without it
        assertEquals(List.of("failed 0"), logins);
        assertTrue(!mi.isLoggedIn);
    }

    @Test
    public void payLoginFailingWhileAnEarlierLoginFailureWaitsStillFailsTheItem() throws Exception {
        await(() -> SDKConnection.getService() != null);
        SDKConnection.getInstance().disconnect();
        startLogin();
        logInOnTheSdkScreen();
        // The payment starts its own login while the first login's failure is still pending. The
        // second screen click answers that payment login.
        mi.startPayment(activity, item());
        logInOnTheSdkScreen();
        await(() -> !results.isEmpty());
        assertEquals(List.of("failed 0"), logins);
        assertEquals(1, results.get(0).getStatus());
    }

    @Test
    public void loginsPollOrdersOnceAndStillRunAfterTheTimersStop() throws Exception {
        startLogin();
        login();
        // After two logins the executor holds one queued task, so the order poll is scheduled once
        // rather than once per login.
        assertEquals(1, ((ScheduledThreadPoolExecutor) mi.paymentExecutor).getQueue().size());
        mi.stopTimers();
        startLogin();
        // Even after stopTimers, a third login still calls back, which makes three successes in
        // total.
        await(() -> logins.size() == 3);
        assertEquals(List.of("ok", "ok", "ok"), logins);
    }

    private void logInOnTheSdkScreen() throws InterruptedException {
        // Building the screen from the intent the game activity launched gives it the extras the
        // channel put in that intent.
        Activity screen = Robolectric.buildActivity(MiLoginActivity.class, started(activity, MiLoginActivity.class)).setup().get();
        // If no view shows "Log in", find returns null and this line throws NullPointerException.
        find(screen.getWindow().getDecorView(), "Log in").performClick();
    }

    @Test
    public void withoutTheGameCenterPayGoesThroughTheSdkPayScreenAfterRealName() throws Exception {
        // With no user info, the payment must pass real-name verification before the pay screen
        // offers "Pay".
        MiAntiSDK.setUserInfo(null);
        login();
        SDKConnection.getInstance().disconnect();
        mi.payWithInfo(activity, item(), buyInfo(), true);
        PayListActivity pay = Robolectric.buildActivity(PayListActivity.class, started(activity, PayListActivity.class)).setup().get();
        // The verify screen is launched by the pay screen, not by the game activity, so its intent
        // is looked up on pay.
        Robolectric.buildActivity(MiVerifyActivity.class, started(pay, MiVerifyActivity.class)).setup();
        await(() -> find(pay.getWindow().getDecorView(), "Pay") != null);
        assertTrue(MiAntiSDK.getUserInfo().isVerified());
        find(pay.getWindow().getDecorView(), "Pay").performClick();
        await(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getStatus());
        // A click on "Pay" also finishes the pay screen.
        assertTrue(pay.isFinishing());
    }

    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        // Each poll drains every started intent and keeps the last one that matches; all others
        // are discarded. If none arrives within the wait, the method returns null. The one-element
        // array lets the lambda write its result.
        await(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        // Depth-first in child order, so the first matching view is returned. contentEquals
        // compares the text as a CharSequence, which works for styled text too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void backKeyInTheSdkWebViewFollowsThePageHistoryThenTheWebView() {
        Activity notice = Robolectric.buildActivity(ViewFaultNoticeActivity.class).setup().get();
        SdkWebView web = (SdkWebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web.getWebView()).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web.getWebView()).pushEntryToHistory("http://127.0.0.1/b");
        // The history manager's own entry is used before the WebView's back list. The first back
        // press loads "kept", the second calls goBack once, and with history back disabled the
        // third loads a javascript: URL. Every press returns true, meaning it was handled.
        web.historyManager.pushHistory("http://127.0.0.1/kept");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        WebViewKeyListener keys = new WebViewKeyListener(web);
        assertTrue(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://127.0.0.1/kept", shadowOf(web.getWebView()).getLastLoadedUrl());
        assertTrue(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web.getWebView()).getGoBackInvocations());
        web.historyManager.setHistoryBackEnabled(false);
        assertTrue(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void launcherSearchWithoutMatchFindsNothing() {
        // The app's own package yields no launcher match, and the following login leaves the SDK
        // not ready.
        assertNull(mi.findLauncherActivity(activity, activity.getPackageName()));
        mi.loginOnLauncherActivity(activity);
        assertTrue(!mi.isSdkReady);
    }

    @Test
    public void serviceConnectCodes() throws Exception {
        await(() -> SDKConnection.getService() != null);
        // A fresh connection wraps the live SDKConnection. Each connect call replays one connect
        // result against it.
        SdkServiceConnection connection = new SdkServiceConnection(SDKConnection.getInstance());
        connect(connection, 2, null);
        assertEquals("The Game Center refused the connection", ShadowToast.getTextOfLatestToast());
        connect(connection, 2, new ErrorInfo(5, "banned"));
        assertEquals("Game Center: 5 banned", ShadowToast.getTextOfLatestToast());
        // Code -1 shows its own toast and then tries to open the connect-failed dialog.
        connect(connection, -1, null);
        assertEquals("Cannot connect to the Game Center", ShadowToast.getTextOfLatestToast());
        // the connect-failed dialog's layout has a hidden name: it stops there
        assertTrue(ShadowLog.getLogsForTag("MiGameSDK").stream().anyMatch(l -> l.msg.contains("NotFoundException")));
        // Code 0 installs the given service as the connected one.
        IGameCenterSDK ok = connect(connection, 0, null);
        assertSame(ok, SDKConnection.getService());
    }

    private IGameCenterSDK connect(SdkServiceConnection connection, final int code, final ErrorInfo error) throws Exception {
        // Only the connect code and the last error are overridden, so each call can pick the
        // branch to test.
        IGameCenterSDK service = new LocalGameCenter(activity) {
            @Override
            public int ConnServiceNew(MiAppInfo appInfo, String connectParam) {
                return code;
            }

            @Override
            public ErrorInfo getLastConnectError(String appId) {
                return error;
            }
        };
        // run() is called on the test thread rather than posted, and settle then lets posted
        // toasts and dialogs appear.
        new ServiceConnectRunnable(connection, service).run();
        settle();
        return service;
    }

    private static ItemMetadata item() {
        ItemMetadata item = new ItemMetadata();
        // The order id and product match buyInfo, so the item and the buy info describe the same
        // order.
        item.setOrderId("o1");
        item.setProduct("gems_60");
        return item;
    }

    private static MiBuyInfo buyInfo() {
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("o1");
        buy.setProductCode("gems_60");
        buy.setCount(1);
        return buy;
    }
}
