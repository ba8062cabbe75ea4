// Stand-in for the Xiaomi game SDK's reward query callback.
package com.xiaomi.gamecenter.sdk;

public interface RewardListener {
    void onSuccess(String rewardText, String ticket, boolean hasGet);

    void onError(int code);
}
