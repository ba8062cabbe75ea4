package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.login.LoginActivity;
import com.lorvavik.ConfirmDialogActivity;
import com.ralmevio.AgreementDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.common.common.manager.LoginState;
import app.ads.impl.IdCardValidator;
import app.ads.impl.ToastActivity;
import app.common.core.text.decode.StringDecoder2;
import app.common.util.text.codec.TextDecoder;
import app.consent.ConsentHelper;
import app.consent.ConsentListener;
import app.StringDecoder.app.text.tables.StringTable2;
import app.tracking.internal.sdk.config.AppContextHolder;
import com.jalronor.RealNameVerifier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final List<String> told = new ArrayList<>();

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

    private static View tagged(Context context, int tag) {
        View view = new View(context);
        view.setTag(tag);
        return view;
    }

    @Test
    public void consentAcceptSavesAndGoesOnRejectTellsTheListener() {
        AppContextHolder.getInstance().release(); // callbacks of earlier tests (same process)
        List<Integer> results = new ArrayList<>();
        AppContextHolder.getInstance().addCallback(results::add);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = askConsent(host);
        assertEquals(AgreementDialogActivity.class.getName(), intent.getComponent().getClassName());
        // the screen itself stops in onCreate: its link colours are hidden (Color.parseColor of a placeholder)
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(AgreementDialogActivity.class, intent).setup());

        AgreementDialogActivity agreement = Robolectric.buildActivity(AgreementDialogActivity.class, intent).get();
        agreement.onClick(tagged(agreement, 2));
        assertEquals(List.of("accept"), told);
        assertEquals(List.of(1), results);
        assertTrue(agreement.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 64), 0)
                .getBoolean(StringDecoder2.decode(new byte[]{}, 117), false));

        // close with an error code that asks no second question: saved as rejected, the listener told
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("agreement_error_code", "1").commit();
        AgreementDialogActivity again = Robolectric.buildActivity(AgreementDialogActivity.class,
                askConsent(Robolectric.buildActivity(Activity.class).setup().get())).get();
        again.onClick(tagged(again, 1));
        assertEquals(List.of("accept", "reject"), told);
        assertTrue(again.isFinishing());
    }

    @Test
    public void confirmDialogIgnoresBackAndClosesOnItsButton() {
        ActivityController<ConfirmDialogActivity> controller = Robolectric.buildActivity(ConfirmDialogActivity.class).setup();
        ConfirmDialogActivity dialog = controller.get();
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void realNameFormOpensFromTheVerifierAndChecksItsFields() {
        RealNameVerifier.inited = false;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new RealNameVerifier().init(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        form.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextDecoder.decode(new byte[]{}, 90), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.s7z)).setText("12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StringTable2.decode(new byte[]{}, 220), ShadowToast.getTextOfLatestToast());

        // a registered account comes back through the callback the verifier set: the player is signed in
        assertFalse(LoginState.isLoggedIn());
        ToastActivity.callback.onMessage("player");
        assertTrue(LoginState.isLoggedIn());
    }

    @Test
    public void idNumberLengthIsCheckedBeforeTheHiddenPatterns() {
        String badLength = StringTable2.decode(new byte[]{}, 220);
        assertEquals(badLength, IdCardValidator.verify("11010119900307123"));
        assertEquals(badLength, IdCardValidator.verify("1101011990030712345"));
        assertEquals(badLength, IdCardValidator.verify(""));
        // 15 and 18 characters go on to the body pattern, which is hidden
        String badBody = StringTable2.decode(new byte[]{}, 68);
        assertEquals(badBody, IdCardValidator.verify("110101900307123"));
        assertEquals(badBody, IdCardValidator.verify("11010119900307123X"));
    }
}
