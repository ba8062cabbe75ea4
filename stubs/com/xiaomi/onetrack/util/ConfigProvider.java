// Stand-in for the addresses of Xiaomi OneTrack's servers (config, key and upload servers; outside, not here):
// they point at this machine, where no OneTrack server runs.
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();
    private static final String HOST = "http://127.0.0.1";

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    /** The common (SDK-wide) config. */
    public String getBaseUrl() {
        return HOST + "/config/common";
    }

    /** The per-name cloud configs. */
    public String getConfigUrl() {
        return HOST + "/config/event";
    }

    /** The key exchange. */
    public String getServerUrl() {
        return HOST + "/key";
    }

    /** The event upload. */
    public String getUploadUrl() {
        return HOST + "/track";
    }

    /** The server's address settings are its own: the addresses stay on this machine. */
    public void update(JSONObject config) {
    }
}
