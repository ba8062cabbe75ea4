// Stand-in for the Xiaomi game SDK's user level and VIP info (no level service here).
package com.xiaomi.gamecenter.sdk.entry;

public class UserLevelAndVipInfo {
}
