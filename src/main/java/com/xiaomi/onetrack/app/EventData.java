/*
 * Carries one analytics event (app key, source, name, type, two times and a JSON extra) and builds
 * the JSON header describing an event, its app and its device. Instances come from the Builder,
 * from setters after the no-argument constructor, or from subclasses such as CachedEvent.
 * buildHeader and buildPluginHeader assemble the header from Configuration, SdkConfig, device and
 * preference lookups. buildApiEventHeader takes the name, account, timestamp, app id and channel
 * from an ApiEvent instead. In both builders the restricted flag drops identifying fields, and
 * Keys names every field they write.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.config.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.SdkConfig;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class EventData {
    /**
     * Ordered constants 0 to 2; CachedEvent's type lookup defaults to 1, the numeric value of
     * LEVEL_NORMAL.
     */
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_HIGH = 2;
    private static final String tag = null;

    /**
     * Fields are plain mutable state with no checks on set; isValid is the only validation.
     */
    private String source;
    private String eventName;
    private String appKey;
    private int type;
    private long createTime;
    private long timestamp;
    private JSONObject extra;

    /**
     * Public entry used by Builder.build. The marker is not read, and build passes null for it, so
     * the result matches the private copy constructor's.
     */
    public EventData(Builder builder, AccessMarker marker)
    {
        this(builder);
    }

    public void setAppKey(String value)
    {
        this.appKey = value;
    }

    public void setEventName(String value)
    {
        this.eventName = value;
    }

    public void setSource(String value)
    {
        this.source = value;
    }

    public void setCreateTime(long value)
    {
        this.createTime = value;
    }

    public String getSource()
    {
        return this.source;
    }

    public String getAppKey()
    {
        return this.appKey;
    }

    public String getEventName()
    {
        return this.eventName;
    }

    public void setType(int value)
    {
        this.type = value;
    }

    public int getType()
    {
        return this.type;
    }

    public void setExtra(JSONObject value)
    {
        this.extra = value;
    }

    public JSONObject getExtra()
    {
        return this.extra;
    }

    public void setTimestamp(long value)
    {
        this.timestamp = value;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    /**
     * Copies every Builder field, so later Builder changes do not reach this object, though the
     * extra JSONObject is shared by reference.
     */
    private EventData(Builder builder)
    {
        this.timestamp = builder.timestamp;
        this.appKey = builder.appKey;
        this.source = builder.source;
        this.eventName = builder.eventName;
        this.type = builder.type;
        this.extra = builder.extra;
        this.createTime = builder.createTime;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    /**
     * Leaves all fields at defaults (null strings, zero type and times) for setter-based filling,
     * as CachedEvent does.
     */
    public EventData()
    {
    }

    /**
     * Same header as buildPluginHeader with an empty plugin id, which putPluginId treats as
     * absent, so the configuration's plugin id is written.
     */
    public static JSONObject buildHeader(String eventName, Configuration configuration, OneTrack.IEventHook hook,
            SdkConfig sdkConfig, boolean restricted, boolean adEvent) throws JSONException {
        return buildPluginHeader(eventName, configuration, hook, "", sdkConfig, restricted, adEvent);
    }

    /**
     * Builds a fresh JSONObject on each call; configuration and sdkConfig must be non-null.
     * Restricted mode keeps the event name and the device, app and SDK fields but omits the
     * recommend, device, OAID, session, plugin, account and instance ids. Example: with restricted
     * false, a non-international configuration and no region override, the device id and OAID are
     * written but never the recommend id.
     */
    public static JSONObject buildPluginHeader(String eventName, Configuration configuration, OneTrack.IEventHook hook,
            String pluginId, SdkConfig sdkConfig, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(Keys.EVENT_NAME, eventName);
        // identifying fields are only added outside restricted mode
        if (!restricted) {
            // A region override, when present, decides international mode; otherwise the
            // Configuration flag does.
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                // International headers carry only a recommend id, and only when the hook marks
                // this event name and the id is non-empty; a null hook skips it.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(Keys.RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Outside international mode the device id and OAID are written without the
                // emptiness check the recommend id gets.
                String deviceId = DeviceUtil.getDeviceId(context);
                object.put(Keys.DEVICE_ID, deviceId);
                object.put(Keys.OAID, OaidManager.getInstance().getOaid(context));
            }
            // Session and instance ids identify the user too, so they stay inside the restricted
            // check.
            object.put(Keys.SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(object, configuration, pluginId);
            putAccountInfo(object, context);
            object.put(Keys.INSTANCE_ID, CommonUtil.getInstanceId());
        }
        object.put(Keys.MODEL, DeviceUtil.getModel());
        object.put(Keys.BRAND, DeviceUtil.getBrand());
        object.put(Keys.PLATFORM, StringDecoder.decode(new byte[]{}, 18));
        object.put(Keys.OS_VERSION, CommonUtil.getOsVersion());
        object.put(Keys.ROM_VERSION, CommonUtil.getRomVersion());
        object.put(Keys.REGION, CommonUtil.getRegion());
        object.put(Keys.PACKAGE_NAME, AppContext.getPackageName());
        // Header time is taken now, when the header is built, not from any event.
        object.put(Keys.TIMESTAMP, System.currentTimeMillis());
        object.put(Keys.LANGUAGE, CommonUtil.getLanguage());
        object.put(Keys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        object.put(Keys.TIME_ZONE, CommonUtil.getTimeZone());
        object.put(Keys.SDK_VERSION, StringDecoder2.decode(new byte[]{}, 91));
        // Ad events report the separate ad-event app id; IS_AD_EVENT records which one was chosen.
        if (adEvent) {
            object.put(Keys.APP_ID, configuration.getAdEventAppId());
        } else {
            object.put(Keys.APP_ID, configuration.getAppId());
        }
        object.put(Keys.IS_AD_EVENT, adEvent);
        object.put(Keys.APP_VERSION, AppContext.getAppVersion());
        // TextUtils.isEmpty covers both null and empty, so either falls back to the built-in
        // default channel.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel()
                : StringDecoder2.decode(new byte[]{}, 103);
        object.put(Keys.CHANNEL, channel);
        // A null mode is reported as the type of OneTrack.Mode.APP.
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(Keys.MODE, type);
        object.put(Keys.INSTALL_ID, StringUtil.encode(PrefsStore.getInstallId()));
        // The debug flag is written only when true; otherwise the key is absent rather than false.
        if (Logger2.debugEnabled) {
            object.put(Keys.IS_DEBUG, true);
        }
        // Config version comes from the SdkConfig passed in, not from the Configuration.
        object.put(Keys.CONFIG_VERSION, sdkConfig.getConfigVersion());
        object.put(Keys.DEVICE_INFO, DeviceUtil.getDeviceInfo());
        // Restricted is written too, marking headers that lack the identity fields.
        object.put(Keys.RESTRICTED, restricted);
        return object;
    }

    /**
     * Follows buildPluginHeader, but the name, account, timestamp, app id and channel come from
     * the ApiEvent. The plugin id is always the configuration's, the ad flag does not change the
     * app id, and an event-source field is added last.
     */
    public static JSONObject buildApiEventHeader(ApiEvent event, Configuration configuration, OneTrack.IEventHook hook,
            SdkConfig sdkConfig, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(Keys.EVENT_NAME, event.getName());
        // identifying fields are only added outside restricted mode
        if (!restricted) {
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(event.getName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(Keys.RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                object.put(Keys.DEVICE_ID, deviceId);
                object.put(Keys.OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(Keys.SESSION_ID, SessionManager.getInstance().getSessionId());
            object.put(Keys.PLUGIN_ID, configuration.getPluginId());
            // Account fields come from the event, not PrefsStore, and are written only when both
            // id and type are non-empty.
            if (!TextUtils.isEmpty(event.getAccountId()) && !TextUtils.isEmpty(event.getAccountType())) {
                object.put(Keys.ACCOUNT_ID, event.getAccountId());
                object.put(Keys.ACCOUNT_TYPE, event.getAccountType());
            }
            object.put(Keys.INSTANCE_ID, CommonUtil.getInstanceId());
        }
        object.put(Keys.IS_AD_EVENT, adEvent);
        object.put(Keys.MODEL, DeviceUtil.getModel());
        object.put(Keys.BRAND, DeviceUtil.getBrand());
        object.put(Keys.PLATFORM, StringDecoder2.decode(new byte[]{}, 22));
        object.put(Keys.OS_VERSION, CommonUtil.getOsVersion());
        object.put(Keys.ROM_VERSION, CommonUtil.getRomVersion());
        object.put(Keys.REGION, CommonUtil.getRegion());
        object.put(Keys.PACKAGE_NAME, AppContext.getPackageName());
        // Uses the event's own timestamp rather than the current time.
        object.put(Keys.TIMESTAMP, event.getTimestamp());
        object.put(Keys.LANGUAGE, CommonUtil.getLanguage());
        object.put(Keys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        object.put(Keys.TIME_ZONE, CommonUtil.getTimeZone());
        object.put(Keys.SDK_VERSION, StringDecoder2.decode(new byte[]{}, 170));
        object.put(Keys.APP_ID, event.getAppId());
        object.put(Keys.APP_VERSION, AppContext.getAppVersion());
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel()
                : StringDecoder2.decode(new byte[]{}, 77);
        object.put(Keys.CHANNEL, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(Keys.MODE, type);
        object.put(Keys.INSTALL_ID, StringUtil.encode(PrefsStore.getInstallId()));
        if (Logger2.debugEnabled) {
            object.put(Keys.IS_DEBUG, true);
        }
        object.put(Keys.CONFIG_VERSION, sdkConfig.getConfigVersion());
        object.put(Keys.DEVICE_INFO, DeviceUtil.getDeviceInfo());
        object.put(Keys.RESTRICTED, restricted);
        // Only API-event headers carry this source field.
        object.put(Keys.EVENT_SOURCE, StringDecoder2.decode(new byte[]{}, 149));
        return object;
    }

    /**
     * Writes both account fields or neither: a stored id without a type, or the reverse, adds
     * nothing.
     */
    private static void putAccountInfo(JSONObject object, Context context) throws JSONException {
        String accountId = PrefsStore.getAccountId();
        String accountType = PrefsStore.getAccountType();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountType)) {
            object.put(Keys.ACCOUNT_ID, accountId);
            object.put(Keys.ACCOUNT_TYPE, accountType);
        }
    }

    // an explicit plugin id wins over the configured one
    private static void putPluginId(JSONObject object, Configuration configuration, String pluginId) throws JSONException {
        // An empty explicit id, as buildHeader passes, falls back to the configured value, which
        // is written without an emptiness check of its own.
        if (!TextUtils.isEmpty(pluginId)) {
            object.put(Keys.PLUGIN_ID, pluginId);
        } else {
            object.put(Keys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Fluent builder in which each setter returns this so calls can chain; unset fields keep Java
     * defaults, and build copies the current values into a new EventData.
     */
    public static class Builder {
        private String source;
        private String eventName;
        private String appKey;
        private int type;
        private long createTime;
        private long timestamp;
        private JSONObject extra;

        public Builder() {
        }

        public Builder setSource(String value) {
            this.source = value;
            return this;
        }

        public Builder setEventName(String value) {
            this.eventName = value;
            return this;
        }

        public Builder setAppKey(String value) {
            this.appKey = value;
            return this;
        }

        public Builder setTimestamp(long value) {
            this.timestamp = value;
            return this;
        }

        public Builder setType(int value) {
            this.type = value;
            return this;
        }

        public Builder setExtra(JSONObject value) {
            this.extra = value;
            return this;
        }

        public Builder setCreateTime(long value) {
            this.createTime = value;
            return this;
        }

        public EventData build() {
            return new EventData(this, null);
        }
    }

    /**
     * True only when extra exists and holds two required keys and both appKey and source are
     * non-empty; eventName and type are not checked. Any exception is logged and yields false.
     */
    public boolean isValid() {
        try {
            return extra != null &&
                    extra.has(StringDecoder2.decode(new byte[]{}, 192)) && extra.has(StringDecoder.decode(new byte[]{}, 221)) &&
                    !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(source);

        } catch (Exception e) {
            Logger2.errorWithCause(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 241), e);
        }
        return false;
    }

    /**
     * JSON field names shared by both header builders, resolved once when the class loads.
     */
    public static class Keys {
        public static String EVENT_NAME = StringDecoder.decode(new byte[]{}, 1);
        public static String DEVICE_ID = StringDecoder2.decode(new byte[]{}, 237);
        public static String OAID = StringDecoder2.decode(new byte[]{}, 153);
        public static String CATEGORY = StringDecoder.decode(new byte[]{}, 214);
        public static String RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 41);
        public static String SIGNATURE = StringDecoder.decode(new byte[]{}, 58);
        public static String SESSION_ID = StringDecoder2.decode(new byte[]{}, 180);
        public static String MODEL = StringDecoder.decode(new byte[]{}, 5);
        public static String BRAND = StringDecoder2.decode(new byte[]{}, 184);
        public static String PLATFORM = StringDecoder.decode(new byte[]{}, 168);
        public static String OS_VERSION = StringDecoder.decode(new byte[]{}, 66);
        public static String ROM_VERSION = StringDecoder2.decode(new byte[]{}, 170);
        public static String REGION = StringDecoder2.decode(new byte[]{}, 3);
        public static String APP_ID = StringDecoder2.decode(new byte[]{}, 111);
        public static String PACKAGE_NAME = StringDecoder2.decode(new byte[]{}, 153);
        public static String APP_VERSION = StringDecoder2.decode(new byte[]{}, 129);
        public static String CHANNEL = StringDecoder.decode(new byte[]{}, 95);
        public static String TIMESTAMP = StringDecoder.decode(new byte[]{}, 37);
        public static String LANGUAGE = StringDecoder.decode(new byte[]{}, 13);
        public static String NETWORK_TYPE = StringDecoder.decode(new byte[]{}, 159);
        public static String TIME_ZONE = StringDecoder2.decode(new byte[]{}, 221);
        public static String PLUGIN_ID = StringDecoder.decode(new byte[]{}, 21);
        public static String SDK_VERSION = StringDecoder2.decode(new byte[]{}, 64);
        public static String ACCOUNT_ID = StringDecoder2.decode(new byte[]{}, 143);
        public static String ACCOUNT_TYPE = StringDecoder2.decode(new byte[]{}, 189);
        public static String INSTANCE_ID = StringDecoder.decode(new byte[]{}, 219);
        public static String MODE = StringDecoder.decode(new byte[]{}, 232);
        public static String INSTALL_ID = StringDecoder.decode(new byte[]{}, 131);
        public static String IS_DEBUG = StringDecoder.decode(new byte[]{}, 3);
        public static String CONFIG_VERSION = StringDecoder2.decode(new byte[]{}, 223);
        public static String DEVICE_INFO = StringDecoder.decode(new byte[]{}, 67);
        public static String IS_AD_EVENT = StringDecoder2.decode(new byte[]{}, 147);
        public static String RESTRICTED = StringDecoder.decode(new byte[]{}, 31);
        public static String RESERVED = StringDecoder2.decode(new byte[]{}, 6);
        public static String EVENT_SOURCE = StringDecoder.decode(new byte[]{}, 214);
    }
}
