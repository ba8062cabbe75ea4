// Stand-in for Xiaomi OneTrack's api.ApiEvent (outside SDK, not here): an event another app hands over
// through the OneTrack API, with its own app id, channel and account.
package com.xiaomi.onetrack.api;

public class ApiEvent {
    private final String name;
    private final String appId;
    private final String channel;
    private final String accountId;
    private final String accountType;
    private final long timestamp = System.currentTimeMillis();

    public ApiEvent(String name, String appId, String channel, String accountId, String accountType) {
        this.name = name;
        this.appId = appId;
        this.channel = channel;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
