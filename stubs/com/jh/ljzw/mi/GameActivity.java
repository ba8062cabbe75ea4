// Stand-in for the game engine's activity (the host program, not rebuilt): one plain screen whose
// buttons call the app's public API the way the game does, and a line that shows what comes back.
package com.jh.ljzw.mi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalronor.RealNameVerifier;
import com.lorvavik.ConfirmDialogActivity;
import com.sdk.plugin.ChannelPlugin;
import com.xiaomi.sdk.bridge.MiSdkManager;

import app.cache.pay.PayManager;
import app.consent.ConsentHelper;
import app.consent.ConsentListener;
import app.core.launcher.ActivityLauncher;
import app.image.cache.bitmap.BitmapCache;
import app.registry.InstanceHolder;
import app.tracking.internal.sdk.config.PaySdkManager;
import app.tracking.internal.sdk.config.ReportSender;
import app.worker.DialogWorker;
import sdk.platform.core.common.platform.CallbackHolder;
import sdk.ads.adapter.model.AdManager;

public class GameActivity extends Activity {
    private LinearLayout buttons;
    private TextView result;
    private int level;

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
        addButton("Web page", () -> ActivityLauncher.getLauncher().openContainer(this, getString(R.string.web_page_url), "Web page", ""));

        addButton("Image", () -> BitmapCache.sharedInstance().get(this, getString(R.string.image_url), new BitmapCache.Callback() {
            @Override
            public void onSuccess(String key, Bitmap bitmap) {
                show("image " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onError(String key, String message) {
                show("image error " + message);
            }
        }));

        // analytics: the game reports its level funnel
        addButton("Level up", () -> {
            ReportSender.updateLevel(++level);
            show("level " + level);
        });
        // pay: the game's result callback, then an item ordered with the default pay type or through channel 11
        PayManager.getInstance().setPayResultCallback(item -> {
            show("pay " + item.getOrderId() + " state " + item.getStatus());
            if (item.getStatus() == 1) {
                runOnUiThread(() -> PayManager.getInstance().showPayFailDialog(this, item));
            }
        });
        addButton("Pay", () -> PayManager.getInstance().orderPay(1, 600, "gift"));
        addButton("Pay 11", () -> PayManager.getInstance().orderPay(1, 600, 11, "gift", "level 3"));

        // the game lays its screen out inside the cutout's safe area, takes the app's native
        // events, and asks the social hub for a share
        scroll.post(() -> {
            try {
                android.graphics.Rect safe = app.display.cutout.CutoutCompat.getSafeInsets(this);
                scroll.setPadding(safe.left, safe.top, scroll.getWidth() - safe.right, scroll.getHeight() - safe.bottom);
                android.util.Log.i("GameActivity", "safe area " + safe.toShortString());
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("GameActivity", "no safe area", e);
            }
        });
        com.belviren.NativeBridge.setListener((type, param1, param2) -> show("event " + type + ": " + param1 + ", " + param2));
        addButton("Share", () -> {
            java.util.HashMap<String, String> share = new java.util.HashMap<>();
            share.put("title", getString(R.string.app_name));
            com.torletor.share.SocialManager social = com.torletor.share.SocialManager.getInstance();
            social.share(share);
            show(social.getDefaultAgent() == null ? "share: no social agent answered" : "share asked");
        });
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
        addButton("Mi pay", () -> PayManager.getInstance().orderPay(1, 600, MiSdkManager.SDK_TYPE, "gift", "level 3"));
        // the game's exit: the channel's exit once logged in, else the app's exit dialog through its worker
        addButton("Exit", () -> {
            if (InstanceHolder.getInstance().getRecord() != null) {
                PayManager.getInstance().openExitGame();
            } else {
                WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DialogWorker.class).build());
            }
        });

        // ads: each ad type asked for as the game does; what becomes of the ad shows below
        AdManager ads = AdManager.getInstance();
        ads.setListener((request, event) -> show(request.getAction() + ": " + event));
        addButton("Banner", () -> { show("banner: asked"); ads.open(ads.request("banner", "banner-pos")); });
        addButton("Feed", () -> { show("feed: asked"); ads.load(ads.request("feed", "feed-pos")); });
        addButton("Interstitial", () -> { show("interstitial: asked"); ads.load(ads.request("interstitial", "interstitial-pos")); });
        addButton("Reward video", () -> { show("video: asked"); ads.load(ads.request("video", "video-pos")); });
        addButton("Template", () -> { show("template: asked"); ads.load(ads.request("template", "template-pos")); });
        addButton("Splash", () -> { show("splash: asked"); ads.openSplash("splash", "splash-pos"); });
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
