/*
 * Uploads cached events to a server in batches. A single instance owns a RetryHandler running on
 * its own HandlerThread, and dispatchUpload passes upload requests to that handler. uploadBatch
 * pulls batches for one reason from EventStore and sends each through sendPayload. It deletes the
 * rows only after the server reports success, so a failed send leaves the events cached.
 * sendPayload turns a batch into JSON text, gzips it, AES-encrypts it with the Base64-decoded
 * first entry of KeyPairManager's key pair, posts the bytes, and lets handleResponse judge the
 * reply.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.KeyPairManager;
import com.xiaomi.onetrack.config.HttpClient;
import com.xiaomi.onetrack.storage.CloudConfigManager;
import com.xiaomi.onetrack.util.ConfigProvider;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.runtime.guard.strings.strings.SessionReporter;
import guard.runtime.guard.strings.strings.StringDecoder3;

public class EventUploader {
    public static final String CONFIG_TAG = null;
    public static final String ERROR_TAG = null;
    public static final String SEND_TAG = null;
    private static final String RESULT_TAG = null;
    private static final String STATE_TAG = null;
    private static final String EVENT_TAG = null;
    /**
     * Set once by the constructor through startWorkerThread; dispatchUpload checks it for null
     * before scheduling.
     */
    private RetryHandler handler;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so only one
     * EventUploader and one worker thread are ever created.
     */
    public static class InstanceHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private InstanceHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(SessionReporter.decode(new byte[]{}, 50));
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started and otherwise waits until the looper exists.
        thread.start();
        this.handler = new RetryHandler(thread.getLooper());
    }

    private EventUploader() {
        startWorkerThread();
    }

    /**
     * Synchronized so that concurrent callers reach the handler one at a time; reason and
     * immediateSpeed are forwarded unchanged, and without a handler the request is only logged and
     * dropped.
     */
    public synchronized void dispatchUpload(int reason, boolean immediateSpeed) {
        if (this.handler != null) {
            this.handler.scheduleMessage(reason, immediateSpeed);
        } else {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 251), StringDecoder3.decode(new byte[]{}, 26));
        }
    }

    /**
     * Returns true only when the status field reads 0, and then hands the whole reply to
     * CloudConfigManager. optInt also yields 0 when that field is absent or not numeric. Status -3
     * triggers a key config refetch and returns false; other codes and unparsable text also return
     * false.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject root = new JSONObject(response);
            int statusCode = root.optInt(StringDecoder3.decode(new byte[]{}, 60));
            if (statusCode == 0) {
                Logger2.debug(StringDecoder3.decode(new byte[]{}, 207), SessionReporter.decode(new byte[]{}, 236));
                CloudConfigManager.submitDelayed(root);
                success = true;
            } else if (statusCode == -3) {
                // the server rejected the request keys, so fetch a new configuration
                Logger2.error(StringDecoder3.decode(new byte[]{}, 86), StringDecoder3.decode(new byte[]{}, 183));
                KeyPairManager.getInstance().fetchConfig();
            } else {
                Logger2.error(SessionReporter.decode(new byte[]{}, 11), SessionReporter.decode(new byte[]{}, 239) + statusCode);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 228), StringDecoder3.decode(new byte[]{}, 214), e);
        }
        return success;
    }

    /**
     * Returns false as soon as one send fails, leaving that batch and any later ones in the store
     * for another attempt. Returns true when no batch remains, after the batch marked last, or
     * when a delete removes nothing.
     */
    public boolean uploadBatch(int reason) {
        Logger2.debug(StringDecoder3.decode(new byte[]{}, 212), StringDecoder3.decode(new byte[]{}, 78));
        while (true) {
            CacheBatch cacheBatch = EventStore.getInstance().queryEvents(reason);
            if (cacheBatch == null) {
                Logger2.debug(SessionReporter.decode(new byte[]{}, 61), SessionReporter.decode(new byte[]{}, 131) + reason);
                return true;
            }
            ArrayList<Long> eventIds = cacheBatch.eventIds;
            boolean success = sendPayload(cacheBatch.events);
            Logger2.debug(SessionReporter.decode(new byte[]{}, 121), SessionReporter.decode(new byte[]{}, 56) + success);
            if (!success) {
                return false;
            }
            // A zero count means the sent rows were not removed, so the loop stops here instead of
            // querying those same rows again.
            if (EventStore.getInstance().deleteByIds(eventIds) == 0) {
                Logger2.error(SessionReporter.decode(new byte[]{}, 25), SessionReporter.decode(new byte[]{}, 217), new Throwable());
                return true;
            } else if (cacheBatch.isLast) {
                // keep uploading until the last batch has been sent
                break;
            }
        }
        Logger2.debug(SessionReporter.decode(new byte[]{}, 129), SessionReporter.decode(new byte[]{}, 78) + reason);
        return true;
    }

    /**
     * Any exception yields false. If gzip or encrypt returns null, payload.length throws and is
     * caught here, so the result is false.
     */
    private boolean sendPayload(JSONArray array) {
        boolean success = false;
        try {
            String address = ConfigProvider.getInstance().getUploadUrl();
            String data = array.toString();
            Logger2.debug(StringDecoder3.decode(new byte[]{}, 75), StringDecoder3.decode(new byte[]{}, 185) + data);
            byte[] payload = encrypt(gzip(data));
            Logger2.debug(SessionReporter.decode(new byte[]{}, 124), SessionReporter.decode(new byte[]{}, 199) + data.length()
                    + SessionReporter.decode(new byte[]{}, 78) + payload.length);
            String response = HttpClient.postBytes(address, payload);
            Logger2.debug(StringDecoder3.decode(new byte[]{19, 99, 15, 96, 1, 101, 0, 114, 55, 89, 62, 87, 57, 92}, 70), SessionReporter.decode(new byte[]{}, 45) + response);
            // A null or empty reply is treated as failure without parsing.
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 209), SessionReporter.decode(new byte[]{}, 36), e);
        }
        return success;
    }

    private static byte[] gzip(String data) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            // The output buffer starts at the uncompressed byte length, which compressed data
            // normally fits within.
            out = new ByteArrayOutputStream(data.getBytes(StringDecoder3.decode(new byte[]{}, 56)).length);
            gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes(SessionReporter.decode(new byte[]{}, 251)));
            // finish writes the gzip trailer; without it toByteArray would return an incomplete
            // stream.
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 55), StringDecoder3.decode(new byte[]{}, 230) + e.toString());
            // A null result here makes encrypt log and return null in turn.
            return null;
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(gzip);
        }
    }

    private byte[] encrypt(byte[] data) {
        if (data != null) {
            // Element 0 of the key pair is Base64 text, decoded into the raw AES key on every
            // call.
            return AesCipher.encrypt(data, Base64Codec.decode(KeyPairManager.getInstance().getKeyPair()[0]));
        }
        Logger2.error(StringDecoder3.decode(new byte[]{}, 128), SessionReporter.decode(new byte[]{}, 114));
        return null;
    }
}
