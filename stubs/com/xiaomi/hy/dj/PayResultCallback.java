// Stand-in for Xiaomi's pay client (com.xiaomi.hy.dj) result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String profitInfo);

    void onError(int code, String msg);
}
