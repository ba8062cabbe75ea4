package app.cache.sdk.host.banner;

import com.bnunts.RemoteConfig;

/** The host's banner switch, a remote setting ("show_banner" = true); off when unset. */
public class BannerConfig {
    public static final String KEY = "show_banner";
    private static final BannerConfig config = new BannerConfig();

    public static BannerConfig getInstance() {
        return config;
    }

    public boolean isShowBanner() {
        return Boolean.parseBoolean(RemoteConfig.getValue(KEY));
    }
}
