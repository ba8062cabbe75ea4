/*
 * Acts as a crash SDK client: most events are written through Logger, generated logs are also
 * reported by type through LogUploader, and upload files pass through unchanged. onGetCallbackInfo
 * reads three static fields from a class found by name, and for one category a static method too,
 * then answers by category. It returns a JSON list of custom info strings, the string that method
 * builds from the stored Context, or a callback's string, which may be passed through
 * UMCrashUtils.splitByByte. Any reflection or cast failure is logged and yields null.
 */
package app.crash.bridge;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.agent.LogUploader;
import app.common.shared.text.codec.StringDecoder;
import app.common.shared.text.codec.StringDecoder2;
import app.crash.common.util.log.Logger;

/**
 * Crash SDK client that logs crash events and supplies callback info
 * read by reflection from the host's crash configuration class.
 */
public class CrashClientImpl implements ICrashClient {

    @Override
    public void onAddCrashStats(String processName, int key, int count) {
        Logger.log(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 99)
                + processName + StringDecoder2.decode(new byte[]{}, 214) + key + StringDecoder2.decode(new byte[]{}, 63) + count);
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        Logger.log(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 119) + restarting);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returning the same File means the SDK uploads the log unchanged.
        return file;
    }

    @Override
    public void onLogGenerated(File file, String type) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 22)
                + type + StringDecoder.decode(new byte[]{}, 253) + file.toString());
        // Only the log type is reported; the file itself is not passed on.
        LogUploader.reportCrash(type);
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File file, String type) {
    }

    @Override
    public String onGetCallbackInfo(String category, boolean crashing) {
        ArrayList customInfos;
        try {
            // The fields are read with get(null), so they must be static; a missing class or field
            // lands in the outer catch and gives null.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 119));
            Field customInfosField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 198));
            customInfosField.setAccessible(true);
            customInfos = (ArrayList) customInfosField.get(null);
            Field callbackField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 158));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 20));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            // A null list is logged with size 0, so null and empty look alike here.
            Logger.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 167) + (customInfos != null ? customInfos.size() : 0) + StringDecoder2.decode(new byte[]{}, 81) + callback + StringDecoder2.decode(new byte[]{}, 82) + context);
            String info = null;
            if (StringDecoder2.decode(new byte[]{}, 139).equals(category)) {
                // Failures while building the JSON yield null without error logging
                try {
                    // A null or empty list gives null rather than a JSON object with an empty
                    // array.
                    if (customInfos == null || customInfos.size() <= 0) {
                        return null;
                    }
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(new byte[]{}, 228), 0);
                    json.put(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 134));
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < customInfos.size(); i++) {
                        // A non-String element throws ClassCastException, which the inner catch
                        // turns into a null result for the whole category.
                        String customInfo = (String) customInfos.get(i);
                        // Null entries are skipped, so the array can be shorter than the list: for
                        // example, three entries with one null give two JSON objects.
                        if (customInfo != null) {
                            JSONObject json2 = new JSONObject();
                            json2.put(StringDecoder2.decode(new byte[]{}, 51), customInfo);
                            array.put(json2);
                        }
                    }
                    json.put(StringDecoder2.decode(new byte[]{}, 241), array);
                    info = json.toString();
                } catch (Throwable e) {
                    return null;
                }
                try {
                    // A failure while logging is ignored, so the built JSON is still returned.
                    Log.i(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 104) + info);
                } catch (Throwable e) {
                }
                return info;
            } else if (StringDecoder.decode(new byte[]{}, 164).equals(category)) {
                // The method must be static and take a single Context; the Context read above may
                // be null if that field was never set.
                Method configMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 151), Context.class);
                configMethod.setAccessible(true);
                String conf = (String) configMethod.invoke(null, new Object[]{context});
                Logger.log(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 255) + conf);
                return conf;
            } else {
                if (StringDecoder2.decode(new byte[]{}, 153).equals(category)) {
                    if (callback != null) {
                        info = callback.onCallback();
                        if (info == null) {
                            return null;
                        }
                        // The length check uses the trimmed string's bytes in the platform default
                        // charset, but the untrimmed string is what goes to splitByByte. For
                        // example, 300 ASCII characters are 300 bytes, over 256, so they go to
                        // splitByByte with limit 256, while 200 are returned as is.
                        return info.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(info, 256) : info;
                    }
                    return null;
                }
                // Categories that match none of the three constants give null.
                return null;
            }
        } catch (Throwable th) {
            // The stack trace is printed and the error is also logged, and the callback then
            // reports no info.
            th.printStackTrace();
            Logger.e(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 36) + th);
            return null;
        }
    }
}
