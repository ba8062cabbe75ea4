/*
 * Tests the app's own screens and views: the consent screen and its listener, a confirm dialog,
 * the real-name form and its verifier, the web page activity and its WebViewClient, several custom
 * views, and the ID number check. Most screens are reached the way the app opens them: the
 * launching code is called on a host activity, the started intent is taken from that host's
 * shadow, and the activity is built from it. ConsentHelper, RealNameVerifier and AppContextHolder
 * keep state across tests in the same process, so tests reset their fields or call release()
 * first. Expected texts are built by the decoders at run time and only compared.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.login.LoginActivity;
import com.lorvavik.ConfirmDialogActivity;
import com.dranevia.view.RippleLoadingView;
import com.norvovo.RatioFrameLayout;
import com.ralmevio.AgreementDialogActivity;
import com.selnobex.WebPageActivity;
import com.ui.mirror.MirrorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.common.common.manager.LoginState;
import app.ads.impl.IdCardValidator;
import app.ads.impl.ToastActivity;
import app.asset.crypto.PrefsStore;
import app.common.core.text.decode.StringDecoder2;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.TextDecoder;
import app.consent.ConsentHelper;
import app.consent.ConsentListener;
import app.core.launcher.ActivityLauncher;
import app.ui.AutoFitTextView;
import app.StringDecoder.app.text.tables.StringTable2;
import app.tracking.internal.sdk.config.AppContextHolder;
import com.jalronor.RealNameVerifier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * No server has to answer, because the WebView here is a Robolectric shadow that only records
     * the URLs it is asked to load.
     */
    private static final String URL = "http://127.0.0.1:18004/page.html";
    /**
     * Listener calls in order; both consent flows of one test append to the same list.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Clears the ConsentHelper singleton so the new listener is the one used, asks for consent
     * from host, and returns the intent that was started, or null if none was.
     */
    private Intent askConsent(Activity host) {
        ConsentHelper.instance = null;
        ConsentHelper.launchConsentActivity(host, 0, new ConsentListener() {
            @Override
            public void onAccept() {
                told.add("accept");
            }

            @Override
            public void onReject() {
                told.add("reject");
            }
        });
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The consent screen's onClick chooses its action by the view's tag, so a bare View with the
     * right tag is enough to press a button.
     */
    private static View tagged(Context context, int tag) {
        View view = new View(context);
        view.setTag(tag);
        return view;
    }

    @Test
    public void consentAcceptSavesAndGoesOnRejectTellsTheListener() {
        AppContextHolder.getInstance().release(); // callbacks of earlier tests (same process)
        List<Integer> results = new ArrayList<>();
        // Collects the codes AppContextHolder dispatches; accepting consent has to dispatch 1.
        AppContextHolder.getInstance().addCallback(results::add);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = askConsent(host);
        assertEquals(AgreementDialogActivity.class.getName(), intent.getComponent().getClassName());
        // the screen itself stops in onCreate: its link colours are hidden (Color.parseColor of a placeholder)
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(AgreementDialogActivity.class, intent).setup());

        // get() without setup() creates the activity without running onCreate, so onClick can be
        // called directly while onCreate's failure is avoided.
        AgreementDialogActivity agreement = Robolectric.buildActivity(AgreementDialogActivity.class, intent).get();
        // Tag 2 accepts: the listener hears accept, the holder dispatches 1, the screen finishes,
        // and the consent flag is saved as true.
        agreement.onClick(tagged(agreement, 2));
        assertEquals(List.of("accept"), told);
        assertEquals(List.of(1), results);
        assertTrue(agreement.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 64), 0)
                .getBoolean(StringDecoder2.decode(new byte[]{}, 117), false));

        // close with an error code that asks no second question: saved as rejected, the listener told
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("agreement_error_code", "1").commit();
        // A second consent screen opened from a new host; tag 1 closes it, and with error code "1"
        // the listener hears reject and the screen finishes.
        AgreementDialogActivity again = Robolectric.buildActivity(AgreementDialogActivity.class,
                askConsent(Robolectric.buildActivity(Activity.class).setup().get())).get();
        again.onClick(tagged(again, 1));
        assertEquals(List.of("accept", "reject"), told);
        assertTrue(again.isFinishing());
    }

    @Test
    public void consentIsSavedAfterTheScreenThatAskedIsGone() throws Exception {
        ConsentHelper.instance = null;
        // The helper is made from an activity that is already destroyed, and gc runs before the
        // save, so saveAccepted has to write the flag without that activity.
        ConsentHelper helper = ConsentHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get());
        System.gc();
        helper.saveAccepted();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 64), 0)
                .getBoolean(StringDecoder2.decode(new byte[]{}, 117), false));
    }

    @Test
    public void confirmDialogIgnoresBackAndClosesOnItsButton() {
        ActivityController<ConfirmDialogActivity> controller = Robolectric.buildActivity(ConfirmDialogActivity.class).setup();
        ConfirmDialogActivity dialog = controller.get();
        // Back is ignored, and the dialog stays open until its confirm button is clicked.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void realNameFormOpensFromTheVerifierAndChecksItsFields() {
        // Resets the verifier's static flag so init runs its whole flow again in this test.
        RealNameVerifier.inited = false;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new RealNameVerifier().init(game);
        // init opens the form by starting an activity from the game activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Submitting the empty form shows its toast once the main looper runs.
        form.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextDecoder.decode(new byte[]{}, 90), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.s7z)).setText("12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StringTable2.decode(new byte[]{}, 220), ShadowToast.getTextOfLatestToast());

        // a registered account comes back through the callback the verifier set: the player is signed in
        assertFalse(LoginState.isLoggedIn());
        // Calls the callback on ToastActivity directly, the same way a registered account comes
        // back.
        ToastActivity.callback.onMessage("player");
        assertTrue(LoginState.isLoggedIn());
    }

    @Test
    public void realNameQueryGoesOutOnceThePrivacyTermsAreAgreed() {
        AppContextHolder.getInstance().release(); // callbacks of earlier tests (same process)
        RealNameVerifier.inited = false;
        new RealNameVerifier().init(Robolectric.buildActivity(Activity.class).setup().get());
        // Before the terms are agreed, dispatching 1 must neither throw nor send the query.
        AppContextHolder.getInstance().dispatchResult(1);

        // agreed: the query builds its address, which stops at a hidden charset name (AesUtils)
        PrefsStore.putString(sdk.core.sdk.common.common.StringDecoder.decode(new byte[]{}, 24), "1");
        assertThrows(LinkageError.class, () -> AppContextHolder.getInstance().dispatchResult(1));
        // release drops the verifier's callback so dispatches in later tests do not reach it.
        AppContextHolder.getInstance().release();
    }

    @Test
    public void webPageLoadsItsUrlShowsLoadingAndErrorReloadsAndClosesOnBack() {
        // the launcher's way in: openContainer starts this screen, but under other hidden extra keys
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.getLauncher().openContainer(game, URL, "Web page", "");
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        // A page built from openContainer's intent finishes straight after setup.
        assertTrue(Robolectric.buildActivity(WebPageActivity.class, opened).setup().get().isFinishing());
        // openUrl from the application context starts the same screen in a new task
        ActivityLauncher.getLauncher().openUrl(RuntimeEnvironment.getApplication(), URL);
        // Idling first lets any start posted to the main looper happen before the application's
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());

        // The page takes its URL from this extra key.
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 108), URL);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        View loading = page.findViewById(R.id.loading_layout);
        View error = page.findViewById(R.id.error_layout);
        // The client is driven by hand: a page start shows the loading view, and a main-page error
        // (-2 is WebViewClient's host-lookup error) hides loading and shows the error view.
        web.getWebViewClient().onPageStarted(page.webView, URL, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        web.getWebViewClient().onReceivedError(page.webView, -2, "no host", URL);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Reload loads the same URL again, hides the error view and shows loading until
        // onPageFinished hides it.
        page.findViewById(R.id.reload_text).performClick();
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        web.getWebViewClient().onPageFinished(page.webView, URL);
        assertEquals(View.GONE, loading.getVisibility());

        // A single back key-down is enough to finish the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /**
     * A minimal WebResourceRequest: only the URL and the main-frame flag vary; it is a GET request
     * without gesture, redirect or headers.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void webPageKeepsThePageWhenAPartFailsAndAsksAgainForADownloadAfterBack() {
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 108), URL);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        View error = page.findViewById(R.id.error_layout);
        web.getWebViewClient().onPageStarted(page.webView, URL, null);
        // An error on a sub-resource, which is not the main frame, leaves the page loaded and the
        // error view hidden; only the main-frame error below shows it.
        web.getWebViewClient().onReceivedError(page.webView, request(URL + "/logo.png", false), null);
        web.getWebViewClient().onPageFinished(page.webView, URL);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        web.getWebViewClient().onReceivedError(page.webView, request(URL, true), null);
        assertEquals(View.VISIBLE, error.getVisibility());

        // A download start shows a dialog; after that dialog is closed with back, the next
        // download has to show a new dialog instead of reusing or skipping it.
        web.getDownloadListener().onDownloadStart(URL + "/game.apk", "", "", "", 1);
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        web.getDownloadListener().onDownloadStart(URL + "/game.apk", "", "", "", 1);
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customViewsSizeAndDrawAsTheirCodeSays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RatioFrameLayout ratio = new RatioFrameLayout(host);
        ratio.setRatio(2f);
        ratio.setScreenOrientation(1);
        // Ratio 2 with orientation 1 fixes the width: 300 wide gives 300 / 2 = 150 high.
        ratio.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, ratio.getMeasuredHeight());
        ratio.setScreenOrientation(0);
        // With orientation 0 the height is fixed: 100 high gives 100 × 2 = 200 wide, even though
        // the width spec asks for exactly 10.
        ratio.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, ratio.getMeasuredWidth());

        // Inflated without a parent, then measured, laid out at 480 × 800 and drawn into a bitmap
        // so the views run their drawing code; the native graphics mode gives real text
        // measurement.
        View page = LayoutInflater.from(host).inflate(R.layout.activity_web_page, null);
        AutoFitTextView title = page.findViewById(R.id.title_text);
        MirrorTextView name = page.findViewById(R.id.app_name);
        title.setText("a title far too long to fit into the title bar, even at the smallest text size it may take: so long, so very long");
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        page.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The overlong title has to end at the smallest size AutoFitTextView allows, and the
        // mirror view has to show the same text in its inner TextView.
        assertEquals(title.minTextSize, title.getTextSize(), 0.01f);
        assertEquals(name.getText().toString(), name.innerTextView.getText().toString());

        RippleLoadingView ripple = new RippleLoadingView(host);
        ripple.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        // At 400 × 90 the button gets two thirds of the height (60) and three quarters of the
        // width (300).
        assertEquals(60, ripple.getButtonView().getLayoutParams().height);
        assertEquals(300, ripple.getButtonView().getLayoutParams().width);
    }

    @Test
    public void rippleLoadingViewRipplesAgainWhenAttachedAgain() throws Exception {
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        RippleLoadingView ripple = new RippleLoadingView(pager.getContext());
        // animators is private, so it is read by reflection to count the animator sets.
        Field field = RippleLoadingView.class.getDeclaredField("animators");
        field.setAccessible(true);
        List<AnimatorSet> animators = (List<AnimatorSet>) field.get(ripple);
        // Attached, idled and removed twice: each attach must leave exactly 5 sets in the list,
        // not 10 after the second, so attaching again must not pile up animators.
        for (int page = 0; page < 2; page++) {
            pager.addView(ripple, new FrameLayout.LayoutParams(400, 90));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, animators.size());
            pager.removeView(ripple);
        }
    }

    @Test
    public void idNumberLengthIsCheckedBeforeTheHiddenPatterns() {
        String badLength = StringTable2.decode(new byte[]{}, 220);
        // 17 and 19 digits, the empty string and null all return the length message, so null is
        // caught before any length is read.
        assertEquals(badLength, IdCardValidator.verify("11010119900307123"));
        assertEquals(badLength, IdCardValidator.verify("1101011990030712345"));
        assertEquals(badLength, IdCardValidator.verify(""));
        assertEquals(badLength, IdCardValidator.verify(null));
        // 15 and 18 characters go on to the body pattern, which is hidden
        String badBody = StringTable2.decode(new byte[]{}, 68);
        // 15 digits, and 17 digits plus X (18 characters), pass the length check and return the
        // body message.
        assertEquals(badBody, IdCardValidator.verify("110101900307123"));
        assertEquals(badBody, IdCardValidator.verify("11010119900307123X"));
    }
}
