// Stand-in for Xiaomi OneTrack's public Configuration (outside SDK, not here): the app id, channel and mode
// an app starts OneTrack with.
package com.xiaomi.onetrack;

public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;

    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    /** Ad events are counted under the app's own id. */
    public String getAdEventAppId() {
        return appId;
    }

    /** Only apps are configured here, no plugins. */
    public String getPluginId() {
        return "";
    }

    /** The events go to the domestic servers. */
    public boolean isInternational() {
        return false;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode = OneTrack.Mode.APP;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
