// Stand-in for the Xiaomi game SDK's order helper: the account kind an order is paid under (the Xiaomi
// account while one is logged in).
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public final class PackgeInfoHelper {
    private static final PackgeInfoHelper instance = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return instance;
    }

    public AccountType getAccountType(String orderId) {
        return MiCommplatform.getInstance().getMiAccountInfo() != null ? AccountType.AccountType_Mi : null;
    }
}
