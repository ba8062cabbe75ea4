// Stand-in for the Xiaomi game SDK's OAuth provider type (no OAuth login here).
package com.xiaomi.gamecenter.sdk;

public interface MiOauthProvider {
}
