// Stand-in for the Xiaomi game SDK's float button manager: after login it shows the float button over the game's
// current activity through the SDK's own runnables and handlers (show, hide, attach, reattach, menu, layout),
// keeps its position in preferences and reads its on/off setting there, and drives it with handler messages
// 1000-1012 on the main thread; a shake brings the half-hidden button out.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.ljzw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.PositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.runtime.core.text.codec.SessionReporter;

public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    private static final float SHAKE = 2 * SensorManager.GRAVITY_EARTH;
    private static final MiFloatManager instance = new MiFloatManager();
    public static MiFloatView mFloatView;
    /** The float area: one object, written by the layout handler as bounds, read by the menu and reattach as floatBounds. */
    public final FloatBounds floatBounds = new FloatBounds();
    public final FloatBounds bounds = floatBounds;
    private final FloatWindowCallback windowCallback = new FloatEventHandler(this);
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] v = event.values;
            if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > SHAKE && showing) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private final DismissCallback switched = () -> {
        if (isFloatEnabled(this)) {
            showFloat();
        } else {
            hideFloat();
        }
    };
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Context context;
    private ViewGroup container;
    private LayoutCallback layoutCallback;
    private SensorManager sensorManager;
    private View hintView;
    private View menuBackground;
    private View dialogView;
    private View menuView;
    private MiFloatView.STATUS floatState = MiFloatView.STATUS.NORMAL;
    private volatile boolean loggedIn;
    private boolean showing;
    private boolean menuShown;
    private boolean redPoint;

    public interface DismissCallback {
        void onDismiss();
    }

    public static MiFloatManager getInstance() {
        return instance;
    }

    /** The game's activity in front: the float button goes over its content. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (context != null && context != activity.getApplicationContext()) {
            loggedIn = false; // a login lasts for one application
        }
        context = activity.getApplicationContext();
        ViewGroup content = activity.findViewById(android.R.id.content);
        boolean moved = content != container;
        container = content;
        if (moved && showing) {
            handler.post(new FloatAttachRunnable(this));
        }
    }

    public void onBackground() {
        hideFloat();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (mFloatView != null) {
            backInFloat(this);
            dismissHintView();
            new FloatHideRunnable(this).run();
        }
        activity.clear();
        container = null;
    }

    public void showRedPoint() {
        setRedPoint(true);
    }

    public void hideRedPoint() {
        setRedPoint(false);
    }

    private void setRedPoint(final boolean shown) {
        handler.post(() -> {
            redPoint = shown;
            if (mFloatView != null) {
                mFloatView.setRedPoint(shown);
            }
        });
    }

    /** Shows the float button once logged in (any thread). */
    public void showFloat() {
        if (loggedIn) {
            handler.sendEmptyMessage(1012);
        }
    }

    /** Takes the float button and its menu away (any thread). */
    public void hideFloat() {
        handler.removeMessages(1012);
        handler.removeMessages(1003);
        handler.post(() -> {
            if (mFloatView != null) {
                backInFloat(this);
                new FloatHideRunnable(this).run();
            }
        });
    }

    public void hideMarquee() {
        MiMsgManager.getInstance().clearMarquee();
    }

    public void onLoginSuccess() {
        loggedIn = true;
        showFloat();
    }

    public void onLoginFailed() {
        loggedIn = false;
        hideFloat();
    }

    /** Makes the float button's views once per application, and measures the float area. */
    public void initFloat(Context ctx) {
        context = ctx.getApplicationContext();
        if (mFloatView == null || mFloatView.getContext() != context) {
            mFloatView = new MiFloatView(context, floatBounds, windowCallback, new MiFloatView.FloatCallback() {
                @Override
                public void onEnableAnimationEnd() {
                    windowCallback.scheduleHide();
                }

                @Override
                public void onFloatClick() {
                    windowCallback.onClickFloat();
                }
            });
            mFloatView.setRedPoint(redPoint);
            menuBackground = new View(context);
            menuBackground.setOnClickListener(v -> foldMenu());
            menuView = null;
            layoutCallback = new FloatLayoutHandler(this, context);
            context.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    layoutCallback.onConfigurationChanged(configuration);
                }

                @Override
                public void onLowMemory() {
                }
            });
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null && isFloatEnabled(this)) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        adjustLayout(this, context);
    }

    public void checkFloat() {
        windowCallback.onCheckPermission();
    }

    public void dismissHintView() {
        ViewUtils.removeFromParent(hintView);
        hintView = null;
    }

    /** The float button's on/off dialog, opened from its menu. */
    public void showSwitchDialog() {
        Activity current = activity.get();
        if (current == null) {
            return;
        }
        new HideMenuTask(this, true).run();
        Dialog dialog = new Dialog(current);
        LinearLayout layout = new LinearLayout(current);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(current);
        message.setText(R.string.mifloat_switch_message);
        layout.addView(message);
        Button keep = new Button(current);
        keep.setText(R.string.mifloat_keep);
        keep.setOnClickListener(new EnableFloatListener(this, dialog, switched));
        layout.addView(keep);
        Button hide = new Button(current);
        hide.setText(R.string.mifloat_disable);
        hide.setOnClickListener(new DisableFloatListener(this, dialog, switched));
        layout.addView(hide);
        dialog.setContentView(layout);
        dialog.show();
    }

    /** Folds the menu; the float button half-hides after the delay again. */
    private void foldMenu() {
        new HideMenuTask(this, true).run();
        windowCallback.scheduleHide();
    }

    private void onMessage(int what) {
        if (what == 1012) { // check and show
            if (container != null) {
                new FloatCheckTask(this).run();
            }
            return;
        }
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case 1000: // the menu is open: its message is read
                redPoint = false;
                mFloatView.setRedPoint(false);
                break;
            case 1002: // fold the menu
                foldMenu();
                break;
            case 1003: // half off the edge after the delay
                if (showing && !menuShown) {
                    mFloatView.hideToEdge();
                }
                break;
            case 1008: // settled again after a re-layout
                windowCallback.scheduleHide();
                break;
            case 1009: // re-layout at the left edge
                mFloatView.moveTo(0, mFloatView.getFloatY());
                new ReattachViewRunnable(this).run();
                break;
            case 1010: // re-layout at the right edge
                mFloatView.moveTo(floatBounds.width - mFloatView.getFloatWidth(), mFloatView.getFloatY());
                new ReattachViewRunnable(this).run();
                break;
            case 1011: // out from the edge
                windowCallback.expandFromEdge();
                windowCallback.scheduleHide();
                break;
            default:
                break;
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static ViewGroup getContainer(MiFloatManager m) {
        return m.container;
    }

    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.container;
    }

    public static ViewGroup getRootView(MiFloatManager m) {
        return m.container;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static View getHintView(MiFloatManager m) {
        return m.hintView;
    }

    public static void setHintView(MiFloatManager m, View hintView) {
        m.hintView = hintView;
    }

    public static View getMenuBackground(MiFloatManager m) {
        return m.menuBackground;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View dialogView) {
        m.dialogView = dialogView;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static void preShowMenu(MiFloatManager m) {
        m.menuView = FloatMenuManager.getInstance().getMenuView(m.context);
    }

    /** Folds the menu back into the float button. */
    public static void backInFloat(MiFloatManager m) {
        ViewUtils.removeFromParent(m.menuView);
        ViewUtils.removeFromParent(m.menuBackground);
        m.menuShown = false;
    }

    public static void refreshFloatState(MiFloatManager m) {
        mFloatView.refreshView();
        m.floatState = mFloatView.status;
    }

    public static void refreshState(MiFloatManager m) {
        refreshFloatState(m);
    }

    /** Opens the menu beside the float button, or folds it if open. */
    public static void showMenu(MiFloatManager m) {
        if (m.menuShown) {
            m.foldMenu();
            return;
        }
        preShowMenu(m);
        new ShowMenuTask(m, mFloatView, m.menuView).run();
    }

    /** Adds the float button at its saved place, at the nearer side edge, and fades it in. */
    public static void showFloat(MiFloatManager m) {
        int size = mFloatView.getFloatWidth();
        MiFloatPosition position = PositionUtils.getPosition(m.context);
        if (position == null) {
            position = new MiFloatPosition();
            position.setX(m.floatBounds.width);
            position.setY(m.floatBounds.height / 3);
        }
        position.setX(position.getX() + size / 2 < m.floatBounds.width / 2 ? 0 : m.floatBounds.width - size);
        new FloatShowRunnable(m, position).run();
        mFloatView.playEnable();
    }

    /** The float button can't show: say so and take it away. */
    public static void scheduleDisable(MiFloatManager m) {
        m.handler.post(new ShowToastTask(m));
        m.handler.post(new FloatHideRunnable(m));
    }

    public static boolean isFloatEnabled(MiFloatManager m) {
        return m.context.getSharedPreferences(SessionReporter.decode(new byte[]{}, 0), Context.MODE_PRIVATE)
                .getBoolean(SessionReporter.decode(new byte[]{}, 225), true);
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static boolean isShowing(MiFloatManager m) {
        return m.showing;
    }

    public static void setMenuShown(MiFloatManager m, boolean menuShown) {
        m.menuShown = menuShown;
    }

    /** Measures the float area from the container. */
    public static void adjustLayout(MiFloatManager m, Context context) {
        m.layoutCallback.updateSize(m.container == null ? 0 : m.container.getMeasuredWidth());
        m.layoutCallback.updatePosition(m.container == null ? 0 : m.container.getMeasuredHeight());
    }

    /** The float button stands below the float area (it shrank). */
    public static boolean needsReset(MiFloatManager m) {
        return mFloatView != null && mFloatView.getFloatY() + mFloatView.getFloatHeight() > m.floatBounds.height;
    }

    public static boolean shouldResetFloat(MiFloatManager m) {
        return needsReset(m);
    }

    public static void resetFloat(MiFloatManager m) {
        mFloatView.restoreView();
        m.windowCallback.savePosition(mFloatView.getFloatX(), mFloatView.getFloatY());
    }

    public static MiFloatView.STATUS getFloatState(MiFloatManager m) {
        return m.floatState;
    }
}
