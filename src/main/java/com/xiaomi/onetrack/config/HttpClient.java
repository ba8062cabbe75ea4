/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text, or null
 * when the exchange fails. postBytes writes a raw byte body with headers carrying a key id from
 * KeyPairManager, a timestamp, the network type and app info. The get and post overloads all
 * funnel into request, which builds a URL-encoded query through buildQuery and places it either in
 * the URL or in the body, depending on the method value. When signing is on, buildQuery appends an
 * MD5 digest that sign computes over the parameters sorted by key. followRedirects probes a URL,
 * following redirects by hand, and gives a boolean verdict.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.KeyPairManager;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shield.runtime.shield.strings.strings.StringDecoder3;
import shield.runtime.shield.strings.strings.StringDecoder;

/**
 * Static-only helper; the private constructor keeps it from being instantiated, and the only
 * shared state is the constant tag and timeouts.
 */
public class HttpClient {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static String TAG = StringDecoder3.decode(new byte[]{}, 65);
    private static final String RESERVED_TEXT_ONE = StringDecoder3.decode(new byte[]{}, 44);
    private static final String RESERVED_TEXT_TWO = StringDecoder3.decode(new byte[]{}, 171);
    private static final String RESERVED_TEXT_THREE = StringDecoder.decode(new byte[]{}, 35);
    private static final String RESERVED_TEXT_FOUR = StringDecoder3.decode(new byte[]{}, 68);
    private static final String RESERVED_TEXT_FIVE = StringDecoder.decode(new byte[]{}, 229);
    private static final String RESERVED_TEXT_SIX = StringDecoder3.decode(new byte[]{}, 68);
    public static final String SHARED_TEXT_ONE = StringDecoder.decode(new byte[]{}, 124);
    public static final String SHARED_TEXT_TWO = StringDecoder.decode(new byte[]{}, 228);
    public static final String SHARED_TEXT_THREE = StringDecoder.decode(new byte[]{}, 36);
    public static final String SHARED_TEXT_FOUR = StringDecoder.decode(new byte[]{}, 139);
    public static final String SHARED_TEXT_FIVE = StringDecoder3.decode(new byte[]{}, 124);
    /**
     * With 3, followRedirects issues at most four requests: the original plus three redirect
     * targets.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Timeouts in milliseconds, so 10 s to connect and 15 s per read; every method that opens a
     * connection applies both.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private HttpClient() {
    }

    /**
     * I/O failures come back as a null return and a log line rather than as an exception.
     */
    public static String postBytes(String url, byte[] bytes) throws IOException {
        // bytes must be non-null, because its length is read here, before the try, so a null
        // argument throws before any connection opens.
        Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 182) + url + StringDecoder.decode(new byte[]{}, 52) + bytes.length);
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder3.decode(new byte[]{}, 23));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 183));
            // KeyPairManager is consulted on every call, and element 1 of its pair goes into a
            // header and the debug log.
            String keyId = KeyPairManager.getInstance().getKeyPair()[1];
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 230), keyId);
            // Wall-clock milliseconds at the moment the headers are set.
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 145), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 58), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, 217), AppContext.getAppInfo());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 13));
            Logger2.debug(TAG, StringDecoder3.decode(new byte[]{}, 75) + keyId);
            // Every header must be set before this call, because opening the output stream starts
            // the request and HttpURLConnection rejects later header changes.
            os = conn.getOutputStream();
            os.write(bytes, 0, bytes.length);
            os.flush();
            // Completes the send and reads the status line; the code is only logged, never
            // checked.
            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            // Reached only when getInputStream did not throw; HttpURLConnection throws an
            // IOException for 4xx and 5xx statuses, so those responses end in the catch and return
            // null.
            byte[] responseBytes = IoUtils.toByteArray(is);
            Logger2.debug(TAG, String.format(StringDecoder3.decode(new byte[]{}, 66), url, Integer.valueOf(statusCode)));
            return new String(responseBytes, StringDecoder.decode(new byte[]{}, 44));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 156), url, e.getMessage()));
            return null;
        } finally {
            // Runs on success and failure alike, releasing both streams and then the connection.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnect(conn);
        }
    }

    /**
     * Signs the parameters by default.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, params, true);
    }

    public static String post(String url, Map<String, String> params, boolean signature) throws IOException {
        return request(StringDecoder3.decode(new byte[]{}, 41), url, params, signature);
    }

    /**
     * Follows up to {@link #MAX_REDIRECTS} redirects by hand; returns false on a server error or a failed request.
     */
    public static boolean followRedirects(String url) {
        // A null or empty url counts as success without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(TAG, StringDecoder3.decode(new byte[]{}, 127));
            return true;
        }
        HttpURLConnection connection = null;
        // Starting at -1 makes -1 / 100 equal 0 in integer division, so the first pass skips the
        // redirect branch and requests url itself.
        int statusCode = -1;
        int i = 0;
        String redirect = url;
        try {
            while (true) {
                // Checked before each new hop. Trace: request 1 gets a 3xx, i becomes 1 for
                // request 2, 2 for request 3 and 3 for request 4; a 3xx there loops back and
                // returns true here.
                if (i >= MAX_REDIRECTS) {
                    Logger2.debug(TAG, StringDecoder3.decode(new byte[]{}, 38));
                    return true;
                }
                if (statusCode / 100 == 3) {
                    i++;
                    // connection still refers to the previous response at this point, so its
                    // header supplies the next target.
                    redirect = connection.getHeaderField(StringDecoder3.decode(new byte[]{}, 176));
                    Logger2.debug(TAG, StringDecoder3.decode(new byte[]{}, 148) + redirect);
                }
                connection = (HttpURLConnection) new URL(redirect).openConnection();
                // Turning off automatic following is what lets 3xx statuses reach this loop at
                // all.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder3.decode(new byte[]{}, 252));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                statusCode = connection.getResponseCode();
                Logger2.debug(TAG, StringDecoder3.decode(new byte[]{}, 191) + redirect + StringDecoder.decode(new byte[]{}, 218) + statusCode);
                // Any status class other than 3 or 5, such as 2xx, 4xx or 1xx, ends the probe as
                // success.
                if (statusCode / 100 != 5 && statusCode / 100 != 3) {
                    return true;
                }
                // At this point a 3xx falls through, and the loop requests its target.
                if ((statusCode / 100) != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e3) {
            // A ProtocolException counts as success only when its message contains one specific
            // text; a null or empty message returns false.
            if (TextUtils.isEmpty(e3.getMessage()) || !e3.getMessage().contains(StringDecoder3.decode(new byte[]{}, 192))) {
                return false;
            }
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 204));
            return true;
        } catch (Exception e4) {
            Logger2.error(TAG, StringDecoder3.decode(new byte[]{}, 184) + e4.getMessage());
            return false;
        } finally {
            try {
                IoUtils.disconnect(connection);
            } catch (Exception e) {
                // Failures while disconnecting are ignored.
            }
        }
    }

    /**
     * No parameters and no signature.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Signs by default, unlike the one-argument form.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean signature) throws IOException {
        return request(StringDecoder3.decode(new byte[]{}, 183), url, params, signature);
    }

    /**
     * Every exception, including those HttpURLConnection raises for error statuses, is logged and
     * turned into a null return.
     */
    private static String request(String method, String url, Map<String, String> params, boolean signature) {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream out = null;
        try {
            // Null params means no query anywhere; an empty map still yields a non-null query,
            // which holds only the signature pair when signing is on, or nothing.
            String query = params == null ? null : buildQuery(params, signature);
            // Only for the method value matched here is the query appended to url after a
            // separator; every other method uses url unchanged.
            String reqUrl = StringDecoder.decode(new byte[]{}, 112).equals(method) && query != null ? url + StringDecoder.decode(new byte[]{}, 18) + query : url;
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // A method matching neither branch, or the body branch reached with a null query,
            // leaves the connection at HttpURLConnection's default request method, GET.
            if (StringDecoder.decode(new byte[]{}, 127).equals(method)) {
                conn.setRequestMethod(StringDecoder3.decode(new byte[]{}, 2));
            } else if (StringDecoder.decode(new byte[]{}, 208).equals(method) && query != null) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 163));
                conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 242));
                // setDoOutput must precede getOutputStream, and the query's encoded bytes become
                // the request body.
                conn.setDoOutput(true);
                byte[] postData = query.getBytes(StringDecoder.decode(new byte[]{}, 167));
                out = conn.getOutputStream();
                out.write(postData, 0, postData.length);
                out.flush();
            }
            // For requests without a body, this call is what opens the connection and sends the
            // request.
            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] responseBytes = IoUtils.toByteArray(is);
            Logger2.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 184), url, Integer.valueOf(statusCode)));
            return new String(responseBytes, StringDecoder.decode(new byte[]{}, 160));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 47), e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(out);
            IoUtils.disconnect(conn);
        }
    }

    /**
     * Joins URL-encoded key/value pairs, skipping null or empty keys and encoding a null value as
     * a fixed replacement text; for example {a=1, ""=x} with signing off yields a single pair for
     * a.
     */
    private static String buildQuery(Map<String, String> params, boolean signature) {
        StringBuilder encodedParams = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();
                if (!TextUtils.isEmpty(param.getKey())) {
                    // The separator is keyed on the builder's length, so it precedes every pair
                    // except the first one written, and skipped keys leave no stray separators.
                    if (encodedParams.length() > 0) {
                        encodedParams.append(StringDecoder.decode(new byte[]{}, 163));
                    }
                    encodedParams.append(URLEncoder.encode(param.getKey(), StringDecoder3.decode(new byte[]{}, 213)));
                    encodedParams.append(StringDecoder3.decode(new byte[]{}, 60));
                    String value = param.getValue();
                    if (value == null) {
                        value = StringDecoder3.decode(new byte[]{}, 117);
                    }
                    encodedParams.append(URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 82)));
                }
            }
            // The signature is computed over the raw, unencoded params and appended as the last
            // pair, with a separator only when other pairs exist.
            if (signature) {
                String signValue = sign(params);
                if (encodedParams.length() > 0) {
                    encodedParams.append(StringDecoder3.decode(new byte[]{}, 179));
                }
                encodedParams.append(URLEncoder.encode(StringDecoder3.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 186)));
                encodedParams.append(StringDecoder.decode(new byte[]{}, 170));
                encodedParams.append(URLEncoder.encode(signValue, StringDecoder3.decode(new byte[]{}, 193)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an unsupported encoding, the text built so far is returned, possibly without
            // later pairs or the signature.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 26));
        }
        return encodedParams.toString();
    }

    /**
     * Concatenates key then value for every non-empty key in ascending String order, appends a
     * fixed suffix and returns the MD5 hex digest; for {b=2, a=1} the hashed text is a1b2 followed
     * by the suffix, and null params hashes the suffix alone.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder ret = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    ret.append(key);
                    // StringBuilder appends a null value as the four letters null, unlike
                    // buildQuery's replacement text.
                    ret.append(params.get(key));
                }
            }
        }
        ret.append(StringDecoder.decode(new byte[]{}, 52));
        return HashUtil.md5Hex(ret.toString());
    }
}
