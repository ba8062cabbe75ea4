/*
 * init wires up the analytics stores and timers. onPageStart and onPageStop measure foreground
 * time for IBase activities. track passes each event through the local rules, adds the standard
 * fields, then either queues it or saves it, and flushes once ReportCache holds 30 entries. All
 * timing uses ServerTimeSync's clock. resumeTime is shared state, and zero means no foreground
 * span is open.
 */
package app.sdk.core.stats.event;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import app.sdk.common.util.tools.Logger;
import app.asset.crypto.PrefsStore;
import app.asset.crypto.ServerTimeSync;
import app.sdk.core.stats.StatsManager;
import app.cache.report.ReportCache;
import app.config.store.DeviceStore;
import app.stats.core.UsageTimer;

public class AnalyticsCore {

    public static AnalyticsCore instance;

    public Context context;

    public static AnalyticsCore getInstance() {
        if (instance == null) {
            instance = new AnalyticsCore();
        }
        return instance;
    }

    //恢复时间
    public long resumeTime = 0;
    //停止时间
    public long stopTime = 0;


    /**
     * 初始化
     */
    public void init(final Context context) {
        Logger.log(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 160));
        this.context = context;
        try {
            DeviceStore.getInstance().setFlag(StringDecoder.decode(new byte[]{}, 104), 0);

            // LocalEventStore.init loads the remote switch lists; until it runs, both lists are
            // empty, so handleLocal and handleCache treat every event as neither local nor cached.
            LocalEventStore loader = LocalEventStore.getInstance();
            loader.init();

            ServerTimeSync.instance().sync();

            ReportCache.getInstance().init(context);

            StatsManager.getInstance().prepare();

            ReportCache.getInstance().loadPreferences();

            UsageTimer.sharedInstance().onStart();

            DeviceStore.getInstance().initFlags();

            DeviceStore.getInstance().setTimer();

            ReportCache.getInstance().start();

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 187) + e);
        }

    }

    /**
     * 上报自定义事件
     */
    public void trackEvent(String event, HashMap<String, String> value) {
        DeviceStore.getInstance().sendEvent(event, value);
    }


    /**
     * 页面停止事件
     */
    public void onPageStop(Activity activity) {
        Logger.log(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 86) + activity.getLocalClassName());
        // Only activities implementing IBase count toward time; others are only logged.
        if (activity instanceof IBase) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 251) + resumeTime);
            synchronized (this) {
                // Zero means no span is open, so a stop without a start adds nothing; example: a
                // start at 1000 ms and a stop at 61000 ms add 60000 ms and reset resumeTime to 0.
                if (resumeTime > 0) {
                    // The difference is cast to int, and a result of zero or less, such as after
                    // the server clock moved back, is dropped by the check below.
                    int duration = (int) (ServerTimeSync.instance().getDate().getTime() - resumeTime);
                    resumeTime = 0;
                    if (duration > 0) {
                        ReportCache.getInstance().addTime(duration);
                    }
                }
            }
            ReportCache.getInstance().flushPending();
        }
    }

    /**
     * 页面打开事件
     */
    public void onPageStart(Activity activity) {
        Logger.log(StringDecoder.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 80) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Only the first start of a span sets resumeTime; another start before a stop keeps
            // the earlier value, so overlapping IBase activities are timed as one span.
            if (resumeTime == 0) {
                resumeTime = ServerTimeSync.instance().getDate().getTime();
            }
        }
    }

    /**
     * 获取标签
     */
    public String getSessionTag() {
        long time = ServerTimeSync.instance().getDate().getTime();

        long first = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 184), 0);
        // The threshold is 86,400,000 ms (24 hours); with no stored time, first reads as 0, so any
        // current time passes and the tag on the next line is returned.
        if (time - first >= 24 * 3600 * 1000) {
            return StringDecoder.decode(new byte[]{}, 247);
        }
        return StringDecoder.decode(new byte[]{}, 195);
    }

    //本地处理事件，返回true表示不再继续上报
    public boolean handleLocal(String event, Map<String, Object> properties) {

        if (DeviceStore.getInstance().getCount() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 46));
            return true;
        }

        String flag = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 74), "");
        // While the stored flag equals the decoded value, only events named in the local or cached
        // lists get past this check.
        if (StringDecoder2.decode(new byte[]{}, 136).equals(flag) && !LocalEventStore.getInstance().contains(event)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 218), event + StringDecoder.decode(new byte[]{}, 219) + flag + StringDecoder2.decode(new byte[]{}, 182));
            return true;
        }

        //处理本地
        int index = LocalEventStore.getInstance().indexOf(event);
        // An event on the local list is saved to prefs under its name, replacing the last saved
        // value, and is not reported.
        if (index != -1) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 82) + event + StringDecoder2.decode(new byte[]{}, 30) + properties);
            LocalEventStore.getInstance().store(index, event, properties);
            return true;
        }
        return false;
    }


    /**
     * 刷新统计数据
     */
    public void flushReports() {
        DeviceStore.getInstance().flush();
    }

    /**
     * 标记为活动状态
     */
    public void markActive() {
        stopTime = ServerTimeSync.instance().getDate().getTime();
        if (resumeTime == 0) {
            resumeTime = ServerTimeSync.instance().getDate().getTime();
        }
    }


    /**
     * 记录事件
     */
    public void recordEvent(String tag, HashMap<String, Object> cnt) {
        ReportCache.getInstance().saveRecord(tag, (new JSONObject(cnt)).toString());
        ReportCache.getInstance().start();
    }

    //事件上报
    public synchronized void track(String event, Map<String, Object> properties) {
        try {
            if (handleLocal(event, properties)) {
                return;
            }

            // A null map is replaced only after handleLocal has seen it; otherwise the caller's
            // own map is changed in place by the puts below.
            if (properties == null) {
                properties = new HashMap<>();
            }

            //特定事件附加配置参数
            if (StringDecoder2.decode(new byte[]{}, 96).equals(event) || StringDecoder.decode(new byte[]{}, 201).equals(event)) {
                // For the two decoded event names, DeviceStore's parameters are merged first, so
                // fillParams' standard fields override any key they share.
                HashMap<String, Object> res = DeviceStore.getInstance().getParams(event, 0);
                properties.putAll(res);
            }

            fillParams(event, properties);

            //首先把数据保存到ReportCache里面
            ReportCache.getInstance().handleResponse(event, properties);

            //检查是否需要进行缓存
            if (handleCache(event, properties)) {
                //已经缓存，不再保存
            } else {
                //保存事件
                ReportCache.getInstance().saveEvent(event, (new JSONObject(properties)).toString());
            }

            //达到30条数据则上报
            if (ReportCache.getInstance().size() >= 30) {
                // The check runs after every tracked event, whether it was queued through add or
                // saved through saveEvent, so a flush happens at 30 or more entries.
                ReportCache.getInstance().flushPending();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新session
     */
    public void updateSession(Map<String, Object> properties) {
        DeviceStore.getInstance().updateSession(properties);
    }

    /**
     * 标记为第一次运行
     */
    public void markFirstRun() {
        //保存时间
        long installDate = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 75), 0);
        // A time is written only while the value read back is still the default 0.
        if (installDate == 0) {
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 206), ServerTimeSync.instance().getDate().getTime());
        }
    }


    /**
     * 存储变量
     */
    public void storeValue(String tag) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 52), tag);
    }


    /**
     * 恢复计时器
     */
    public void resumeTimer() {
        UsageTimer.sharedInstance().onResume();
    }

    // 生成记录并上报
    public void trackReport(int controlCode, String componentCode, String reportTag) {
        HashMap<String, Object> cnt = ReportCache.getInstance().buildRecord(controlCode, componentCode, reportTag);
        track(StringDecoder.decode(new byte[]{}, 23), cnt);
    }

    /**
     * 初始化参数
     */
    public void fillParams(String event, Map<String, Object> properties) {
        // Every tracked event gets these fields: its name, the server time, a new random UUID per
        // call, two DeviceStore flags defaulting to 1, the sync state as 1 or 0, a stored string
        // defaulting to empty, and the elapsed time.
        properties.put(StringDecoder2.decode(new byte[]{}, 182), event);
        properties.put(StringDecoder2.decode(new byte[]{}, 105), ServerTimeSync.instance().getDate().getTime());
        properties.put(StringDecoder.decode(new byte[]{}, 170), UUID.randomUUID().toString());
        properties.put(StringDecoder2.decode(new byte[]{}, 9), DeviceStore.getInstance().getFlag(StringDecoder.decode(new byte[]{}, 12), 1));
        properties.put(StringDecoder2.decode(new byte[]{}, 148), DeviceStore.getInstance().getFlag(StringDecoder2.decode(new byte[]{}, 3), 1));
        properties.put(StringDecoder2.decode(new byte[]{}, 68), (ServerTimeSync.instance().synced ? 1 : 0));
        properties.put(StringDecoder.decode(new byte[]{}, 60), PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 248), ""));
        properties.put(StringDecoder2.decode(new byte[]{}, 89), ServerTimeSync.instance().elapsedRealtime());

        HashMap pending = DeviceStore.getInstance().pending;
        // DeviceStore's pending map is merged last, so its keys override any standard field with
        // the same name.
        if (pending != null && pending.size() > 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 229) + pending);
            properties.putAll(pending);
        }
    }

    //将指定类型的上报加入缓存
    public void sendReport(String type, HashMap<String, Object> cnt) {
        ReportCache.getInstance().add(type, cnt);
    }

    //取消事件
    public void cancelTask(String event) {
        DeviceStore.getInstance().cancel(event);
    }


    /**
     * 事件需要缓存时加入缓存并返回true
     */
    public final boolean handleCache(String event, Map<String, Object> properties) {
        boolean bRes = false;
        // Events on the cached list go to ReportCache.add instead of saveEvent; the result tells
        // track which path was taken.
        if (LocalEventStore.getInstance().isCached(event)) {
            ReportCache.getInstance().add(event, properties);
            bRes = true;
        }
        return bRes;
    }
}
