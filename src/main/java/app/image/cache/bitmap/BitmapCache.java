/*
 * Downloads images over HTTP, shrinks large ones, writes the bytes to an app-private directory and
 * hands decoded bitmaps to listeners. get is the entry point: it serves a key from the file index
 * through loadBitmap, joins a download already in flight, or starts a new OkHttp request. The
 * response handler picks a path by byte size and sample size, stores the data through
 * compressAndStore or saveBytes, and then calls deliverBitmap or notifyErrorCallbacks. Those two
 * post to the main thread and drain the listener set that pendingCallbacks holds for the key, so a
 * download's listeners are notified together.
 */
package app.image.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder;
import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder2;
import app.singleton.Singleton;
import app.task.Task;
import app.task.TaskRunner;
import app.image.cache.bitmap.util.Logger;
import app.asset.crypto.MainThreadPoster;

import com.xiaomi.onetrack.crypto.HashUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Instances come from sharedInstance; all state lives in the three maps and the client below,
 * shared by every caller of the instance.
 */
public class BitmapCache extends Singleton {
    /**
     * One OkHttp client used for every download that get starts.
     */
    public OkHttpClient loader;
    /**
     * Maps a request key to the absolute path of its stored file, holding at most 500 entries; the
     * map exists only in memory, and evicting an entry drops the mapping but leaves the file on
     * disk.
     */
    public LruCache<String, String> filePaths;

    /**
     * While a download runs, its key maps to the listeners waiting on it; get treats a present key
     * as "download in progress", and removePending deletes it once the listeners are notified.
     */
    public ConcurrentHashMap<String, Set<Callback>> pendingCallbacks;


    /**
     * Marked deprecated; callers are expected to use sharedInstance rather than construct
     * directly.
     */
    @Deprecated
    public BitmapCache() {
        loader = new OkHttpClient();
        filePaths = new LruCache<>(500);
        pendingCallbacks = new ConcurrentHashMap<>();
        // instance is created and discarded
        new LruCache<>(500);
    }

    /**
     * Casts whatever Singleton.getInstance returns for this class.
     */
    public static BitmapCache sharedInstance() {
        return (BitmapCache) getInstance(BitmapCache.class);
    }

    /**
     * True only when the key is indexed and its file still decodes; this decodes the whole bitmap
     * just to test it, and looks the path up twice.
     */
    public final boolean isCached(String key) {

        return filePaths.get(key) != null && BitmapFactory.decodeFile(filePaths.get(key)) != null;
    }


    /**
     * Creates the directory when absent; when it exists but the in-memory index is empty, it
     * deletes the files inside, because no entry could point to them.
     */
    public final void prepareDirectory(File dir) {

        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (filePaths.size() == 0) {
                // nothing indexed yet: clear leftover files
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error, which skips the loop; only direct
                // children are deleted.
                if (files != null && files.length > 0) for (File each : files) {
                    each.delete();
                }
            }
        }
    }

    /**
     * The file name is HashUtil.hash(key), so storing the same key again overwrites the same file.
     */
    public final void saveBytes(Context context, String key, byte[] bytes) {
        // Context.getDir returns a directory in app-private storage, creating it if needed, before
        // prepareDirectory runs.
        File dir = context.getDir(StringDecoder2.decode(new byte[] {},141), Context.MODE_PRIVATE);
        prepareDirectory(dir);

        try {
            File file = new File(dir.getAbsolutePath(), HashUtil.hash(key));
            Logger.log(StringDecoder2.decode(new byte[] {},179), StringDecoder.decode(new byte[] {},44) + file.getAbsolutePath());

            FileOutputStream out;

            out = new FileOutputStream(file);

            try {
                out.write(bytes);
                Logger.log(StringDecoder.decode(new byte[] {},175), StringDecoder2.decode(new byte[] {},189) + formatByteSize(file.length()));

                out.flush();
            } finally {
                out.close();
            }
            // The index is updated only after the write and close succeed; on an IOException the
            // catch logs and the old mapping, if any, stays.
            filePaths.put(key, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.log(StringDecoder.decode(new byte[] {},206), StringDecoder2.decode(new byte[] {},128) + e.getMessage());
        }

    }


    /**
     * Decodes the indexed file on a TaskRunner worker and posts success to the main thread; errors
     * here are reported directly on the calling or worker thread.
     */
    public final void loadBitmap(String key, Callback callback) {

        // With no indexed path the error is reported at once on the caller's thread, and no task
        // is queued.
        if (filePaths != null && filePaths.get(key) != null) {
            TaskRunner.getInstance().enqueue(new Task() {
                @Override
                public void doWork() {
                    // The file can vanish while its index entry remains, so existence is checked
                    // again on the worker before decoding.
                    if (new File(filePaths.get(key)).exists()) {
                        String LOG_TAG = StringDecoder.decode(new byte[] {},218);
                        try {
                            Logger.log(LOG_TAG, StringDecoder2.decode(new byte[] {},241) + filePaths.get(key));
                            Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(key));

                            Logger.log(StringDecoder.decode(new byte[] {},107), StringDecoder2.decode(new byte[] {},123) + (bitmap == null));

                            if (bitmap != null) {
                                Logger.log(StringDecoder2.decode(new byte[] {},59), StringDecoder2.decode(new byte[] {},40) + bitmap.getByteCount() + StringDecoder2.decode(new byte[] {},248) + formatByteSize(bitmap.getByteCount()));
                                MainThreadPoster.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onSuccess(key, bitmap);
                                        } catch (Throwable tr) {
                                            tr.printStackTrace();
                                        }
                                    }
                                });
                            }
                            // Returning here skips the catch below, so only a thrown exception
                            // reaches the error callback.
                            return;

                        } catch (Throwable tr) {
                            callback.onError(key, StringDecoder.decode(new byte[] {},21));
                            tr.printStackTrace();
                        }
                    } else {
                        callback.onError(key, StringDecoder.decode(new byte[] {},83));
                    }
                }
            });
        } else {
            callback.onError(key, StringDecoder2.decode(new byte[] {},255));
        }


    }

    /**
     * Delegates unchanged to formatSize.
     */
    public static String formatByteSize(long size) {
        return formatSize(size);
    }

    /**
     * Chooses a unit by powers of 1024 and formats the scaled value with the decoded pattern; for
     * example, 1536 falls in the second branch and formats 1536 / 1024 = 1.5, followed by that
     * branch's suffix.
     */
    public static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[] {},211));
        String suffix = StringDecoder2.decode(new byte[] {},250);

        // Zero returns the decoded text as it is, with no number formatted.
        if (size == 0) {
            return suffix;
        }


        StringBuilder suffixBuilder;
        // Values below 1024, including negative ones, are formatted unscaled.
        if (size < 1024) {
            suffixBuilder = new StringBuilder();
            suffixBuilder.append(decimalFormat.format((double) size));
            suffix = suffixBuilder.append(StringDecoder2.decode(new byte[] {},249)).toString();
        } else if (size < 1024 * 1024) {
            suffix = decimalFormat.format((double) size / 1024) + StringDecoder.decode(new byte[] {},93);
        } else if (size < 1024 * 1024 * 1024) {
            suffixBuilder = new StringBuilder();
            suffixBuilder.append(decimalFormat.format((double) size / (1024 * 1024)));
            suffix = suffixBuilder.append(StringDecoder2.decode(new byte[] {},31)).toString();
        } else {
            suffixBuilder = new StringBuilder();
            suffixBuilder.append(decimalFormat.format((double) size / (1024 * 1024 * 1024)));
            suffix = suffixBuilder.append(StringDecoder2.decode(new byte[] {},110)).toString();
        }
        return suffix;
    }

    /**
     * Encodes the bitmap as JPEG when it has no alpha and as PNG otherwise, aiming for at most
     * 81920 bytes, then stores the encoded bytes under the key.
     */
    public final Bitmap compressAndStore(Context context, int quality, String key, Bitmap bitmap) {

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            if (!bitmap.hasAlpha()) {
                Logger.log(StringDecoder.decode(new byte[] {},211), StringDecoder2.decode(new byte[] {},151));
                Bitmap.CompressFormat Jpeg = Bitmap.CompressFormat.JPEG;

                // the first pass runs at quality 90, then quality drops until the data fits
                while (out.toByteArray().length > 81920 && quality > 5 || quality == 90) {
                    // Each pass discards the previous attempt, so only the last encoding is saved;
                    // get passes 90, which forces the first pass, and the lowest quality reached
                    // is 10, because the loop stops once quality falls to 5.
                    out.reset();
                    bitmap.compress(Jpeg, quality, out);
                    quality -= 5;
                }
            } else {
                Logger.log(StringDecoder.decode(new byte[] {},203), StringDecoder2.decode(new byte[] {},70));
                Bitmap.CompressFormat Png = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the quality argument does not shrink its output; shrinking
                // comes only from the downsampling below.
                bitmap.compress(Png, quality, out);
                if (out.toByteArray().length > 81920) {
                    Logger.log(StringDecoder.decode(new byte[] {},156), StringDecoder.decode(new byte[] {},65) + formatByteSize(out.toByteArray().length));
                    //then scale down it
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Reads only the dimensions into opts, without allocating pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, opts);

                    // limit the decoded image to about 64K pixels
                    opts.inSampleSize = calculateSampleSize(opts, -1, 16 * 1024 * 4);
                    // A 1000x1000 image gives ceil(sqrt(1000000 / 65536)) = 4, so it decodes at
                    // 250x250 = 62500 pixels.
                    opts.inJustDecodeBounds = false;
                    // RGB_565 stores 2 bytes per pixel and keeps no alpha channel.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Reassigning bitmap makes the downsampled image the one that is re-encoded
                    // and returned.
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, opts);

                    out.reset();
                    bitmap.compress(Png, quality, out);

                }
            }

            // Whatever is in the stream now is written to disk and indexed under the key.
            saveBytes(context, key, out.toByteArray());

            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // In the JPEG branch and the small-PNG case, this is the input bitmap unchanged.
        return bitmap;
    }

    /**
     * Rounds computeSampleSize's result up to a power of two up to 8, then to a multiple of 8; for
     * example, 3 becomes 4 and 13 becomes (13 + 7) / 8 * 8 = 16.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        int sampleSize;

        // round up to a power of two, or to a multiple of 8 above 8
        if (initialSize <= 8) {
            // The loop body is empty on purpose; the doubling in the update clause finds the
            // smallest power of two not below initialSize.
            for (sampleSize = 1; sampleSize < initialSize; sampleSize <<= 1) { }
        } else {
            sampleSize = (initialSize + 7) / 8 * 8;
        }

        return sampleSize;
    }

    // lower bound from the pixel budget, upper bound from the minimum side length; -1 means no limit
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Gives the smallest factor that fits the pixel budget; 2000x1500 against 262144 pixels
        // gives ceil(sqrt(11.44)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Gives the largest factor that keeps both sides at or above minSideLength, capped at 128
        // when there is no side limit.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }


        // With both limits at -1 the image is not scaled; with only a pixel budget, the budget's
        // factor wins.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Decodes at full size; BitmapFactory returns null for data it cannot decode, and that null is
     * returned.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        InputStream stream = new ByteArrayInputStream(bytes);
        // The reference is read back on the next line, so the bitmap is still held strongly when
        // returned.
        SoftReference<Bitmap> ref = new SoftReference<>(BitmapFactory.decodeStream(stream, null, opts));
        Bitmap bitmap = ref.get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compiles the decoded pattern on every call and returns true if it matches anywhere in value,
     * not only across the whole string.
     */
    public boolean needsEncoding(String value) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[] {},78));
        Matcher matcher = pattern.matcher(value);
        return matcher.find();
    }

    public final void removePending(String key) {
        pendingCallbacks.remove(key);
    }

    /**
     * The containsKey check happens on the calling thread; the set is fetched again inside the
     * posted task, since another thread may change it before the task runs.
     */
    public final void notifyErrorCallbacks(String key, String message) {
        if (pendingCallbacks.containsKey(key)) {
            MainThreadPoster.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<BitmapCache.Callback> callbacks = pendingCallbacks.get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator<BitmapCache.Callback> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            BitmapCache.Callback callback = iterator.next();
                            callback.onError(key, message);
                        }
                        // The set is emptied and the key removed, so a later get for this key
                        // starts a new download.
                        callbacks.clear();
                    }
                    removePending(key);
                }
            });
        }
    }

    /**
     * Only the last path segment is URL-encoded for the request, while the raw key stays the
     * index, pending-map and Glide key.
     */
    public void get(Context context, String key, Callback listener) {

        String url = key;

        // A cache hit decodes the file once here and again in loadBitmap.
        if (isCached(key)) {
            // loads bitmap from cache
            Logger.log(StringDecoder2.decode(new byte[] {},198), StringDecoder.decode(new byte[] {},39) + key);
            loadBitmap(key, listener);
        } else if (pendingCallbacks.containsKey(key)) {
            Logger.log(StringDecoder.decode(new byte[] {},42), StringDecoder.decode(new byte[] {},168) + key);
            // a download for this key is already running, so only queue the callback
            Set<Callback> callbacks = pendingCallbacks.get(key);
            // The key can be removed between containsKey and get on the concurrent map, so a
            // missing set is recreated.
            if (callbacks == null) {
                callbacks = new HashSet<>();
                pendingCallbacks.put(key, callbacks);
            }
            callbacks.add(listener);
        } else {
            try {
                // Only the text after the last occurrence of the decoded separator is checked and
                // encoded; a key without it is requested unchanged.
                int idx = key.lastIndexOf(StringDecoder2.decode(new byte[] {},134));
                if (idx >= 0) {
                    String path = key.substring(idx + 1);
                    if (needsEncoding(path)) {
                        // URLEncoder.encode with a charset name can throw
                        // UnsupportedEncodingException, which reaches the outer catch.
                        path = URLEncoder.encode(path, StringDecoder.decode(new byte[] {},202));
                    }

                    url = key.substring(0, idx + 1) + path;
                }
                Request.Builder builder = new Request.Builder();
                builder.get();
                // Request.Builder.url throws IllegalArgumentException for an unparseable URL, also
                // caught below.
                builder.url(url);
                final Request req = builder.build();

                Logger.log(StringDecoder2.decode(new byte[] {},184), StringDecoder.decode(new byte[] {},97) + key);
                Logger.log(StringDecoder.decode(new byte[] {},230), StringDecoder.decode(new byte[] {},151) + url);

                // The listener set is registered before the call is queued, so a get for the same
                // key arriving during the download joins it instead of starting another.
                Set<Callback> callbacks = new HashSet<>();
                callbacks.add(listener);
                pendingCallbacks.put(key, callbacks);
                // OkHttp runs these callbacks on its own background thread, which is why results
                // are posted to the main thread later.
                loader.newCall(req).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyErrorCallbacks(key, StringDecoder2.decode(new byte[] {},189) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A missing body throws here and is turned into an error by the outer
                            // catch of this method.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            ByteArrayInputStream ins = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(ins, null, opts);
                            ins.close();

                            // A rough measure of how many 80 KiB blocks the data exceeds; 250000
                            // bytes gives 250000 / 81920 - 1 = 2, and anything under 81920 bytes
                            // gives -1.
                            int quality = bytes.length / 81920 - 1;
                            // The pixel budget here is 262144, four times the one compressAndStore
                            // uses.
                            opts.inSampleSize = calculateSampleSize(opts, -1, 64 * 1024 * 4);

                            if (opts.inSampleSize > 1) {
                                // The byte estimate is divided by the area reduction; 1000000
                                // bytes at sample 4 gives 62500 / 81920 - 1 = -1.
                                quality = ((bytes.length / (opts.inSampleSize * opts.inSampleSize)) / 81920) - 1;
                            }

                            Logger.log(StringDecoder.decode(new byte[] {},9), StringDecoder.decode(new byte[] {},143) + formatByteSize(bytes.length));
                            if (quality > 1) {
                                Logger.log(StringDecoder2.decode(new byte[] {},179), StringDecoder.decode(new byte[] {},132) + opts.inSampleSize);
                            }
                            opts.inJustDecodeBounds = false;

                            // Taken when the image is downsampled or the data is at least 81920
                            // bytes; only small, unscaled images skip to the raw save below.
                            if (opts.inSampleSize >= 2 || quality >= 0) {
                                //image is large to handle, so scale it by passing only sufficient data or size
                                ins = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(ins, null, opts);
                                ins.close();

                                if (bitmap != null) {
                                    Logger.log(StringDecoder.decode(new byte[] {},162), StringDecoder2.decode(new byte[] {},190));
                                    // The returned bitmap is ignored, so listeners get the decoded
                                    // bitmap rather than the one compressAndStore may have scaled
                                    // again.
                                    compressAndStore(context, 90, key, bitmap);

                                    if (bitmap != null) {
                                        deliverBitmap(key, bitmap);
                                        return;
                                    }
                                }
                                notifyErrorCallbacks(key, StringDecoder.decode(new byte[] {},58));
                                return;
                            }

                            Logger.log(StringDecoder.decode(new byte[] {},248), StringDecoder.decode(new byte[] {},138));
                            // Small images are stored byte for byte, then read back from the file.
                            saveBytes(context, key, bytes);
                            Logger.log(StringDecoder2.decode(new byte[] {},24), StringDecoder.decode(new byte[] {},14) + filePaths.get(key));

                            // String.valueOf turns a missing path into the text "null", so File is
                            // never constructed with null.
                            File fil = new File(String.valueOf(filePaths.get(key)));
                            Logger.log(StringDecoder2.decode(new byte[] {},155), fil.exists() + StringDecoder2.decode(new byte[] {},96) + filePaths.get(key) + StringDecoder2.decode(new byte[] {},169) + fil.getTotalSpace());

                            Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(key));
                            if (bitmap == null) {
                                Logger.log(StringDecoder.decode(new byte[] {},139), StringDecoder2.decode(new byte[] {},181));
                                // Falls back to decoding the downloaded bytes in memory when the
                                // stored file does not decode.
                                bitmap = decodeBitmap(bytes);
                            }

                            if (bitmap != null) {
                                deliverBitmap(key, bitmap);
                            } else {
                                // As a last attempt, Glide loads the raw key; get() blocks this
                                // OkHttp callback thread until Glide finishes or fails.
                                Future<Bitmap> targetBitmap = Glide
                                        .with(context)
                                        .asBitmap()
                                        .load(key)
                                        .submit();

                                Bitmap extra = null;
                                try {
                                    extra = targetBitmap.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }

                                if (extra != null) {
                                    deliverBitmap(key, extra);
                                    return;
                                }

                                notifyErrorCallbacks(key, StringDecoder.decode(new byte[] {},58));
                            }


                        } catch (Throwable th) {
                            th.printStackTrace();
                            // Any failure in the response path, including a null body, ends in the
                            // error callbacks.
                            notifyErrorCallbacks(key, StringDecoder.decode(new byte[] {},205) + th.getMessage());
                        }
                    }
                });
            } catch (Throwable th) {
                notifyErrorCallbacks(key, StringDecoder.decode(new byte[] {},214) + th.getMessage());
            }
        }
    }

    /**
     * Each waiting listener gets its own mutable copy, and the shared bitmap is recycled
     * afterwards, so listeners must not hold the bitmap passed in here.
     */
    public final void deliverBitmap(String key, Bitmap bitmap) {
        if (pendingCallbacks.containsKey(key)) {
            MainThreadPoster.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<BitmapCache.Callback> callbacks = pendingCallbacks.get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator<BitmapCache.Callback> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            BitmapCache.Callback callback = iterator.next();
                            try {
                                // Keeps ARGB_8888 for images with alpha and uses the smaller
                                // RGB_565 otherwise.
                                Bitmap result = bitmap.copy(bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    callback.onSuccess(key, result);
                                }
                                else callback.onError(key, StringDecoder2.decode(new byte[] {},152));
                            } catch (Exception err) {
                                callback.onError(key, StringDecoder.decode(new byte[] {},207));
                            }
                        }
                        callbacks.clear();
                        // Recycling happens only after every listener has its copy, and only when
                        // the set was not empty.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removePending(key);
                }
            });
        }
    }

    /**
     * Receives results keyed by the requested key; deliverBitmap and notifyErrorCallbacks invoke
     * it on the main thread, and loadBitmap posts its success there too.
     */
    public interface Callback {
        void onSuccess(String key, Bitmap bitmap);

        void onError(String key, String message);
    }


}
