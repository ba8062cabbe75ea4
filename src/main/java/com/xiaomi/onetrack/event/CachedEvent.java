/*
 * Builds an EventData from a raw JSON string, stamping the current time as creation time and
 * reading the event's type from ConfigCache with a default of 1.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.storage.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class CachedEvent extends EventData {
    private static final String tag = null;

    public CachedEvent(String appKey, String source, String eventName, String json)
    {
        super();
        try {
            setAppKey(appKey);
            setEventName(eventName);
            setSource(source);
            setCreateTime(System.currentTimeMillis());
            // If the string is not valid JSON this throws before extra is set; the catch logs it,
            // leaving extra null and type 0, so isValid returns false.
            setExtra(new JSONObject(json));
            int type = ConfigCache.getInstance().getInt(appKey, eventName, StringDecoder2.decode(new byte[]{}, 92), 1);
            setType(type);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 103) + e.toString());
        }
    }
}
