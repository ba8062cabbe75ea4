package app.message;

import android.util.Log;

import app.data.store.cache.LogHandler;
import app.task.TaskRunner;

/** Runs a PageLoader request in the background and hands the result to the callback on the main thread. */
public final class HttpClientManager {
    private static final HttpClientManager instance = new HttpClientManager();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return instance;
    }

    /** {@code body}: null or empty for a GET; {@code tag}: the log tag of the request. */
    public void request(final String url, final String body, final PageLoader.Callback callback, final String tag) {
        TaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = new PageLoader().fetchPage(url, body);
                Log.d(tag, result.getCode() + " " + url);
                if (callback != null) {
                    LogHandler.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }
}
