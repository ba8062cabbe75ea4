/*
 * Robolectric tests of WorkTaskManager downloads against a local JDK HttpServer that serves
 * 200,000 seeded random bytes. The server honours an open-ended Range header by byte offset and
 * answers 503 to the first failFirst requests. Tests check progress events, a web page starting a
 * download, resuming a partial file after a retry, failure once retries run out, and how
 * DownloadNotifier keeps and forgets notification ids. setUp starts androidx.startup so
 * WorkManager can run, and it resets both singletons.
 */
package app.data.store.cache.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.selnobex.WebPageActivity;
import com.sun.net.httpserver.HttpServer;
import com.vellaren.AppFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.common.util.text.codec.StringDecoder;
import app.ui.widget.notify.channel.DownloadNotifier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled from Random(1), so the expected bytes are the same on every run.
     */
    private final byte[] content = new byte[200_000];
    /**
     * The Range header of each request in order, null when absent, so a test can assert the resume
     * offsets.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * Counted down once per request; while it is still positive the server answers 503 with no
     * body.
     */
    private int failFirst;
    private HttpServer server;
    private String url;
    private Application app;
    private NotificationManager notifications;
    private DownloadNotifier reporter;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(content);
        // Port 0 lets the system choose a free port, which url reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            if (failFirst-- > 0) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            // Non-digits are stripped, so "bytes=50000-" gives 50000; the reply is 206 with the
            // remaining 150,000 bytes, or 200 with all of them when no Range is sent.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, content.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        app = RuntimeEnvironment.getApplication();
        // Running the androidx.startup provider initializes WorkManager for this test application.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Fresh singletons bind the manager and the notifier to this test's application.
        WorkTaskManager.instance = null;
        DownloadNotifier.instance = null;
        reporter = DownloadNotifier.getInstance(app);
        // the notification service's name is a hidden string (DownloadNotifier:41): give it the manager it names
        notifications = app.getSystemService(NotificationManager.class);
        reporter.notificationManager = notifications;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<TaskEvent> download(WorkTaskManager.TaskConfig config) throws Exception {
        List<TaskEvent> events = new ArrayList<>();
        WorkTaskManager manager = WorkTaskManager.getInstance(app);
        manager.addListener(manager.enqueueTask(config), events::add);
        return await(events);
    }

    /**
     * Polls for up to 10 s until the last event is no longer RUNNING, idling the main looper
     * between sleeps so posted callbacks run; on timeout it simply returns, and the state
     * assertions then fail.
     */
    private List<TaskEvent> await(List<TaskEvent> events) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end
                && (events.isEmpty() || events.get(events.size() - 1).getState() == DownloadWorker.STATE_RUNNING)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void webPageDownloadShowsProgressAndTheNotificationOpensTheFile() throws Exception {
        List<TaskEvent> events = new ArrayList<>();
        // The listener is registered under toHashId(url) before the page starts the download, so
        // this only sees events if the task the page enqueues gets that id.
        WorkTaskManager.getInstance(app).addListener(reporter.toHashId(url), events::add);
        // An extra holding a page address lets WebPageActivity start; the download URL only
        // reaches it through the WebView's download listener.
        Intent page = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 108), "http://127.0.0.1/");
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
        // A download start on the WebView opens a confirmation AlertDialog, and its positive
        // button enqueues the task.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "", content.length);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(events);

        TaskEvent last = events.get(events.size() - 1);
        assertEquals(DownloadWorker.STATE_DONE, last.getState());
        assertTrue(events.size() > 2);
        // Progress must never go down across the events and must end at 100; the last event's
        // message is the path of the written file.
        for (int i = 1; i < events.size(); i++) {
            assertTrue(events.get(i).getProgress() >= events.get(i - 1).getProgress());
        }
        assertEquals(100, last.getProgress());
        File file = new File(last.getMessage());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // the task id is the notification's id; a click on it opens the file through the FileProvider
        Notification done = shadowOf(notifications).getNotification((int) last.getTaskId());
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        Robolectric.setupContentProvider(AppFileProvider.class);
        done.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }

    @Test
    public void resumesAfterARetryAndFailsWhenRetriesRunOut() throws Exception {
        // Writing the first 50,000 bytes into the task's cache file lets a resumable download ask
        // for "bytes=50000-"; the first answer is a 503, the one allowed retry repeats the same
        // range, and the file must end up identical to content.
        File file = new File(WorkTaskManager.getInstance(app).getCacheDirPath(app));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(content, 50_000));
        failFirst = 1;
        List<TaskEvent> events = download(new WorkTaskManager.TaskConfig(url).setResumable(true).setRetryCount(1));
        assertEquals(DownloadWorker.STATE_DONE, events.get(events.size() - 1).getState());
        assertEquals(Arrays.asList("bytes=50000-", "bytes=50000-"), ranges);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        failFirst = 1;
        // With no retries and no resume, the 503 fails the task, and it must leave no notification
        // and no id entry behind.
        events = download(new WorkTaskManager.TaskConfig(url).setRetryCount(0));
        assertEquals(DownloadWorker.STATE_FAILED, events.get(events.size() - 1).getState());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(reporter.notificationIds.containsKey(url));
    }

    @Test
    public void notificationIdsAreKeptPerDownloadAndForgotten() {
        reporter.show("title", "content", url, 0, 3);  // type 3 with no builder yet: a plain one
        int id = reporter.toHashId(url);
        assertNotNull(shadowOf(notifications).getNotification(id));
        // notificationIds maps the URL to the id as a string, and cancelling that id removes the
        // entry.
        assertEquals(String.valueOf(id), reporter.notificationIds.get(url));
        reporter.cancelNotification(id);
        assertNull(reporter.notificationIds.get(url));

        reporter.show("title", "content", url, 0, 1);
        WorkTaskManager manager = WorkTaskManager.getInstance(app);
        // cancelByKey by itself keeps the notification; only when cleanOnCancelByKey is true for
        // the key does it cancel the notification and clear the id map.
        manager.cancelByKey(url);
        assertNotNull(shadowOf(notifications).getNotification(id));
        manager.cleanOnCancelByKey.put(url, true);
        manager.cancelByKey(url);
        assertNull(shadowOf(notifications).getNotification(id));
        assertTrue(reporter.notificationIds.isEmpty());
    }
}
