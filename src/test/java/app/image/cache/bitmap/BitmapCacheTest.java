/*
 * Tests BitmapCache against a local HTTP server that returns the same PNG for any path and counts
 * the requests it gets. Native graphics mode makes Bitmap encoding and decoding real, so sizes,
 * configs and pixels can be checked. Each callback records either the bitmap or the error message,
 * and a successful delivery must arrive on the main looper.
 */
package app.image.cache.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {
    private final List<Object> results = new ArrayList<>();
    private HttpServer server;
    /**
     * Incremented on the server's thread for each request, so a test can tell network fetches from
     * cache hits.
     */
    private int requests;
    private byte[] png;

    private BitmapCache.Callback callback() {
        return new BitmapCache.Callback() {
            @Override
            public void onSuccess(String key, Bitmap bitmap) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(bitmap);
            }

            @Override
            public void onError(String key, String message) {
                results.add(message);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        Bitmap image = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // An opaque 1024-pixel red image; from the network the cache must deliver it 512 wide and
        // as RGB_565, while the transparent image in the second test keeps its alpha.
        image.setHasAlpha(false);
        png = png(image);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
    }

    private static byte[] png(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times at 10 ms intervals, idling the main looper so posted callbacks run,
     * and stops once count results are in.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void imageIsFetchedOnceForAllWaitingCallersThenServedFromTheCache() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        BitmapCache cache = BitmapCache.sharedInstance();
        cache.get(RuntimeEnvironment.getApplication(), url, callback());
        // The second get is made before the first finishes, so a single request must serve both
        // callers.
        cache.get(RuntimeEnvironment.getApplication(), url, callback());
        await(2);
        assertEquals(1, requests);
        assertEquals(2, results.size());
        Bitmap bitmap = (Bitmap) results.get(0);
        assertEquals(512, bitmap.getWidth());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());

        // the file the disk cache keeps for a key is served without a request
        File file = File.createTempFile("cached", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        // Points the cache's file entry for the key at a full-size PNG on disk; the next get must
        // make no request and return a bitmap 1024 wide, so this path is not scaled down the way
        // the network fetch was.
        cache.filePaths.put(url, file.getPath());
        cache.get(RuntimeEnvironment.getApplication(), url, callback());
        await(3);
        assertEquals(1, requests);
        assertEquals(1024, ((Bitmap) results.get(2)).getWidth());
    }

    @Test
    public void transparentImageIsDeliveredWithItsAlpha() throws Exception {
        // A new ARGB_8888 bitmap is fully transparent, so pixel (0, 0) must come back as
        // Color.TRANSPARENT.
        png = png(Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clear.png";
        BitmapCache.sharedInstance().get(RuntimeEnvironment.getApplication(), url, callback());
        await(1);
        assertEquals(Color.TRANSPARENT, ((Bitmap) results.get(0)).getPixel(0, 0));
    }
}
