// Stand-in for the Xiaomi game SDK's open pay calls, kept by id while its pay screen runs.
package com.xiaomi.gamecenter.sdk.entry;

import android.util.SparseArray;

import com.xiaomi.gamecenter.sdk.pay.PayCallback;

public class CallModel {
    private static final SparseArray<CallModel> calls = new SparseArray<>();
    private static int nextId;
    public final PayCallback callback;
    public final MiBuyInfo buyInfo;

    private CallModel(PayCallback callback, MiBuyInfo buyInfo) {
        this.callback = callback;
        this.buyInfo = buyInfo;
    }

    public static synchronized int add(PayCallback callback, MiBuyInfo buyInfo) {
        calls.put(++nextId, new CallModel(callback, buyInfo));
        return nextId;
    }

    public static synchronized CallModel get(int id) {
        return calls.get(id);
    }

    public static synchronized void remove(int id) {
        calls.remove(id);
    }
}
