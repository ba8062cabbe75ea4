// Stand-in for the renamed Lottie key path: layer names from the root down, "*" matching any one name.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyPath {
    public final List<String> keys;

    public KeyPath(String... keys) {
        this.keys = Arrays.asList(keys);
    }

    boolean matches(String name, int depth) {
        return depth < keys.size() && (keys.get(depth).equals("*") || keys.get(depth).equals(name));
    }

    KeyPath addKey(String name) {
        List<String> longer = new ArrayList<>(keys);
        longer.add(name);
        return new KeyPath(longer.toArray(new String[0]));
    }
}
