// Stand-in for the Xiaomi game SDK's repackaged Robust hot-patch hook: no patch is ever installed here.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
