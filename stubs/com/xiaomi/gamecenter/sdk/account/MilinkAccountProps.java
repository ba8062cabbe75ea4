// Stand-in for the Xiaomi game SDK's Milink account properties (the Game Center stand-in has none).
package com.xiaomi.gamecenter.sdk.account;

public class MilinkAccountProps {
}
