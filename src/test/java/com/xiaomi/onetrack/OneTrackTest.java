package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.onetrack.cache.RetryHandler;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.db.PingStore;
import com.xiaomi.onetrack.storage.CacheEntry;
import com.xiaomi.onetrack.storage.CloudConfigManager;
import com.xiaomi.onetrack.storage.ConfigCache;
import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.oaid.aidl.f;
import com.xiaomi.onetrack.util.oaid.aidl.g;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.BaseActivityHelper;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder;
import u8975u77d8u8975u8975.u6b1au8975u6b1au6b1a.u8975u77d8u8975u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    private static List<ShadowLog.LogItem> awaitLogs(String tag) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(tag).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return ShadowLog.getLogsForTag(tag);
    }

    // A tracked event gets the header and its params and goes through the queue's upload task; the queue
    // refuses to store it at EventData.isValid, whose two keys are hidden.
    @Test
    public void trackedEventGoesThroughTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrack.createInstance(app, new Configuration.Builder().setAppId("2882303761517").build())
                .track("login", Collections.singletonMap("num", 2094));

        List<ShadowLog.LogItem> sent = awaitLogs(StringDecoder3.closeButton(new byte[0], 56));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).msg.contains("\"num\":2094"));
        assertTrue(sent.get(0).msg.contains("\"2882303761517\""));
        List<ShadowLog.LogItem> refused = awaitLogs(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 13));
        assertEquals(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 117) + app.getPackageName(), refused.get(0).msg);
    }

    // The back-off both queues rest on: the delay per attempt and which ping records are due.
    @Test
    public void retryDelaysAndDueRecords() {
        assertEquals(1000, ReportConfig.getRetryDelay(0));
        assertEquals(15000, ReportConfig.getRetryDelay(1));
        assertEquals(900000, ReportConfig.getRetryDelay(2));
        assertEquals(60000, ReportConfig.getRetryDelay(3));
        PingStore store = PingStore.getInstance();
        long now = 10_000_000L;
        assertTrue(store.isRetryDue(now, now, 0));
        assertFalse(store.isRetryDue(now, now - 999, 1));
        assertTrue(store.isRetryDue(now, now - 1000, 1));
        assertFalse(store.isRetryDue(now, now - 899_999, 3));
        assertTrue(store.isRetryDue(now, now - 900_000, 3));
        assertFalse(store.isRetryDue(now, 0, 4));
    }

    // An upload waits its delay, an urgent one goes at once, none is queued while a back-off retry waits; run
    // without a key pair (the key exchange stops at a hidden algorithm name) it neither uploads nor retries.
    @Test
    public void retryHandlerSchedulesUploads() {
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        handler.scheduleMessage(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(handler.hasMessages(1));
        handler.scheduleMessage(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(1));
        assertFalse(handler.hasMessages(1000));

        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.scheduleMessage(2, true);
        assertFalse(handler.hasMessages(2));
    }

    // Cloud configs: a name the server answered is not asked again for half an hour; merging a changed entry's
    // items keeps its name, keeps new items and drops those marked as removed.
    @Test
    public void cloudConfigThrottleAndMerge() throws Exception {
        String name = "event_a";
        assertTrue(CloudConfigManager.needsFetch(name));
        String reply = new JSONObject().put(StringDecoder.decode(new byte[]{}, 209), 0).toString();
        CloudConfigManager.handleResponse(reply, new ArrayList<>(Collections.singletonList(name)));
        assertFalse(CloudConfigManager.needsFetch(name));

        String items = BaseActivityHelper.decode(new byte[]{}, 231);
        JSONObject kept = new JSONObject().put(StringDecoder.decode(new byte[]{}, 116), "k1");
        JSONObject removed = new JSONObject().put(StringDecoder.decode(new byte[]{}, 116), "k2")
                .put(StringDecoder.decode(new byte[]{}, 221), 1);
        JSONObject entry = new JSONObject().put(StringDecoder.decode(new byte[]{}, 84), name)
                .put(items, new JSONArray().put(kept).put(removed));
        Method merge = CloudConfigManager.class.getDeclaredMethod("mergeExtras", String.class, JSONObject.class);
        merge.setAccessible(true);
        JSONObject merged = (JSONObject) merge.invoke(null, name, entry);
        assertEquals(name, merged.getString(StringDecoder.decode(new byte[]{}, 84)));
        assertEquals(1, merged.getJSONArray(items).length());
        assertEquals("k1", merged.getJSONArray(items).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, 116)));

        // an entry kept without extras (name only) still lets a new entry keep its items
        CacheEntry bare = new CacheEntry();
        bare.name = "event_b";
        Field configs = ConfigCache.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<String, CacheEntry>) configs.get(ConfigCache.getInstance())).put(bare.name, bare);
        JSONObject next = new JSONObject().put(items, new JSONArray().put(new JSONObject(kept.toString())));
        JSONObject mergedBare = (JSONObject) merge.invoke(null, bare.name, next);
        assertEquals(1, mergedBare.getJSONArray(items).length());
    }

    // The crypto helpers report a failed decryption or encryption (a wrong key, a key of no AES size) as null.
    @Test
    public void aesHelpersReportFailureAsNull() {
        assertNull(AesCipher.decryptBase64("AAAAAAAAAAAAAAAAAAAAAA==", "wrong key 123456"));
        assertNull(AesCipher.decryptHex("00112233445566778899aabbccddeeff", "wrong key 123456"));
        assertNull(AesCipher.encryptToBase64("event", "key5b"));
        assertNull(AesCipher.encryptToHex("event", "key5b"));
    }

    // OAID clients: a binder of another process gets a proxy; the boolean answer is read as sent; a failed call
    // recycles its parcels once.
    @Test
    public void oaidClientsAskTheRemoteService() {
        f.Stub local = new f.Stub() {
            @Override
            public String a() {
                return "";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertTrue(local.asInterface(new Binder()) instanceof f.Proxy);

        int[] answer = {0};
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeInt(answer[0]);
                return true;
            }
        };
        assertFalse(new g.Stub.Proxy(service).a());
        answer[0] = 1;
        assertTrue(new g.Stub.Proxy(service).a());

        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                throw new IllegalStateException("dead");
            }
        };
        new f.Proxy(dead).a();
        new g.Stub.Proxy(dead).b();
        new g.Stub.Proxy(dead).d();
        assertTrue(ShadowLog.getLogsForTag("Parcel").isEmpty());
    }
}
