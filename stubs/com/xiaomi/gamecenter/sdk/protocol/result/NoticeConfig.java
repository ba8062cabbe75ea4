// Stand-in for the Xiaomi game SDK's notice: its id and where it shows.
package com.xiaomi.gamecenter.sdk.protocol.result;

public class NoticeConfig {
    private final String id;
    public final int position;

    public NoticeConfig(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }
}
