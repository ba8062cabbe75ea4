/*
 * The worker's run goes from doWork, which reads the job's input and owns the retry loop, to
 * download, which makes one HTTP attempt and streams the body to disk. The STATE_ constants tag
 * every TaskEvent, marking progress, success or failure. The same notifier instance is passed
 * down, so progress updates and the final complete or cancel call all target the notification
 * keyed by the URL.
 */
package app.data.store.cache.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.TextDecoder;
import app.ui.widget.notify.channel.DownloadNotifier;

/** The download job WorkTaskManager enqueues: fetches the URL to the output path (continuing a partial file
 * when resumable, retrying on failure), posts TaskEvents on EventBus and drives the download notification. */
public class DownloadWorker extends Worker {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(TextDecoder.decode(new byte[]{}, 100));
        File file = new File(input.getString(TextDecoder.decode(new byte[]{}, 112)));
        long taskId = input.getLong(StringDecoder.decode(new byte[]{}, 46), 0);
        // The input keys are decoded strings. With the default retryCount of 0 there is one
        // attempt; with 2, up to three attempts run before the job fails.
        int retryCount = input.getInt(TextDecoder.decode(new byte[]{}, 160), 0);
        boolean resumable = input.getBoolean(TextDecoder.decode(new byte[]{}, 92), false);
        String name = input.getString(StringDecoder.decode(new byte[]{}, 3));

        DownloadNotifier reporter = DownloadNotifier.getInstance(getApplicationContext());
        reporter.show(name, url, url, 0, 1);
        // The loop has no exit test: it ends only through a return on success or when a failure
        // can no longer be retried.
        for (int attempt = 0; ; attempt++) {
            try {
                download(url, file, resumable, taskId, reporter);
                reporter.showComplete(file, url);
                EventBus.getDefault().post(new TaskEvent(taskId, STATE_DONE, 100, file.getPath()));
                return Result.success();
            } catch (IOException e) {
                // A stop request ends retrying at once. Only IOException is caught, so any other
                // exception leaves doWork uncaught.
                if (attempt >= retryCount || isStopped()) {
                    reporter.cancel(url);
                    EventBus.getDefault().post(new TaskEvent(taskId, STATE_FAILED, e.toString()));
                    return Result.failure();
                }
            }
        }
    }

    /** One attempt: asks for the rest of a partial file when resumable, else writes the file anew. */
    public final void download(String url, File file, boolean resumable, long taskId, DownloadNotifier reporter) throws IOException {
        // The resume offset is the existing file's length, and only when the job is resumable.
        long done = resumable && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            // Error statuses become IOException, so doWork treats them like network failures and
            // may retry.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            // When the server ignores Range and answers 200, the offset drops to 0 and the stream
            // below opens without append, rewriting the file from the start.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            // A 206 reply's length covers only the remaining bytes. For example, 400 bytes on disk
            // plus a length of 600 gives a total of 1000, and 100 more bytes give 500*100/1000 =
            // 50 percent. An unknown length keeps the percent at 0.
            long total = length > 0 ? done + length : 0;
            // Starting at -1 makes the first chunk always report, even at 0 percent.
            int progress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && !isStopped(); ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reports go out only when the whole percent changes, which bounds
                    // notifications and events per attempt.
                    if (percent != progress) {
                        progress = percent;
                        reporter.updateProgress(percent, url);
                        EventBus.getDefault().post(new TaskEvent(taskId, STATE_RUNNING, percent, file.getPath()));
                    }
                }
            }
            // A stop during the transfer becomes an IOException, so doWork sees isStopped and
            // fails. The partial file stays on disk.
            if (isStopped()) {
                throw new IOException("stopped");
            }
        } finally {
            // The connection is closed in every case, including a thrown error status.
            conn.disconnect();
        }
    }
}
