package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.base.text.decoder.StringDecoder2;
import app.core.base.text.decoder.StringDecoder3;
import app.ui.widget.notify.channel.DownloadNotifier;

/** A click on a download notification: opens the finished file of that download through the app's FileProvider. */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the plain and the custom notification put the download's key under different extras
        String key = StringDecoder2.decode(new byte[]{}, 74).equals(intent.getAction())
                ? intent.getStringExtra(StringDecoder3.closeButton(new byte[]{}, 117))
                : intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 71));
        File file = DownloadNotifier.getInstance(context).getFile(key);
        if (file == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, context.getContentResolver().getType(uri));
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(view);
    }
}
