// Stand-in for the Xiaomi game SDK's repackaged Robust patch config: server id, request parameters and
// the patch state kept by the app.
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c {
    String a();

    String b();

    String d();

    HashMap<String, String> c();

    void a(String key, String value);

    String b(String key);

    void a(String key);
}
