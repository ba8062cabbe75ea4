// Stand-in for the Xiaomi game SDK's user level store for the float menu: what login and init tell it.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

public class UserLevelManager {
    private static final UserLevelManager instance = new UserLevelManager();
    private UserLevelAndVipInfo levelInfo;
    private LoginResult loginResult;
    private MilinkAccountProps accountProps;
    private String levelConfig;

    public static UserLevelManager getInstance() {
        return instance;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setMilinkAccountProps(MilinkAccountProps accountProps) {
        this.accountProps = accountProps;
    }

    public void update(String levelConfig) {
        this.levelConfig = levelConfig;
    }
}
