// Stand-in for the Xiaomi ad (MiMo) SDK's timing settings: the base interval (ms) and the retry count.
package com.xiaomi.ad.mediation.sdk;

public class TimeConfig {
    public static final int BASE_INTERVAL = 1000;
    public static final int MAX_RETRIES = 3;
}
