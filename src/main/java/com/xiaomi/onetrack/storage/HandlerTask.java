package com.xiaomi.onetrack.storage;

import java.util.ArrayList;

/** Fetches a cloud config the server announced newer, then clears its pending mark. */
public class HandlerTask implements Runnable {
    private final CloudConfigManager.ConfigHandler handler;
    private final String name;

    public HandlerTask(CloudConfigManager.ConfigHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> names = new ArrayList<>();
            names.add(name);
            CloudConfigManager.fetch(names);
        } finally {
            CloudConfigManager.getStatusMap().remove(name);
        }
    }
}
