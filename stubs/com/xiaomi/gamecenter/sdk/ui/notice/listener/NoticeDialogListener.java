// Stand-in for the Xiaomi game SDK's notice dialog events.
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public interface NoticeDialogListener {
    void onNoticeShow(NoticeConfig config);

    void onPrimaryClick(NoticeConfig config, boolean multiSelect);

    void onSecondaryClick(NoticeConfig config, boolean multiSelect);

    void onCloseClick(NoticeConfig config);

    void onContentClick(NoticeConfig config);

    void onLinkClick(NoticeConfig config);

    void onDismiss(NoticeConfig config);
}
