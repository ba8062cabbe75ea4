// Stand-in for the Umeng crash SDK's callback (com.umeng.umsdk:apm, see README): extra text for a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
