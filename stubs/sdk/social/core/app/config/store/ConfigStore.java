// Stand-in for the social SDK's config store: its settings are the app manifest's meta-data ("" when unset).
package sdk.social.core.app.config.store;

import app.tracking.internal.sdk.config.AppContextHolder;

public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getValue(String key) {
        return AppContextHolder.getInstance().getStoredValue(key);
    }
}
