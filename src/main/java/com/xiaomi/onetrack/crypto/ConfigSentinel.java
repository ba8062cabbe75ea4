package com.xiaomi.onetrack.crypto;

/** Tag type of KeyPairManager's holder constructor. */
public class ConfigSentinel {
}
