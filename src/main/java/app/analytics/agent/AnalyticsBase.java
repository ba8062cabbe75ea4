/*
 * Defines the contract an analytics backend implements: application and activity lifecycle hooks,
 * events with an optional label, string map or value, level start, finish and fail tracking,
 * payments, purchases, item use, bonuses, player level, and profile sign-in and sign-off. Every
 * subclass must supply the abstract methods. The page, crash, real-time, parameter, account and
 * first-launch hooks have empty default bodies, so a subclass that does not override them drops
 * those calls without any error.
 */
package app.analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {

    /**
     * Each subclass decides what the returned boolean means and when it returns false.
     */
    public abstract boolean init(Context context);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void setDebugMode(boolean none);

    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    /**
     * Unlike the map-only event overload, this one also carries an int value alongside the string
     * attributes.
     */
    public abstract void eventValue(Context context, String id, HashMap<String, String> e, int value);

    public abstract void event(Context context, String id, HashMap<String, String> e);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String extras);

    public abstract void failLevel(String level, String extras);

    /**
     * The int source is a code whose meaning each subclass defines, and the same applies to every
     * other source parameter below.
     */
    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    public abstract void bonus(String triggerId, int amount, double price, int source);

    public abstract void bonus(double coin, int source);

    public abstract void setPlayerLevel(int playerLevel);

    public abstract void profileSignIn(String ID);

    public abstract void profileSignIn(String provider, String ID);
    /**
     * Lets a backend see results from activities it started, for example a sign-in flow.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void applicationOnCreate(Application app);
    public abstract void applicationAttachBaseContext(Application app);
    public abstract void profileSignOff();

    /**
     * Receives the GL10 handle for backends that need the rendering context.
     */
    public abstract void setOpenGLContext(GL10 context);

    /**
     * Empty by default and paired with onPageEnd, so both are ignored unless a subclass overrides
     * them.
     */
    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    /**
     * 上传崩溃日志
     *
     * @param type 崩溃类型
     * @param  crashInfos 崩溃信息
     */
    public void crashUpload(String type, HashMap<String, Object> crashInfos) {
    }

    /**
     * 实时上传事件
     *
     * @param eventName 实时统计的名字
     * @param eventData 实时事件信息
     */
    public void realTimeUpload(String eventName, HashMap<String, Object> eventData) {

    }

    /**
     * Gets the final parameter map to attach common fields to; the base version ignores it.
     */
    public void trackCommonParameter(Map<String,Object> finalData){

    }

    /**
     * 提交自定义参数
     *
     * @param params 参数
     */
    public void trackCustomParameter(String params) {
    }

    /**
     * 提交accountId
     *
     * @param accountId 用户的accountId
     */
    public void setAccountId(String accountId) {
    }

    /**
     * Receives a list of keys for first-launch reporting; the base version ignores it.
     */
    public void setFirstLaunchEvent(Context context, List<String> key) {
    }
}
