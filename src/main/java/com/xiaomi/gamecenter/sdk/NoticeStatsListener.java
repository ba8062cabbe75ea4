/*
 * Reports what the user does on a notice dialog to the statistics layer. Every callback builds a
 * OneTrackEventBean whose page id is the notice id and sends it through trackClick. The show,
 * primary, secondary and close callbacks can also send a OneTrackNumBean whose number depends on
 * the dialog position from DialogUtils. For positions 0, 1 and 2 the bases are 200, 210 and 220,
 * plus 0 for show, 1 for primary and 2 for secondary, while close always sends 2020. Each callback
 * first gives PatchProxy the call and returns early when it reports support. The platform field is
 * stored but never read.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class NoticeStatsListener implements NoticeDialogListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public NoticeStatsListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onNoticeShow(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The position is read before anything is logged or tracked, and it picks both the event
        // name and the number below.
        int position = DialogUtils.getPosition(config);
        Logger.d(MiCommplatform.TAG, StringDecoder3.closeButton(new byte[]{}, 95) + config);
        ReportData.startEvent();
        // These defaults stay in place for any position other than 0, 1 or 2, so such a show sends
        // a click event with a null event name and no number event.
        String pageEventName = null;
        int num = -1;
        switch (position) {
            case 0:
                pageEventName = SessionReporter.timer(new byte[]{}, 54);
                // Show numbers end in 0: position 0 gives 200, position 1 gives 210, position 2
                // gives 220.
                num = 200;
                break;
            case 1:
                pageEventName = StringDecoder3.closeButton(new byte[]{}, 144);
                num = 210;
                break;
            case 2:
                pageEventName = StringDecoder3.closeButton(new byte[]{}, 246);
                num = 220;
                break;
            default:
                break;
        }
        // 埋点
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(SessionReporter.timer(new byte[]{}, 121))
                .curpageId(config.getId())
                .curpageEventName(pageEventName)
                .build();
        // The click event is sent for every position, even when pageEventName is still null.
        DataCollectFactory.getInstance().trackClick(eventBean);

        // Only positions 0 to 2 set num, so, for example, a position of 5 or -1 sends no number
        // event from this callback.
        if (num > -1) {
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(num)
                    .step(config.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }

    }

    @Override
    public void onPrimaryClick(NoticeConfig config, boolean multiSelect) {

        if (PatchProxy.proxy(new Object[]{config, new Byte(multiSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The page name and event name depend on whether the choice button was used, while both
        // builders take the notice id as the page id.
        OneTrackEventBean.Builder builder;
        //是否点击选择按钮
        if (multiSelect) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder3.closeButton(new byte[]{}, 238))
                    .curpageId(config.getId())
                    .curpageEventName(StringDecoder3.closeButton(new byte[]{}, 217));
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(SessionReporter.timer(new byte[]{}, 145))
                    .curpageId(config.getId())
                    .curpageEventName(SessionReporter.timer(new byte[]{}, 215));
        }
        // The click is built and sent before the position is checked, so it is tracked even when
        // the dialog has no position.
        OneTrackEventBean bean = builder.build();
        DataCollectFactory.getInstance().trackClick(bean);

        int position = DialogUtils.getPosition(config);
        int num = -1;
        // Unlike onNoticeShow, the only guard here is position > -1, so a position of 3 or more
        // still sends a number event with num left at -1.
        if(position > -1){
            switch (position) {
                case 0:
                    // Primary numbers end in 1; position 1, for example, gives 210 plus 1, that is
                    // 211.
                    num = 201;
                    break;
                case 1:
                    num = 211;
                    break;
                case 2:
                    num = 221;
                    break;
            }
            // 埋点
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(num)
                    .step(config.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }

    }

    @Override
    public void onCloseClick(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closing always sends a click event with the notice id, whatever the position.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(SessionReporter.timer(new byte[]{}, 117))
                .curpageId(config.getId())
                .curpageEventName(StringDecoder3.closeButton(new byte[]{}, 219))
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // Any non-negative position sends the same number 2020 rather than a value chosen per
        // position, and a negative position sends none.
        if(DialogUtils.getPosition(config) > -1){
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(2020)
                    .step(config.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }
    }

    @Override
    public void onSecondaryClick(NoticeConfig config, boolean multiSelect) {
        if (PatchProxy.proxy(new Object[]{config, new Byte(multiSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Mirrors onPrimaryClick with its own page and event names for the two multiSelect cases.
        OneTrackEventBean.Builder builder;
        //是否点击选择按钮
        if (multiSelect) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(SessionReporter.timer(new byte[]{}, 207))
                    .curpageId(config.getId())
                    .curpageEventName(SessionReporter.timer(new byte[]{}, 185));
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(SessionReporter.timer(new byte[]{}, 178))
                    .curpageId(config.getId())
                    .curpageEventName(StringDecoder3.closeButton(new byte[]{}, 5));
        }
        OneTrackEventBean bean = builder.build();
        // As in onPrimaryClick, the click is sent before the position check.
        DataCollectFactory.getInstance().trackClick(bean);

        int position = DialogUtils.getPosition(config);
        int num = -1;
        // The same guard as onPrimaryClick applies, so positions of 3 or more send num -1, while
        // position 2, for example, gives 222.
        if(position > -1){
            switch (position) {
                case 0:
                    num = 202;
                    break;
                case 1:
                    num = 212;
                    break;
                case 2:
                    num = 222;
                    break;
            }
            // 埋点
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(num)
                    .step(config.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }
    }

    @Override
    public void onContentClick(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Content clicks send only a page name and the notice id, with no event name and no number
        // event.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder3.closeButton(new byte[]{}, 137))
                .curpageId(config.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onLinkClick(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Link clicks are tracked like content clicks: page name and notice id only, with no
        // number event.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder3.closeButton(new byte[]{}, 9))
                .curpageId(config.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onDismiss(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissal sends only a click event, so unlike onCloseClick it never adds the 2020 number
        // event.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder3.closeButton(new byte[]{}, 46))
                .curpageId(config.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }
}
