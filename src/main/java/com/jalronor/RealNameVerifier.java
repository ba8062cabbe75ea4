/*
 * Runs a one-time startup step that either opens the login screen or schedules a startup dialog,
 * and registers a completion callback that starts a device query. The query runs only when a
 * stored preference is non-empty. It packs device identifiers into JSON, encodes them, appends
 * them to a decrypted base URL and fetches that URL inside a TaskRunner task. Fields from a
 * successful response are saved to PrefsStore, after which tryShowAuthDialog reads stored values
 * on the main-thread handler and calls the shared AuthCallback only when every check passes. The
 * static inited flag is the shared state that guards init.
 */
package com.jalronor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.login.LoginActivity;
import com.deviceinfo.DeviceInfo;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.sdk.common.common.StringDecoder;
import sdk.core.sdk.common.common.StringDecoder2;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.message.HttpResult;
import app.message.PageLoader;
import app.ads.impl.ToastActivity;
import app.task.Task;
import app.task.TaskRunner;
import account.common.common.manager.LoginState;
import sdk.platform.core.common.platform.callback.AuthCallback;
import app.asset.crypto.TextCodec;
import app.asset.crypto.PrefsStore;
import sdk.platform.core.common.util.Logger;
import app.asset.crypto.MainThreadPoster;

public class RealNameVerifier
{
    private static final String TAG = StringDecoder.decode(new byte[]{}, 78);

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK below so it can still start the login
     * screen. Once the first call sets inited, later calls only log and return.
     */
    public void init(Context context)
    {
        Logger.info(
                StringDecoder2.decode(new byte[]{}, 248),
                StringDecoder2.decode(new byte[]{}, 187) + inited);

        if(inited)
        {
            return;
        }

        // The callback ignores requestCode, so each completion that AppContextHolder reports
        // starts a new query.
        AppContextHolder.getInstance().registerCompletion(new AppContextHolder.IntCallback()
        {
            @Override
            public void onResult(int requestCode)
            {
                Logger.log(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 62));

                // 开始鉴权检查
                queryDeviceRealNameInfo();
            }
        });

        // The flag is set after the callback is registered but before the launch steps, so a
        // second call skips registration even if launching fails.
        inited = true;

        boolean loginApp = sdk.platform.core.core.manager.LaunchConfig.getInstance().shouldLaunchLogin();
        boolean appOnce = sdk.platform.core.core.manager.LaunchConfig.getInstance().shouldShowStartupDialog();

        Logger.info(StringDecoder2.decode(new byte[]{}, 137),
                StringDecoder.decode(new byte[]{}, 163) + appOnce + StringDecoder.decode(new byte[]{}, 185) + loginApp);

        // When loginApp is true, appOnce is ignored and no startup dialog is scheduled.
        if(loginApp)
        {
            // 打开登录界面，非Activity上下文需要新任务栈
            // the form hands the registered account back: signed in, then the check whether to tell the game
            ToastActivity.callback = new ToastActivity.MessageCallback()
            {
                @Override
                public void onMessage(String account)
                {
                    // The account is saved under LoginState.KEY_ACCOUNT before the check is
                    // posted.
                    PrefsStore.putString(LoginState.KEY_ACCOUNT, account);
                    tryShowAuthDialog();
                }
            };
            try
            {
                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());

                // Only the Activity path calls overridePendingTransition(0, 0) to suppress the
                // opening animation.
                if(context instanceof Activity)
                {
                    context.startActivity(intent);

                    ((Activity)context).overridePendingTransition(0, 0);
                }
                else
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }catch (Throwable e)
            {
                // A failure to start the login screen is only printed, and the callback set above
                // stays installed.
                e.printStackTrace();
            }
        }
        else
        {
            // The dialog is scheduled only when it has not been shown and the launch config asks
            // for it. It runs after 1000 ms through MainThreadPoster.
            if(!sdk.platform.sdk.manager.StartupState.isDialogShown() && appOnce)
            {
                MainThreadPoster.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            sdk.platform.sdk.manager.StartupDialog.getInstance().show(context);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Returns true only when the stored value equals one specific decoded string. An empty value,
     * a second specific decoded string, and any other value all give false.
     */
    private boolean alreadyDeviceRealName()
    {
        String token = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 154),"");
        
        if(token.isEmpty())
        {
            return false;
        }

        if(token.equals(StringDecoder.decode(new byte[]{}, 107)))
        {
            return false;
        }

        return token.equals(StringDecoder.decode(new byte[]{}, 135));
    }

    /**
     * Because the field is static, every instance shares it. init sets it and nothing here clears
     * it.
     */
    public static boolean inited;

    /**
     * Each identifier goes under its own decoded key, and the last entry is always an empty
     * string. The JSON text passes through TextCodec.encodeString, and that encoded result is what
     * queryDeviceRealNameInfo appends to the base URL.
     */
    private String getDeviceQueryParams()
    {
        JSONObject json = new JSONObject();
        
        try
        {
            json.put(StringDecoder.decode(new byte[]{}, 246), DeviceInfo.getPlatformInfo());
            json.put(StringDecoder.decode(new byte[]{}, 212), DeviceInfo.getDeviceToken());
            json.put(StringDecoder.decode(new byte[]{}, 2), DeviceInfo.getDeviceFingerprint());
            json.put(StringDecoder.decode(new byte[]{}, 135), DeviceInfo.getStoredUserId());
            json.put(StringDecoder.decode(new byte[]{}, 14), DeviceInfo.getOrCreateDeviceId());
            json.put(StringDecoder.decode(new byte[]{}, 216), DeviceInfo.getImeiValue());
            json.put(StringDecoder2.decode(new byte[]{}, 136), DeviceInfo.getCachedIdentifier());
            json.put(StringDecoder2.decode(new byte[]{}, 186), "");
        }
        catch(JSONException ignored)
        {
            
        }

        Logger.log(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 162) + json.toString());

        return TextCodec.encodeString(json.toString());
    }

    private void queryDeviceRealNameInfo()
    {
        // A missing or empty stored value stops the method before any device data is gathered or
        // sent.
        String privacyAgreed = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 24), "");
        Logger.log(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 22) + privacyAgreed);

        if(privacyAgreed == null || privacyAgreed.isEmpty())
        {
            return;
        }

        // 生成请求的URL
        String url = DeviceInfo.decryptWithKey(
                StringDecoder.decode(new byte[]{}, 83),
                StringDecoder2.decode(new byte[]{}, 113)) + getDeviceQueryParams();

        Logger.log(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 249) + url);

        // The fetch runs in a Task queued on TaskRunner, which captures url from this method.
        TaskRunner.getInstance().enqueue(new Task()
        {
            @Override
            public void doWork()
            {
               HttpResult response = new PageLoader().fetchPage(url,"");

                // A null result or any status other than 200 ends the task without storing data or
                // calling tryShowAuthDialog.
                if(response == null || response.getCode() != HttpURLConnection.HTTP_OK)
                {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 216));

                    return;
                }

                String body = response.getBody();

                // processBody finishes before tryShowAuthDialog posts, so the posted check sees
                // whatever was just stored. The check is posted even when processBody rejected the
                // body.
                processBody(body);

                // 数据更新完毕，再打开弹窗
                tryShowAuthDialog();
            }
        });
    }

    /**
     * Both callers, the login callback and the network task, post here, so the check and the
     * AuthCallback call run on the main-thread handler.
     */
    private void tryShowAuthDialog()
    {
        MainThreadPoster.getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                boolean logined = account.common.common.manager.LoginState.isLoggedIn();

                Logger.log(StringDecoder.decode(new byte[]{}, 246),
                        StringDecoder2.decode(new byte[]{}, 53) + alreadyDeviceRealName() + StringDecoder2.decode(new byte[]{}, 253) + logined);

                // 弹窗检测
                if(!logined || !alreadyDeviceRealName() || PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 188), 0) < 18)
                {
                    return;
                }

                // With no callback set, a passing check does nothing.
                AuthCallback callback = sdk.platform.core.common.platform.CallbackHolder.authCallback;

                if(callback != null)
                {
                    callback.onVerified();
                }
            }
        });
    }

    /**
     * Values are saved only when the response's status field equals one specific decoded string.
     * Any other value is logged, and nothing is stored.
     */
    private void processBody(String body)
    {
        if(body == null || body.isEmpty())
        {
            Logger.log(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{},130));

            return;
        }

        try
        {
            JSONObject json = new JSONObject(body);
            // A missing field makes getString throw JSONException, which goes to the catch below
            // rather than to the mismatch log.
            String result = json.getString(StringDecoder2.decode(new byte[]{}, 173));

            Logger.log(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 148) + json);

            if(result != null && !result.isEmpty() && result.equals(StringDecoder.decode(new byte[]{}, 191)))
            {
                // 如果成功，保存数据
                String uid = json.getString(StringDecoder2.decode(new byte[]{}, 199));

                // An empty uid is skipped, but the integer and the flag below are still written.
                if(uid != null && !uid.isEmpty())
                {
                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 115), uid);
                }

                // If this field is missing or not numeric, getInt throws into the catch. uid may
                // already be saved at that point, while neither the integer nor the flag gets
                // written.
                int age = json.getInt(StringDecoder.decode(new byte[]{}, 147));

                PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 209), age);
                PrefsStore.putBoolean(StringDecoder2.decode(new byte[]{}, 85), true);

                return;
            }

            Logger.log(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 119) + result);
        }
        catch (JSONException e)
        {
            // Parse errors are only logged, and the calling task still posts tryShowAuthDialog
            // afterwards.
            Logger.log(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 14) + e.toString());
        }
    }
}
