package com.xiaomi.onetrack.util;

/** The SDK's settings that go with each event: the version of the common config in use. */
public class SdkConfig {

    public String getConfigVersion() {
        return PrefsStore.getConfigVersion();
    }
}
