/*
 * Mutable holder for one config row as EntryLoader fills it: name, extras parsed from JSON, a
 * sample rate derived from the extras, an expiry time and raw content. toString joins these fields
 * with decoded labels for logging.
 */
package com.xiaomi.onetrack.storage;

import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class CacheEntry {
    public String name;
    public JSONObject extras;
    public long sampleRate;
    public long expireTime;
    public String content;

    @Override
    public String toString() {
        return StringDecoder4.timer(new byte[0], 35) + this.name + '\'' + StringDecoder4.timer(new byte[0], 82) + this.sampleRate + StringDecoder4.timer(new byte[0], 252) + this.expireTime + StringDecoder4.timer(new byte[0], 228) + this.content + '\'' + StringDecoder4.timer(new byte[0], 81) + this.extras + '\'' + '}';
    }
}
