/*
 * Shows and updates download notifications through one shared instance. show turns the caller's
 * string id into a numeric notification id, builds either a standard progress notification or one
 * with a custom layout, and records the id in notificationIds. updateProgress and showComplete
 * then change the last builder (or its custom views) and repost it under the id recorded for the
 * given key, and showComplete also keeps the finished file for getFile. cancel removes both the
 * notification and the file.
 */
package app.ui.widget.notify.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.receiver.FileActionReceiver;
import com.jh.ljzw.mi.R;

import java.io.File;
import java.util.HashMap;

import app.core.base.text.decoder.StringDecoder2;
import app.core.base.text.decoder.StringDecoder3;

/**
 * 不同的通知使用不同的唯一ID
 */
public class DownloadNotifier {
    /**
     * The context given on the first getInstance call; contexts passed later are ignored.
     */
    public Context context;
    public Notification notification;
    public int iconResId = R.drawable.aqp;
    public NotificationCompat.Builder builder;
    /**
     * Created lazily by getInstance and then reused for every caller.
     */
    public static DownloadNotifier instance;
    public NotificationManager notificationManager;
    public RemoteViews remoteViews;
    /**
     * Maps the caller id to the notification id, with the int kept as its decimal string.
     */
    public HashMap<String,String> notificationIds;
    /**
     * Finished files keyed by the url given to showComplete; as a HashMap it also accepts a null
     * url as a key.
     */
    public HashMap<String, File> files;

    public DownloadNotifier(Context context) {
        // The service name comes from the decoder at index 52.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.decode(new byte[]{},52));
        this.context = context;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }


    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }

        return instance;
    }

    /**
     * The file entry is dropped even when no notification id is recorded, but nothing happens
     * without a notification manager.
     */
    public void cancel(String id) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(id);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(id);
            }
            files.remove(id);
        }
    }

    /**
     * 显示默认进度通知
     */
    public void show(String title, String content, String id, int progress,int type) {
        // An empty or null id shows nothing and leaves the builder as it was.
        if(TextUtils.isEmpty(id)){
            return;
        }
        // The same id always gives the same notification id, so calling show for a known id
        // replaces its notification.
        int notificationId = toHashId(id);

        // Type 2 uses the custom layout. Type 3 reposts the current builder unchanged and ignores
        // the new title, content and progress. Any other type, or type 3 with no builder yet,
        // builds the standard notification.
        if(type==2){
            builder = buildCustomNotification(context, notificationId, title, content, id, iconResId,progress);
        }else if(type==3 && builder!=null){
                // 沿用当前的 builder
        }else {
            builder = buildNotification(context, notificationId, title, content, id, iconResId, progress);
        }

        notification = builder.build();

        // Clears any notification already posted under this number, and its map entry, before
        // recording the id again and posting.
        cancelNotification(notificationId);
        notificationIds.put(id,String.valueOf(notificationId));
        //显示通知
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Works on the last builder, whatever download it was made for; message is the caller id whose
     * notification number is used for the repost.
     */
    public void updateProgress(int progress, String message) {
        if(notificationManager==null || builder==null){
            return;
        }
        // With the custom layout the progress bar is shown and the content text hidden; the
        // builder itself is not changed.
        if(remoteViews!=null){
            remoteViews.setViewVisibility(R.id.k6, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.d9a, View.GONE);
            remoteViews.setProgressBar(R.id.k6,100,progress,false);
        }else{
            // The text is the progress number followed by a decoded suffix; for example, progress
            // 40 gives "40" plus that suffix.
            builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 24));
            builder.setProgress(100, progress, false);
            // At 100 or more, the progress text is replaced by another decoded text.
            if(progress >= 100){
                builder.setContentText(StringDecoder3.closeButton(new byte[]{}, 30));
            }
        }
        // An id with no recorded notification gets no repost, though the views or builder have
        // already been changed.
        String notificationId = notificationIds.get(message);
        if(!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
    }

    /**
     * Removes from the map only the first entry whose value is this number.
     */
    public void cancelNotification(int id){
        if(notificationManager!=null){
            notificationManager.cancel(id);
            notificationIds.values().remove(String.valueOf(id));
        }
    }

    /**
     * Does nothing until show has made a builder.
     */
    public void showComplete(File file, String url) {
        if(notificationManager==null || builder==null){
            return;
        }
        if(remoteViews!=null){
            remoteViews.setViewVisibility(R.id.k6, View.GONE);
            remoteViews.setTextViewText(R.id.np, StringDecoder2.decode(new byte[]{},139));
            remoteViews.setViewVisibility(R.id.d9a, View.VISIBLE);
            remoteViews.setProgressBar(R.id.k6,100,100,false);
        }else{
            builder.setContentText(StringDecoder2.decode(new byte[]{},173));
            builder.setProgress(100, 100, false);
        }
        // Starts from a decoded default number, which is replaced by the url's recorded number
        // when the url is a known id.
        String notificationId = StringDecoder3.closeButton(new byte[]{},35);
        if(!(notificationIds == null || TextUtils.isEmpty(url) || !notificationIds.containsKey(url))){
            notificationId = notificationIds.get(url);
        }
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
        // The file is kept even when no notification was posted.
        files.put(url,file);
    }

    public File getFile(String id){
        return files.get(id);
    }


    /**
     * Builds the standard ongoing progress notification. Tapping it broadcasts to
     * FileActionReceiver with the progress, the number and the caller id as extras.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content, String message, int smallIcon, int progress) {

        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{},74));
        intent.putExtra(StringDecoder3.closeButton(new byte[]{},69), progress);
        intent.putExtra(StringDecoder3.closeButton(new byte[]{},188), id);
        intent.putExtra(StringDecoder3.closeButton(new byte[]{},117), message);

        // The notification number is the request code, so each download gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of one already made for that
        // number.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Each notification has its own channel, named after its title.
        String channelId = String.valueOf(id);

        // Notification channels exist only from Android 8.0; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(content);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);

            // 设置通知出现时没有震动
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Ongoing, so the user cannot swipe it away, and alerting only once, so the repost for
        // each progress step does not alert again.
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(
                ), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }




    /**
     * Same as buildNotification but with the custom layout. The RemoteViews go into the
     * remoteViews field, which updateProgress and showComplete change from then on.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String content, String message, int smallIcon, int progress) {
        remoteViews = new RemoteViews(context.getPackageName(),R.layout.q57);
        remoteViews.setImageViewResource(R.id.hgz,smallIcon);
        remoteViews.setTextViewText(R.id.np, title);
        remoteViews.setTextViewText(R.id.d9a, content);

        Intent intent = new Intent(context, FileActionReceiver.class);
        // The action and extra names differ from the standard notification's and come from other
        // decoder indexes.
        intent.setAction(StringDecoder2.decode(new byte[]{},173));
        intent.putExtra(StringDecoder2.decode(new byte[]{},217), progress);
        intent.putExtra(StringDecoder3.closeButton(new byte[]{},218), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{},71), message);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = String.valueOf(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(content);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);

            // 设置通知出现时没有震动
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
        }

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }


    /**
     * hashBytes stays below 2^28, so the mask keeps the whole value and the id is never negative.
     */
    public final int toHashId(String from){
        // getBytes uses the platform's default charset.
        long result = hashBytes(from.getBytes());
        return (int)(result & 0x00000000ffffffffL);
    }


    // ELF 风格的字符串哈希
    public long hashBytes(byte[] input) {
        // Each byte shifts the hash left four bits and adds the byte. Any bits from 28 up are
        // folded back into low bits and cleared, so the hash stays below 2^28. For example, "ab"
        // gives 97, then 97*16+98 = 1650, with no folding.
        long hash = 0L;
        for (byte b : input) {
            hash = (hash << 4) + (b & 0xff);
            long high = ~0xfffffffL & hash;
            if (high != 0L) {
                hash = hash ^ high >> 24 ^ high;
            }
        }
        return hash;
    }
}
