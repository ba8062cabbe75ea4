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

import com.sdk.plugin.ChannelPlugin;
import com.xiaomi.sdk.bridge.MiSdkManager;

import app.cache.pay.PayManager;
import app.registry.InstanceHolder;
import app.tracking.internal.sdk.config.PaySdkManager;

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
        // Xiaomi SDK channel: login, an item paid through it, the game's exit
        addButton("Mi login", () -> {
            ChannelPlugin mi = app.cache.pay.PaySdkManager.getInstance().getChannel(MiSdkManager.SDK_TYPE);
            if (mi == null) {
                show("no Xiaomi channel");
                return;
            }
            ((MiSdkManager) mi).login(this, new MiSdkManager.PaymentCallback() {
                @Override
                public void onSuccess(String message) {
                    show("login ok " + InstanceHolder.getInstance().getRecord());
                }

                @Override
                public void onFailure(int code, String message) {
                    show("login failed " + code);
                }
            });
        });
        addButton("Mi pay", () -> {
            PayManager.getInstance().setPayResultCallback(item -> show("pay " + item.getTitle() + " state " + item.getStatus()));
            PayManager.getInstance().orderPay(1, 600, MiSdkManager.SDK_TYPE, "gems_60", "");
        });
        addButton("Exit", () -> PayManager.getInstance().openExitGame());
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
