// Stand-in for the Xiaomi game SDK's account kinds.
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    AccountType_Mi, AccountType_App
}
