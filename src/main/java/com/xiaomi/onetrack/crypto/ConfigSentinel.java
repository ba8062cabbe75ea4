package com.xiaomi.onetrack.crypto;

/** Tag type of ConfigManager's holder constructor. */
public class ConfigSentinel {
}
