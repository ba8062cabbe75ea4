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
import app.crash.common.util.log.Logger2;

/**
 * Crash SDK client that logs crash events and supplies callback info
 * read by reflection from the host's crash configuration class.
 */
public class CrashClientImpl implements ICrashClient {

    @Override
    public void onAddCrashStats(String str, int i, int i2) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 99)
                + str + StringDecoder2.decode(new byte[]{}, 214) + i + StringDecoder2.decode(new byte[]{}, 63) + i2);
    }

    @Override
    public void onCrashRestarting(boolean z) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 119) + z);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }

    @Override
    public void onLogGenerated(File file, String str) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 22)
                + str + StringDecoder.decode(new byte[]{}, 253) + file.toString());
        LogUploader.reportCrash(str);
    }

    @Override
    public void onClientProcessLogGenerated(String str, File file, String str2) {
    }

    @Override
    public String onGetCallbackInfo(String str, boolean z) {
        ArrayList customInfos;
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 119));
            Field declaredField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 198));
            declaredField.setAccessible(true);
            customInfos = (ArrayList) declaredField.get(null);
            Field declaredField2 = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 158));
            declaredField2.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) declaredField2.get(null);
            Field declaredField3 = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 20));
            declaredField3.setAccessible(true);
            Context context = (Context) declaredField3.get(null);
            Logger2.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 167) + (customInfos != null ? customInfos.size() : 0) + StringDecoder2.decode(new byte[]{}, 81) + callback + StringDecoder2.decode(new byte[]{}, 82) + context);
            String str2 = null;
            if (StringDecoder2.decode(new byte[]{}, 139).equals(str)) {
                // Failures while building the JSON yield null without error logging
                try {
                    if (customInfos == null || customInfos.size() <= 0) {
                        return null;
                    }
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(new byte[]{}, 228), 0);
                    json.put(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 134));
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < customInfos.size(); i++) {
                        String str3 = (String) customInfos.get(i);
                        if (str3 != null) {
                            JSONObject json2 = new JSONObject();
                            json2.put(StringDecoder2.decode(new byte[]{}, 51), str3);
                            array.put(json2);
                        }
                    }
                    json.put(StringDecoder2.decode(new byte[]{}, 241), array);
                    str2 = json.toString();
                } catch (Throwable e) {
                    return null;
                }
                try {
                    Log.i(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 104) + str2);
                } catch (Throwable e) {
                }
                return str2;
            } else if (StringDecoder.decode(new byte[]{}, 164).equals(str)) {
                Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 151), Context.class);
                declaredMethod.setAccessible(true);
                String conf = (String) declaredMethod.invoke((Object) null, new Object[]{context});
                Logger2.log(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 255) + conf);
                return conf;
            } else {
                if (StringDecoder2.decode(new byte[]{}, 153).equals(str)) {
                    if (callback != null) {
                        str2 = callback.onCallback();
                        if (str2 == null) {
                            return null;
                        }
                        return str2.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(str2, 256) : str2;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.e(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 36) + th);
            return null;
        }
    }
}
