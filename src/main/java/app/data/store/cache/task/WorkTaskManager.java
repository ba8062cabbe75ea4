/*
 * Schedules one-time WorkManager jobs that run DownloadWorker for a URL and keeps per-task
 * bookkeeping in memory. enqueueTask records the URL's resume and clean-on-cancel flags, then
 * scheduleTask derives an output file and an id from a hash of the URL. It stores the config under
 * that id and enqueues unique work tagged with the id. TaskEvents posted on the default EventBus
 * are routed on the main thread to the listener registered for their task id. cancelByKey and
 * cancelWork stop work through that id tag and drop the matching listener and state.
 */
package app.data.store.cache.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.TextDecoder;
import app.data.store.cache.util.Logger;
import app.asset.crypto.PrefUtils;
import app.ui.widget.notify.channel.DownloadNotifier;

/**
 * Shared instance whose maps are plain HashMaps keyed either by task id (listeners, taskConfigs)
 * or by URL (resumableByKey, cleanOnCancelByKey).
 */
public class WorkTaskManager {
    public static WorkTaskManager instance;
    public Context context;
    public HashMap<Long, TaskListener> listeners;
    public HashMap<Long, TaskConfig> taskConfigs;
    public HashMap<String, Boolean> resumableByKey;
    public HashMap<String, Boolean> cleanOnCancelByKey;

    public interface TaskListener {
        void onTaskEvent(TaskEvent event);
    }

    public WorkTaskManager(Context context) {
        this.context = context;
        this.taskConfigs = new HashMap<>();
        this.resumableByKey = new HashMap<>();
        this.cleanOnCancelByKey = new HashMap<>();
        this.listeners = new HashMap<>();
        // Registering in the constructor lets onMessageEvent receive events as soon as the
        // instance exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Lazily creates the shared instance with the first context passed; later calls return that
     * instance and ignore their context argument.
     */
    public static WorkTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkTaskManager(context);
        }
        return instance;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so listeners may touch the UI; events for ids
     * with no registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            long taskId = event.getTaskId();
            TaskListener listener = listeners.get(taskId);
            if (listener != null) {
                listener.onTaskEvent(event);
            }
        }
    }

    /**
     * Cancels by URL by scanning taskConfigs for the first id whose URL equals key, then cancels
     * work tagged with that id and clears the map entries for the id and the key. When no URL
     * matches, id stays 0, so the tag "0" is cancelled and any id-0 entries are removed.
     * IllegalArgumentException from any step is swallowed.
     */
    public void cancelByKey(String key) {
        try {
            // Find the task whose URL matches the key; 0 when none does
            long id = 0;
            if (taskConfigs != null) {
                for (long taskId : taskConfigs.keySet()) {
                    String url = TaskConfig.getUrl(taskConfigs.get(taskId));

                    if (!TextUtils.isEmpty(url) && key.equals(url)) {
                        id = taskId;
                        break;
                    }
                }
            }

            // The notification keyed by the URL is cancelled only when the task was enqueued with
            // cleanOnCancel set, so this check must run before that flag is removed below.
            if (cleanOnCancelByKey != null && cleanOnCancelByKey.containsKey(key) && cleanOnCancelByKey.get(key)) {
                DownloadNotifier.getInstance(context).cancel(key);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));

            if (listeners != null && listeners.containsKey(id)) {
                listeners.remove(id);
            }

            if (taskConfigs != null && taskConfigs.containsKey(id)) {
                taskConfigs.remove(id);
            }

            if (resumableByKey != null && resumableByKey.containsKey(key)) {
                resumableByKey.remove(key);
            }

            if (cleanOnCancelByKey != null && cleanOnCancelByKey.containsKey(key)) {
                cleanOnCancelByKey.remove(key);
            }
        } catch (IllegalArgumentException ignored) {

        }
    }

    /**
     * Replaces any earlier listener for the id. Register after enqueueTask returns, because
     * scheduling a URL whose id is already stored calls cancelWork, and cancelWork removes the
     * listener for that id.
     */
    public void addListener(long id, TaskListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Returns the id from scheduleTask, or 0 for a null config. The flags are stored under the URL
     * so cancelByKey can find them later. An empty or null name is replaced by the current time in
     * milliseconds as a string.
     */
    public long enqueueTask(TaskConfig config) {
        long taskId = 0;
        if (config != null) {
            String key = TaskConfig.getUrl(config);
            resumableByKey.put(key, TaskConfig.isResumable(config));
            cleanOnCancelByKey.put(key, TaskConfig.isCleanOnCancel(config));

            if (TextUtils.isEmpty(TaskConfig.getName(config)))
                config.setName(String.valueOf(System.currentTimeMillis()));

            taskId = scheduleTask(config);
        }
        return taskId;
    }

    /**
     * Prefers the app's external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null, then appends a fixed decoded suffix.
     */
    public final String getCacheDirPath(@NonNull Context context) {
        StringBuilder path = new StringBuilder();
        File externalCacheDir = context.getExternalCacheDir();

        if (externalCacheDir != null) {
            path.append(externalCacheDir.getPath());
        } else {
            File internalCacheDir = context.getCacheDir();
            path.append(internalCacheDir.getPath());
        }

        path.append(TextDecoder.decode(new byte[]{}, 136));

        return path.toString();
    }

    /**
     * Cancels by id tag and removes the listener, but unlike cancelByKey it leaves the stored
     * config and the per-URL flags in place.
     */
    public final void cancelWork(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));

        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * Reached through enqueueTask; the config's URL must be non-null because it is searched and
     * hashed below.
     */
    public final long scheduleTask(TaskConfig config) {
        String name = TaskConfig.getName(config);
        String savePath = TaskConfig.getSavePath(config);
        String url = TaskConfig.getUrl(config);

        String filename = "";

        // The file name is taken from the URL after the last occurrence of a decoded separator,
        // and only when the URL contains a decoded marker. Otherwise the name stays empty, and
        // File then resolves to the directory path itself.
        if (url.indexOf(TextDecoder.decode(new byte[]{}, 229)) != -1) {
            filename = url.substring(url.lastIndexOf(TextDecoder.decode(new byte[]{}, 46)) + 1);
        }

        // Matches of a decoded regular expression are stripped when the name contains a decoded
        // substring.
        if (filename.contains(TextDecoder.decode(new byte[]{}, 44))) {
            filename = filename.replaceAll(TextDecoder.decode(new byte[]{}, 53), "");
        }

        Logger.logD(TextDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 129) + filename);

        File outputFile;
        // An empty savePath, which is the TaskConfig default, sends the file to the directory from
        // getCacheDirPath.
        if (!TextUtils.isEmpty(savePath)) {
            outputFile = new File(savePath, filename);
        } else {
            outputFile = new File(getCacheDirPath(this.context), filename);
        }

        // Creates any missing parent directories before the worker writes the file.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }


        // Task id is the URL hash narrowed to an int
        long taskid = (int) (DownloadNotifier.getInstance(this.context).hashBytes(url.getBytes()) & ~0L);

        // Equal hashes give equal ids. A URL whose id is already stored therefore first has its
        // earlier work cancelled and its listener dropped, and its config is then overwritten.
        if (taskConfigs.containsKey(taskid)) {
            cancelWork(taskid);
        }

        taskConfigs.put(taskid, config);

        // Packs the URL, output path, id and config options into the worker's input Data under
        // decoded keys.
        Data inputData = new Data.Builder()
                .putString(TextDecoder.decode(new byte[]{}, 100), url)
                .putString(TextDecoder.decode(new byte[]{}, 112), outputFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 46), taskid)
                .putBoolean(StringDecoder.decode(new byte[]{}, 222), TaskConfig.isCleanOnCancel(config))
                .putInt(TextDecoder.decode(new byte[]{}, 160), TaskConfig.getRetryCount(config))
                .putInt(StringDecoder.decode(new byte[]{}, 124), TaskConfig.getPriority(config))
                .putBoolean(TextDecoder.decode(new byte[]{}, 92), TaskConfig.isResumable(config))
                .putString(StringDecoder.decode(new byte[]{}, 3), name)
                .putString(StringDecoder.decode(new byte[]{}, 101), TaskConfig.getTag(config))
                .build();

        // The id string serves both as the tag that the cancel methods use and as the unique work
        // name.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskid))
                .setInputData(inputData)
                .build();

        // With KEEP, when unfinished unique work already exists under this name, the new request
        // is discarded and the existing work continues.
        WorkManager.getInstance(this.context).enqueueUniqueWork(String.valueOf(taskid), ExistingWorkPolicy.KEEP, request);
        // Persists the most recently scheduled id as a string in preferences.
        PrefUtils.writeString(StringDecoder.decode(new byte[]{}, 210), TextDecoder.decode(new byte[]{}, 210), String.valueOf(taskid));
        return taskid;
    }

    /**
     * Chainable options for one task; url is fixed at construction and each setter returns this.
     * Defaults are retryCount 1, priority 1, an empty savePath and tag, and both flags false.
     */
    public static class TaskConfig {
        public String url;
        public String name;
        public String savePath = "";
        public int retryCount = 1;
        public int priority = 1;
        public String tag = "";
        public boolean resumable;
        public boolean cleanOnCancel;
        public String language;

        public TaskConfig(String url) {
            this.url = url;
        }

        /**
         * The static accessors take the config explicitly and throw NullPointerException when it
         * is null.
         */
        public static String getSavePath(TaskConfig config) {
            return config.savePath;
        }

        public static String getName(TaskConfig config) {
            return config.name;
        }

        public static String getTag(TaskConfig config) {
            return config.tag;
        }

        public static int getRetryCount(TaskConfig config) {
            return config.retryCount;
        }

        public static boolean isResumable(TaskConfig config) {
            return config.resumable;
        }

        public static boolean isCleanOnCancel(TaskConfig config) {
            return config.cleanOnCancel;
        }

        public static String getUrl(TaskConfig config) {
            return config.url;
        }

        public static int getPriority(TaskConfig config) {
            return config.priority;
        }

        public TaskConfig setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskConfig setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskConfig setName(String name) {
            this.name = name;
            return this;
        }

        public TaskConfig setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskConfig setCleanOnCancel(boolean cleanOnCancel) {
            this.cleanOnCancel = cleanOnCancel;
            return this;
        }

        public TaskConfig setLanguage(String language) {
            this.language = language;
            return this;
        }
    }
}
