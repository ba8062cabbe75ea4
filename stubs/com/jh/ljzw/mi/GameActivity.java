// Stand-in for the game engine's activity (the host program, not rebuilt): one plain screen whose
// buttons call the app's public API the way the game does, and a line that shows what comes back.
package com.jh.ljzw.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalronor.RealNameVerifier;
import com.lorvavik.ConfirmDialogActivity;

import app.consent.ConsentHelper;
import app.consent.ConsentListener;
import app.tracking.internal.sdk.config.PaySdkManager;
import sdk.platform.core.common.platform.CallbackHolder;

public class GameActivity extends Activity {
    private LinearLayout buttons;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        buttons.addView(title);
        result = new TextView(this);
        result.setText("ready");
        buttons.addView(result);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        // the game asks for the player's consent before anything else; then the real-name check, a confirm dialog
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ConsentHelper.launchConsentActivity(this, statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0,
                new ConsentListener() {
                    @Override
                    public void onAccept() {
                        show("consent accepted");
                    }

                    @Override
                    public void onReject() {
                        show("consent rejected");
                    }
                });
        addButton("Real name", () -> {
            CallbackHolder.authCallback = () -> show("real name verified");
            new RealNameVerifier().init(this);
        });
        addButton("Confirm", () -> startActivity(new Intent(this, ConfirmDialogActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaySdkManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PaySdkManager.onNewIntent(intent);
    }

    private void addButton(String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button, buttons.getChildCount() - 1);
    }

    /** Shows what a call gave back (callbacks may come from any thread). */
    public void show(final String text) {
        runOnUiThread(() -> result.setText(text));
    }
}
