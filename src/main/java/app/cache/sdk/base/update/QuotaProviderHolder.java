package app.cache.sdk.base.update;

import app.listener.QuotaProvider;

/** The pay quota source, set by the app's start when a module provides one. */
public final class QuotaProviderHolder {
    public static QuotaProvider provider;
}
