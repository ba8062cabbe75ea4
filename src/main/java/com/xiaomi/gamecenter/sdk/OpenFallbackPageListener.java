/*
 * Handles clicks on the connection-failed dialog's web button. It sends a tracking count, then
 * tries to open an address made of HyUtils.hostUrl plus parameters built from the context through
 * an implicit intent. If no activity can handle that intent, it shows a short toast instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.StringDecoder.text.codec.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.text.codec.BaseActivityHelper.SessionReporter;

public class OpenFallbackPageListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final ConnectionDialogManager owner;

    public final Context context;

    public OpenFallbackPageListener(ConnectionDialogManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 305,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Count 2206 is sent before the launch attempt, so it is recorded whether or not a page
        // opens.
        OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(bean);
        Intent intent = new Intent(SessionReporter.decode(new byte[]{}, 166),
                Uri.parse(HyUtils.hostUrl + HyUtils.getUrlParams(context)));
        // Adding the new-task flag lets the launch work even when the stored context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否有activity可以处理这个intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 启动页面
            context.startActivity(intent);
        } else {
            // Reached when no installed activity matches the intent; startActivity is skipped, so
            // no launch exception occurs.
            Toast.makeText(context,  StringDecoder3.decode(new byte[]{}, 8),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
