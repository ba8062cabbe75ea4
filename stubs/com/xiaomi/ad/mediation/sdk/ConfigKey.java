// Stand-in for the Xiaomi ad (MiMo) SDK's config key: the name a setting is kept under.
package com.xiaomi.ad.mediation.sdk;

public class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }
}
