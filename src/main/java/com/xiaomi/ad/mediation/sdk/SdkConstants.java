/*
 * Holds SDK-wide constants: two ConfigKey instances and name, path and tag strings produced by
 * StringDecoder calls during class initialization, plus timing limits taken from TimeConfig.
 */
package com.xiaomi.ad.mediation.sdk;

import codec.runtime.support.text.decoding.StringDecoder;
import codec.runtime.support.text.decoding.StringDecoder2;

/**
 * SDK configuration constants
 */
public class SdkConstants {

    public static final ConfigKey primaryKey = new ConfigKey(
            StringDecoder2.decode(new byte[]{}, 61));
    public static final ConfigKey secondaryKey = new ConfigKey(
            StringDecoder.decode(new byte[]{}, 160));

    public static final String PREFIX = null;

    /**
     * Thirty times TimeConfig.BASE_INTERVAL; for example, a base of 1000 would give 30000.
     */
    public static final int timeoutMillis = TimeConfig.BASE_INTERVAL * 30;
    public static final int maxRetries = TimeConfig.MAX_RETRIES;

    public static final String CONFIG_NAME = StringDecoder.decode(new byte[]{}, 72);
    public static final String CONFIG_PATH = StringDecoder.decode(new byte[]{}, 14);
    public static final String CONFIG_TAG = StringDecoder2.decode(new byte[]{}, 34);
}
