/*
 * Starts WebPageActivity to show a page, either through a task posted with MainThreadPoster that
 * carries a ShelfItem, or directly with plain string extras. The single instance comes from
 * Singleton.getInstance through getLauncher. openUrl delegates to openBrowser with a null title.
 */
package app.core.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnobex.WebPageActivity;

import app.singleton.Singleton;
import app.core.sdk.base.util.Logger;
import app.asset.crypto.MainThreadPoster;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

public class ActivityLauncher extends Singleton {
    public static ActivityLauncher getLauncher() {
        return (ActivityLauncher) getInstance(ActivityLauncher.class);
    }

    public void openBrowser(final Context context, final String url, final String title) {
        // The intent is built and started inside the posted task, so the activity starts whenever
        // that task runs, not during this call.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebPageActivity.class);
                ShelfItem shelfItem = new ShelfItem();
                shelfItem.url = url;
                shelfItem.title = title;
                // The item travels as a Parcelable, so WebPageActivity gets a copy rebuilt by
                // ShelfItem.CREATOR holding only the fields writeToParcel writes.
                intent.putExtra(StringDecoder.decode(new byte[]{}, 103), shelfItem);
                if (!(context instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // context that is not an Activity, since there is no task to join.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public void openContainer(Context context, String url, String title, String order) {
        // Only an Activity can start the container; otherwise the request is just logged.
        if (!(context instanceof Activity)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 165));
            sb.append(url);
            Logger.log(StringDecoder.decode(new byte[]{}, 155), sb.toString());
            return;
        }
        Intent intent = new Intent(context, WebPageActivity.class);
        // Unlike openBrowser, the values go as three separate string extras, with order passed as
        // a String, and the start happens synchronously in this call.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 79), url);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 188), title);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 35), order);
        context.startActivity(intent);
    }

    public void openUrl(Context context, String url) {
        openBrowser(context, url, null);
    }
}
