// Stand-in for the Xiaomi game SDK's fault notice request: the server stand-in reports no fault.
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class MessageRequest_GetFaultNotice {
    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
    }

    public FaultInfo execute() {
        return new FaultInfo(404, null);
    }
}
