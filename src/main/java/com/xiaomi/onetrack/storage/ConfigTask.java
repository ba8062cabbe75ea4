package com.xiaomi.onetrack.storage;

/** Refreshes one cloud config when it is due. */
public class ConfigTask implements Runnable {
    private final String name;

    public ConfigTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        CloudConfigManager.refresh(name);
    }
}
