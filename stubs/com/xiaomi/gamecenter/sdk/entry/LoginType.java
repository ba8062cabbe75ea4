// Stand-in for the Xiaomi game SDK's login kind sent to the Game Center service.
package com.xiaomi.gamecenter.sdk.entry;

public enum LoginType {
    AutoFirst
}
