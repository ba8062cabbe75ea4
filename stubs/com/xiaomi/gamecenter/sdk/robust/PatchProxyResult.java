// Stand-in for the Xiaomi game SDK's repackaged Robust result: whether a patch ran and what it returned
// (under both field names the SDK's classes read).
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
