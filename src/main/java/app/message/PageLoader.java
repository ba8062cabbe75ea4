/*
 * Makes one blocking HTTP call and packs the outcome into an HttpResult: the status, the time the
 * answer arrived and the UTF-8 body, which is read from the error stream for status 400 and above.
 * Any IOException is printed and the default result is returned, so callers see code 500 and
 * timestamp 0.
 */
package app.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One blocking HTTP request: a GET, or a POST when a body is given. The result's
 * {@code code} holds the HTTP status (500 stays when no answer came) and {@code body} the body.
 */
public class PageLoader {

    /** Receives the result of an asynchronous request. */
    public interface Callback {
        void onResult(HttpResult message);
    }

    public HttpResult fetchPage(String url, String body) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading may each wait up to 10000 ms; a timeout surfaces as an
            // IOException and falls back to the default result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            // A null or empty body keeps HttpURLConnection's default GET; otherwise the body's
            // UTF-8 bytes are sent as a POST.
            if (body != null && body.length() > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            result.setCode(status);
            result.timestamp = System.currentTimeMillis();
            // getErrorStream can return null when the server sent no body, which leaves the body
            // as the empty string.
            if (in != null) {
                result.setBody(readAll(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        try {
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
