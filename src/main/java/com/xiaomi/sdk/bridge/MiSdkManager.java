/*
 * Connects a host game's channel-plugin lifecycle to the Xiaomi game-center SDK for login,
 * payment, exit and a floating tip view. Initialization reads two stored values and registers exit
 * and user-agreement callbacks. It then starts a 200 ms repeating task that, while the app is in
 * the foreground, tries to log in from the launcher activity until the agreement callback sets the
 * task's stop request. A successful login stores the uid and session id, sets isLoggedIn, and
 * reports them on a background thread to reportUrl, whose JSON reply becomes a tracking event.
 * Payments need a login first and build a MiBuyInfo from the item metadata and device identifiers,
 * while flags such as isLoggedIn, isSdkReady and isExitDialogShown are plain fields shared by SDK
 * callbacks, scheduler threads and the main thread.
 */
package com.xiaomi.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.plugin.ChannelPlugin;
import com.bnunts.RemoteConfig;
import com.no.g.EventTracker;
import com.deviceinfo.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;
import app.flow.monitor.TaskMonitor;
import app.flow.monitor.RetryTask;
import app.flow.monitor.Ticker;
import app.flow.monitor.ParamSigner;
import app.cache.pay.ItemMetadata;
import app.cache.pay.PayManager;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.registry.TextRecord;
import app.registry.InstanceHolder;
import app.data.store.cache.LogHandler;
import app.sdk.base.os.log.Logger;
import app.asset.crypto.MainThreadPoster;
import app.sdk.ui.view.OverlayLayouts;
import app.system.core.process.AppExitHelper;
import core.system.device.widget.TipDrawable;

public class MiSdkManager extends ChannelPlugin {

    /**
     * getSdkVersion and getSdkType return these two constants unchanged.
     */
    public static final int SDK_VERSION = 106;
    public static final int SDK_TYPE = 3;
    /**
     * The field is static and non-final, and reportLogin reads it only when it posts, so any
     * assignment made before a login changes where that login report goes.
     */
    public static String reportUrl = StringDecoder.decode(new byte[]{}, 107);
    /**
     * Keeps exitListener from opening a second exit dialog; the dialog's own callback, onPause and
     * onDestroy all clear it.
     */
    public boolean isExitDialogShown;
    /**
     * True only during the one-second delay between a failed login result and the delivery of that
     * failure to the callback.
     */
    public boolean isLoginFailurePending = false;
    /**
     * Both uid and sessionId stay null until a successful login fills them, and reportLogin sends
     * them.
     */
    public String uid = null;
    public String sessionId = null;
    /**
     * Once true it is never reset in this class; it chooses between the exit dialog and an
     * immediate kill, and lets startPayment skip a new login.
     */
    public boolean isLoggedIn = false;
    /**
     * Created once by startOrderPolling; a non-null value blocks any further scheduling, even
     * after stopTimers has shut the executor down.
     */
    public TaskMonitor paymentTimerTask;
    public FrameLayout floatLayout;
    /**
     * Single-thread pool that runs consentTask; stopTimers leaves it running.
     */
    public ScheduledExecutorService loginExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Single-thread pool for paymentTimerTask; stopTimers shuts it down with shutdownNow.
     */
    public ScheduledExecutorService paymentExecutor = Executors.newScheduledThreadPool(1);
    public RetryTask consentTask = new RetryTask();
    /**
     * Starts true so the float view queued two seconds after init can show before the first
     * foreground check; the consent ticks and the launcher check can set it false.
     */
    public boolean isSdkReady = true;
    public static final String SDK_LABEL = StringDecoder2.decode(new byte[]{}, 91);
    /**
     * onApplicationInit reads both values from stored values; reportLogin posts privacyLink as one
     * of its pairs and uses signKey to sign them.
     */
    public String privacyLink = null;
    public String signKey = null;
    public static final String SDK_TAG = StringDecoder2.decode(new byte[]{}, 125);
    // Shows the exit dialog when the game asks to quit; otherwise kills the process
    public Runnable exitListener = new Runnable() {
        @Override
        public void run() {
            Logger.log(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 243) + isExitDialogShown);
            // A second exit request while the dialog is open is ignored.
            if (isExitDialogShown) {
                return;
            }
            // Only a logged-in session gets the SDK exit dialog; without a login the process is
            // killed at once.
            if (isLoggedIn) {
                isExitDialogShown = true;
                MiCommplatform.getInstance().miAppExit(AppContextHolder.getInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 140) + code + StringDecoder.decode(new byte[]{}, 35) + isLoggedIn);
                        isExitDialogShown = false;
                        // Code 10001 stops polling and leaves through the app exit helper, and
                        // -18006 kills the process. Any other code only closes the dialog, and the
                        // game keeps running.
                        if (code == 10001) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 69));
                            stopTimers();
                            AppExitHelper.exitApp(AppContextHolder.getInstance().getActivity());
                        } else if (code == -18006) {
                            exitProcess();
                        }
                    }
                });
            } else {
                exitProcess();
            }
        }
    };

    /**
     * Runs when the host reports the user's agreement result, and whatever the value, it asks
     * consentTask to stop, which ends the repeating foreground login attempts.
     */
    public AppContextHolder.IntCallback userAgreementListener = new AppContextHolder.IntCallback() {
        @Override
        public void onResult(int userAgree) {
            Logger.log(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 35));
            consentTask.setStopRequested(true);
        }
    };

    /**
     * Returns true at once, doing nothing else, when isTargetBrand() is true. Otherwise it reads
     * the stored link and key and cleans them, tells the SDK the user agreed, and registers the
     * callbacks. The consent ticker is attached before the task is scheduled, the float view is
     * queued for two seconds later, and the remote init result becomes the return value.
     */
    @Override
    public boolean onApplicationInit(Context context) {
        if (isTargetBrand())
            return true;
        privacyLink = AppContextHolder.getInstance().getStoredValue(StringDecoder2.decode(new byte[]{}, 112));
        signKey = AppContextHolder.getInstance().getStoredValue(StringDecoder2.decode(new byte[]{}, 62));
        // A null or empty value is kept as it is; only a non-empty one has the decoded substring
        // removed.
        if (privacyLink != null && privacyLink.length() > 0) {
            privacyLink = privacyLink.replace(StringDecoder.decode(new byte[]{}, 95), "");
        }
        if (signKey != null && signKey.length() > 0) {
            signKey = signKey.replace(StringDecoder.decode(new byte[]{}, 187), "");
        }
        MiCommplatform.getInstance().onUserAgreed(AppContextHolder.getInstance().getActivity());
        PayManager.getInstance().setOpenExitGameCallback(exitListener);
        AppContextHolder.getInstance().addCallback(userAgreementListener);
        // The listener must be set before scheduling on the next line, because the first tick runs
        // with no initial delay.
        setUpLoginAfterConsent();
        ScheduledFuture future = loginExecutor.scheduleWithFixedDelay(consentTask, 0, 200, TimeUnit.MILLISECONDS);
        consentTask.setFuture(future);
        scheduleFloatView();
        // onInitSuccess runs only when initRemote returns true, and a false result goes back to
        // the host unchanged.
        boolean remoteInited = initRemote(context);
        if (remoteInited) {
            onInitSuccess();
        }
        return remoteInited;
    }

    /**
     * Returns the class name of the first activity the package manager resolves for an intent
     * built from a decoded action and category, limited to the given package. It returns null when
     * the package is not installed (the NameNotFoundException is printed) or when nothing matches;
     * every match is logged, but only the first is used.
     */
    public final String findLauncherActivity(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 81), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 173));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : list) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 20) + resolveInfo);
        }
        ResolveInfo next = list.isEmpty() ? null : list.get(0);
        if (next != null) {
            return next.activityInfo.name;
        }
        return null;
    }

    /**
     * Reads a remote config value and returns true when it is null, empty, or equal to one decoded
     * constant; any other value gives false, and loginOnLauncherActivity retries a failed login
     * only on true.
     */
    public final boolean isSdkDisabled() {
        String value = RemoteConfig.getValue(StringDecoder2.decode(new byte[]{}, 164));
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 202) + value);
        return TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(new byte[]{}, 196));
    }

    /**
     * Attaches the per-tick logic to consentTask. In the foreground the SDK is marked ready and a
     * login is tried on the current activity; in the background it is marked not ready and the
     * float view is hidden. onApplicationInit calls this before scheduling the task.
     */
    public final void setUpLoginAfterConsent() {
        consentTask.setListener(new Ticker() {
            @Override
            public void tick() {
                boolean versionCode = AppExitHelper.isForeground();
                Logger.log(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 144) + versionCode);
                if (versionCode) {
                    isSdkReady = true;
                    Activity activity = AppContextHolder.getInstance().getActivity();
                    loginOnLauncherActivity(activity);
                } else {
                    isSdkReady = false;
                    hideFloatView();
                }
            }
        });
    }

    /**
     * Logs in only when the activity is alive and its class name equals either the app's package
     * name or the resolved launcher activity. Example: with launcher com.example.Main, an activity
     * of that class passes while com.example.Splash is rejected, marking the SDK not ready and
     * hiding the float view. A null launcher result never equals the name, so then only the
     * package-name match can pass.
     */
    public final void loginOnLauncherActivity(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            String packageName = AppContextHolder.getInstance().getPackageName();
            String name = activity.getClass().getName();
            String launcherActivity = findLauncherActivity(activity, activity.getPackageName());
            Logger.log(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 36) + packageName + StringDecoder2.decode(new byte[]{}, 205) + name + StringDecoder.decode(new byte[]{}, 31) + launcherActivity);
            if (!packageName.equals(name) && !name.equals(launcherActivity)) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 215));
                isSdkReady = false;
                hideFloatView();
                return;
            }
            login(activity, new PaymentCallback() {
                @Override
                public void onSuccess(String message) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 144) + message);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 222));
                    // Retries on the same activity only when isSdkDisabled is true, and because
                    // failures reach this callback about one second after the result, the retries
                    // are spaced at least that far apart.
                    if (isSdkDisabled()) {
                        loginOnLauncherActivity(activity);
                    }
                }
            });
            return;
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 181));
    }

    /**
     * Starts order polling before any result, then opens the SDK login, and code -18006 produces
     * no callback at all. A non-zero code or null account info reports failure one second later
     * through MainThreadPoster. Success hides the float view, sets uid, sessionId and isLoggedIn,
     * calls onSuccess with an empty message on the UI thread, and starts reportLogin. A null
     * callback is allowed; then only these state changes happen.
     */
    public final void login(final Activity activity, final PaymentCallback paymentCallback) {
        Logger.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 155));
        startOrderPolling();
        Logger.log(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 12));
        EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 111));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Logger.log(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 49) + code);
                if (code != -18006) {
                    if (code != 0 || miAccountInfo == null) {//返回码为0表示登录成功
                        if (paymentCallback != null) {
                            isLoginFailurePending = true;
                            MainThreadPoster.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoginFailurePending = false;
                                    paymentCallback.onFailure(code, StringDecoder2.decode(new byte[]{}, 59) + code);
                                }
                            }, 1000);
                        }
                    } else {
                        Logger.log(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 86));
                        // The record is attached only for a non-empty uid, but uid and sessionId
                        // below are set from the account info in every success case.
                        if (miAccountInfo != null && !TextUtils.isEmpty(miAccountInfo.getUid())) {
                            TextRecord textRecord = new TextRecord();
                            textRecord.setKey(miAccountInfo.getUid());
                            textRecord.setName(miAccountInfo.getNikename());
                            textRecord.setValue(miAccountInfo.getSessionId());
                            Logger.log(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 75) + textRecord.toString());
                            InstanceHolder.getInstance().attach(textRecord);
                        }
                        hideFloatView();
                        Logger.log(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 189));
                        EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 38));
                        uid = miAccountInfo.getUid();
                        sessionId = miAccountInfo.getSessionId();
                        isLoggedIn = true;
                        // The success callback is queued for the UI thread, while reportLogin
                        // below starts its thread at once and may run first.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paymentCallback != null) {
                                    paymentCallback.onSuccess("");
                                }
                            }
                        });
                        reportLogin();
                    }
                }
            }
        });
    }

    /**
     * The result listener receives this manager, the item, the retry flag, the activity and the
     * buy info, so it can act on the payment outcome with the same order data.
     */
    public final void payWithInfo(Activity activity, ItemMetadata itemMetadata, MiBuyInfo miBuyInfo, boolean showRetry) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new PayResultListener(this, itemMetadata, showRetry, activity, miBuyInfo));
    }

    /**
     * The kill is handed to AppContextHolder.postTask, and release() is then called at once on the
     * caller's thread without waiting for that task.
     */
    public void exitProcess() {
        AppContextHolder.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AppContextHolder.getInstance().release();
    }

    /**
     * When isTargetBrand() is false the item finishes with result code -2, and when logged in the
     * payment flow starts directly. Otherwise a login runs first, and a login failure finishes the
     * item with code 1 and a decoded message. The last branch's condition is always true when it
     * is reached.
     */
    @Override
    public void startPayment(final Activity activity, final ItemMetadata itemMetadata) {
        if (!isTargetBrand()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 106));
            itemMetadata.setResultCode(-2);
            finishWithResult(itemMetadata);
        } else if (isLoggedIn) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 184));
            startPaymentFlow(activity, itemMetadata, true);
        } else if (!isLoggedIn) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 21));
            login(activity, new PaymentCallback() {
                @Override
                public void onSuccess(String message) {
                    startPaymentFlow(activity, itemMetadata, true);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    itemMetadata.setMessage(StringDecoder2.decode(new byte[]{}, 137));
                    itemMetadata.setResultCode(1);
                    finishWithResult(itemMetadata);
                }
            });
        }
    }

    /**
     * Builds an order report from the order id, error message and delivery flag and passes it to
     * the SDK; no method in this class calls it.
     */
    public final void reportOrder(String orderId, String errMsg, boolean delivered) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderId);
        miReportOrder.setDelivery(delivered);
        miReportOrder.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    /**
     * A null title ends the item with code -3 before any SDK call. Otherwise the item's label
     * becomes the order id, the title the product code, and the count is fixed at 1. The user info
     * string joins the app identifier, device id and the item's own user info with two decoded
     * separators, and the payment always goes out with the retry flag true.
     */
    public final void startPaymentFlow(Activity activity, ItemMetadata itemMetadata, boolean showRetry) {
        Logger.log(StringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 224) + itemMetadata);
        String title = itemMetadata.getTitle();
        if (title == null) {
            itemMetadata.setResultCode(-3);
            finishWithResult(itemMetadata);
            return;
        }
        String string = DeviceInfo.loadAppIdentifier() + StringDecoder2.decode(new byte[]{}, 166) + DeviceInfo.getOrCreateDeviceId() + StringDecoder2.decode(new byte[]{}, 131) + itemMetadata.getUserInfo();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(itemMetadata.getLabel());
        miBuyInfo.setProductCode(title);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(string);
        Logger.log(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 2) + itemMetadata.getLabel());
        Logger.log(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 232) + string);
        payWithInfo(activity, itemMetadata, miBuyInfo, true);
    }

    /**
     * Schedules paymentTimerTask once, first 8 seconds after the first login call, then 1 second
     * after each run ends. Later calls do nothing because the field stays non-null, including
     * after stopTimers.
     */
    public final void startOrderPolling() {
        if (paymentTimerTask == null) {
            paymentTimerTask = new TaskMonitor();
            ScheduledFuture future = paymentExecutor.scheduleWithFixedDelay(paymentTimerTask, 8, 1, TimeUnit.SECONDS);
            paymentTimerTask.setScheduledTask(future);
        }
    }

    /**
     * Does nothing while isSdkReady is false, and the overlay layout is created on first use, then
     * reused. If creation fails it returns. Each call empties the layout and adds one full-size
     * TipDrawable image whose click only logs, so repeated calls never stack images.
     */
    public final void showFloatView() {
        Logger.log(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 253) + isSdkReady);
        if (isSdkReady) {
            if (floatLayout == null) {
                floatLayout = OverlayLayouts.getLayout().createLayout(StringDecoder.decode(new byte[]{}, 72));
            }
            if (floatLayout == null) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 91));
                return;
            }
            floatLayout.removeAllViews();
            ImageView imageView = new ImageView(AppContextHolder.getInstance().getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 244));
                }
            });
            imageView.setImageDrawable(new TipDrawable(AppContextHolder.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 68)));
            Logger.log(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 88));
            floatLayout.addView(imageView);
        }
    }

    // Clears and hides the float layout on the main thread
    public final void hideFloatView() {
        // This log runs on the caller's thread; the null check below runs later on the main
        // thread, so a layout created in between is still cleared.
        Logger.log(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 55) + isSdkReady + StringDecoder.decode(new byte[]{}, 127) + floatLayout);
        LogHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (floatLayout == null) {
                    return;
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 244));
                floatLayout.removeAllViews();
                floatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Cancels the polling task and shuts down paymentExecutor; the isShutdown guard makes a second
     * call do nothing, and loginExecutor with its consent task is left running.
     */
    public final void stopTimers() {
        Logger.log(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 148));
        if (paymentExecutor != null && !paymentExecutor.isShutdown()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 231));
            if (paymentTimerTask != null) {
                paymentTimerTask.cancelTask(true);
            }
            paymentExecutor.shutdownNow();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    /**
     * Clearing the guard lets an exit request after returning to the game open a new dialog.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        this.isExitDialogShown = false;
    }

    /**
     * Same reset as onPause; the check before the write does not change the outcome.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (isExitDialogShown) {
            isExitDialogShown = false;
        }
    }

    // Posts the body and returns the response text, or an empty string on failure
    public final String postRequest(String address, String body) {
        StringBuilder outputReader = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(address);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 69));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 110));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 98));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 42));
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Connect and read each wait up to 10 seconds; a timeout throws, and the method then
            // returns an empty string.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes sends only the low byte of each char, so the body must already be ASCII,
            // such as a URL-encoded query.
            dataOutputStream.writeBytes(body);
            dataOutputStream.flush();
            dataOutputStream.close();
            // Any status other than 200 leaves the builder empty, so the caller gets an empty
            // string.
            if (httpURLConnection.getResponseCode() == 200) {
                InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), StringDecoder.decode(new byte[]{}, 150));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String readLine = "";
                // readLine drops line breaks, and a decoded separator is appended after every
                // line, the last included.
                while ((readLine = bufferedReader.readLine()) != null) {
                    outputReader.append(readLine);
                    outputReader.append(StringDecoder2.decode(new byte[]{}, 4));
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        return outputReader.toString();
    }

    /**
     * Runs on a new thread because it does network I/O. The three pairs become a query string and
     * a signature made with signKey, which are joined by a decoded separator and posted to
     * reportUrl. An empty reply ends the method; otherwise the JSON reply picks the event type and
     * name and may add a price before one tracking event is sent.
     */
    public final void reportLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pairs = new HashMap<>();
                pairs.put(StringDecoder2.decode(new byte[]{}, 29), privacyLink);
                pairs.put(StringDecoder2.decode(new byte[]{}, 223), uid);
                pairs.put(StringDecoder2.decode(new byte[]{}, 67), sessionId);
                // The query is built before the try, so an exception here is not handled by the
                // catch below, while signing, parsing and tracking failures are printed and
                // dropped.
                String paramData = ParamSigner.buildQuery(pairs);
                try {
                    String paramValue = ParamSigner.signParams(pairs, signKey);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(paramData);
                    sb2.append(StringDecoder.decode(new byte[]{}, 195));
                    sb2.append(paramValue);
                    String httpResult = postRequest(reportUrl, sb2.toString());
                    Logger.log(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 203) + httpResult);
                    if (TextUtils.isEmpty(httpResult)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(httpResult);
                    String type = StringDecoder2.decode(new byte[]{}, 223);
                    String eventName = StringDecoder.decode(new byte[]{}, 185);
                    // A missing code field gives -1, and a missing price field gives 0.
                    int code = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 133), -1);
                    int price = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 243));
                    Logger.log(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 125) + price);
                    // Only code 200 lets the second field pick new names: 407, 408 and 409 each
                    // select their own type and event name, and any other value keeps the
                    // defaults. Example: code 200 with that field 408 and price 6 yields the
                    // second pair of names plus a price entry "6".
                    if (200 == code) {
                        switch (jsonObject.optInt(StringDecoder.decode(new byte[]{}, 198), -1)) {
                            case 407:
                                type = StringDecoder.decode(new byte[]{}, 15);
                                eventName = StringDecoder2.decode(new byte[]{}, 179);
                                break;
                            case 408:
                                type = StringDecoder.decode(new byte[]{}, 30);
                                eventName = StringDecoder.decode(new byte[]{}, 102);
                                break;
                            case 409:
                                type = StringDecoder.decode(new byte[]{}, 167);
                                eventName = StringDecoder.decode(new byte[]{}, 23);
                                break;
                        }
                    }
                    HashMap<String, String> pairs2 = new HashMap<>();
                    pairs2.put(StringDecoder2.decode(new byte[]{}, 215), type);
                    pairs2.put(StringDecoder.decode(new byte[]{}, 235), eventName);
                    pairs2.put(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 122));
                    // A price of zero or less adds no price entry.
                    if (price > 0) {
                        pairs2.put(StringDecoder2.decode(new byte[]{}, 84), String.valueOf(price));
                    }
                    Logger.log(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 209));
                    EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 159), pairs2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public String getPluginName() {
        return StringDecoder2.decode(new byte[]{}, 24);
    }

    @Override
    public int getSdkType() {
        return SDK_TYPE;
    }

    @Override
    public int getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * showFloatView runs two seconds later on the main thread and checks isSdkReady only then, so
     * a background tick in between keeps the view hidden.
     */
    public final void scheduleFloatView() {
        LogHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatView();
            }
        }, 2000);
    }

    /**
     * Login result callback: login gives onFailure the SDK code and a decoded message, and
     * onSuccess an empty string; neither method is called when the SDK returns -18006.
     */
    public interface PaymentCallback {
        void onFailure(int code, String message);

        void onSuccess(String message);
    }

}
