package app.cache.pay;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.plugin.registry.ClassRegistry;
import com.sdk.plugin.ChannelPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * The pay-channel registry and manager (also app.sdk.pay.order.PaySdkManager): makes the channel plugins
 * of ClassRegistry at init, keeps those that are ready, dispatches orders to them, takes their results
 * (orders, minor quota, the game's callback), passes the activity lifecycle on and serves the platform
 * features.
 */
public class PaySdkManager {
    private static final String TAG = "PaySdkManager";
    private static final String QUOTA_FILE = "pay_quota";
    private static final PaySdkManager manager = new PaySdkManager();

    public interface CertificationListener {
    }

    /** The game's pay result callback. */
    public interface OrderHandler {
        void onResult(ItemMetadata item);
    }

    /** Told of each new order (with its trade id), or that none could be made. */
    public interface PayResultCallback2 {
        void onFail();

        void onSuccess(ItemMetadata item);
    }

    private final List<ChannelPlugin> channels = new CopyOnWriteArrayList<>();
    public final QuotaCounter quota = new QuotaCounter();
    public OrderHandler orderHandler;
    public PayResultCallback2 tradeIdListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;

    public static PaySdkManager getInstance() {
        return manager;
    }

    public static PaySdkManager getManager() {
        return manager;
    }

    public static AppContextHolder getApp() {
        return AppContextHolder.getInstance();
    }

    /** Makes the channels listed in ClassRegistry and starts each; a ready channel registers itself. */
    public void init(Context context) {
        quota.loadPrefs(QUOTA_FILE);
        channels.clear();
        for (Class<?> clazz : new ClassRegistry().clzz) {
            if (!ChannelPlugin.class.isAssignableFrom(clazz)) {
                continue;
            }
            try {
                ChannelPlugin channel = (ChannelPlugin) clazz.getDeclaredConstructor().newInstance();
                boolean ready = channel.onApplicationInit(context);
                Log.i(TAG, "channel " + channel.getType() + " " + channel.getName() + " ready " + ready);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create channel " + clazz.getName(), e);
            }
        }
    }

    public void register(ChannelPlugin channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    public ChannelPlugin getChannel(int type) {
        for (ChannelPlugin channel : channels) {
            if (channel.getType() == type) {
                return channel;
            }
        }
        return null;
    }

    public ChannelPlugin getFeeItem(int type) {
        return getChannel(type);
    }

    /** The type of the first ready channel, in the order of ClassRegistry; 0 without one. */
    public int getDefaultType() {
        for (ChannelPlugin channel : channels) {
            if (channel.isAvailable()) {
                return channel.getType();
            }
        }
        return 0;
    }

    /** Hands the order to the channel of its type, unless the minor quota stops it. */
    public void pay(ItemMetadata item) {
        if (quota.tryAdd(item.getAmount())) {
            Log.i(TAG, "order " + item.getOrderId() + " over the quota");
            return;
        }
        ChannelPlugin channel = getChannel(item.getIndex());
        if (channel == null) {
            Log.w(TAG, "no channel " + item.getIndex() + " for order " + item.getOrderId());
            if (tradeIdListener != null) {
                tradeIdListener.onFail();
            }
            item.setState(-2);
            updateOrder(item);
            return;
        }
        if (tradeIdListener != null) {
            tradeIdListener.onSuccess(item);
        }
        channel.startPayment(getApp().getActivity(), item);
    }

    /** An order's result: kept, counted for the minor quota and handed to the game. */
    public void updateOrder(ItemMetadata item) {
        Log.i(TAG, "order " + item.getOrderId() + " state " + item.getStatus());
        OrderStore.getInstance().save(item);
        quota.recordRequest(item);
        if (orderHandler != null) {
            orderHandler.onResult(item);
        }
    }

    public void onPayFailed(ItemMetadata item) {
        updateOrder(item);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        for (ChannelPlugin channel : channels) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ChannelPlugin channel : channels) {
            channel.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (ChannelPlugin channel : channels) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    // Platform features: no channel here offers certification, more games or the vivo privilege.
    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public void setvivoPrivilegeGame(Runnable callback) {
    }

    /** A channel's exit dialog, when one set it. */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    /** Runs the channel's exit dialog, else the game's exit. */
    public void openExitGame() {
        Runnable exit = openExitGameCallback != null ? openExitGameCallback : gameExitCallback;
        if (exit != null) {
            exit.run();
        }
    }

    public void setGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /** Opens the app's page in the market to rate it. */
    public boolean openAppraise() {
        return openMarket(getApp().getPackageName());
    }

    /** Opens the package's page in the market app; false without one. */
    public boolean openMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getApp().getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
