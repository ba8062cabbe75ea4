// Stand-in for the Xiaomi game SDK's notice board: asks the notice server stand-in, which has no notice
// for this game, so no notice dialog opens.
package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

public final class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    public void requestNotice(Context context, final RequestListener listener) {
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
