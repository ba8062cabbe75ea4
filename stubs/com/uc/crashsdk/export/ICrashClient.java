// Stand-in for the UC crash SDK's client interface (inside com.umeng.umsdk:apm, see README): what the crash
// SDK calls back when it records or uploads a crash.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String type);

    void onClientProcessLogGenerated(String processName, File file, String type);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String category, boolean crashing);
}
