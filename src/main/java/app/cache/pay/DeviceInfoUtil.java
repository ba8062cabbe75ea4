/*
 * Static helpers with no shared state or required call order. They build an upper-cased hash
 * signature over sorted request parameters plus the install id, and check one NoticeConfig value.
 * They also parse an integer version from an asset file, convert ItemData string fields into
 * ItemMetadata numbers, test for the main thread, and pick the first non-empty DeviceInfo
 * identifier.
 */
package app.cache.pay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.config.NoticeConfig;
import app.cache.common.crypto.support.Logger;
import app.asset.crypto.Digest;
import app.cache.pay.model.ItemData;

public class DeviceInfoUtil {

    /**
     * Joins the non-empty parameters in key order (skipping one excluded key),
     * appends the install id and returns the upper-cased hash of the result.
     */
    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // Copying into a TreeMap visits keys in natural String order, so equal parameters always
        // join the same way whatever the HashMap order; for example, {b=2, a=1} is visited as a
        // then b. A null key makes this copy throw NullPointerException.
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            // Null and empty values are dropped entirely, so a key mapped to "" signs exactly like
            // an absent key.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                if(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 166).equals(entry.getKey())){
                    continue;
                }
                sb.append(entry.getKey()).append(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 124)).append(entry.getValue()).append(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 44));
            }
        }
        // The install id is appended unconditionally after all pairs, so even an empty map yields
        // a hash of this suffix and the install id.
        sb.append(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 52)).append(DeviceInfo.getInstallId());

        return Digest.hash(sb.toString()).toUpperCase();
    }


    /**
     * Returns true when the config value is null or empty. Otherwise it compares the lower-cased
     * value with one decoded constant, so upper-case config text still matches.
     */
    public static boolean isEmptyOrUnknown() {
        NoticeConfig config = NoticeConfig.getInstance();
        String configValue = config.getValue(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 29));
        String tag = app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 164);
        String msg = tag + configValue;
        // The value is logged before the emptiness check, and string concatenation turns a null
        // value into the text "null".
        Logger.log(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 21), msg);
        if (TextUtils.isEmpty(configValue)) return true;
        String value = configValue.toLowerCase();
        return TextUtils.equals(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 116), value);
    }

    /**
     * Returns 0 when the asset cannot be opened or is empty, because the IOException is swallowed
     * and version stays null.
     */
    public static int readVersionFromAssets(Context context) {
        String versionPath = app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 36) + File.separator + app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 221);
        InputStream is = null;
        String version = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(versionPath);
            // available() is taken as the whole asset size, and a single read call fills at most
            // that many bytes.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            version = new String(buffer, app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 41));
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String msg = app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 202) + version;
        Logger.log(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 255), msg);
        if (TextUtils.isEmpty(version)) return 0;
        // One decoded substring and surrounding whitespace are removed before parsing. Any other
        // non-digit text makes Integer.valueOf throw NumberFormatException, which is not caught
        // here.
        String verName = version.replace(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 111), "").trim();
        Integer versionCode = Integer.valueOf(verName);
        String msg2 = app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 120) + versionCode;
        Logger.log(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder.decode(new byte[]{}, 155), msg2);
        return versionCode;
    }

    /**
     * A null input gives null. Empty depth or width becomes 0, while an empty index becomes -1 so
     * it stays distinct from a real index 0. Non-numeric text throws NumberFormatException.
     * Caption and flag are fixed values.
     */
    public static ItemMetadata copyInfo(ItemData itemData) {
        if (itemData == null) return null;
        ItemMetadata info = new ItemMetadata();
        String depth = itemData.getDepth();
        String width = itemData.getWidth();
        String id = itemData.getIndex();
        info.setLabel(itemData.getLabel());
        info.setDepth(TextUtils.isEmpty(depth) ? 0 : Integer.valueOf(depth));
        info.setWidth(TextUtils.isEmpty(width) ? 0 : Integer.valueOf(width));
        info.setSubtitle(itemData.getSubtitle());
        info.setIndex(TextUtils.isEmpty(id) ? -1 : Integer.valueOf(id));
        info.setCaption(app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2.decode(new byte[]{}, 225));
        info.setFlag(0);
        return info;
    }

    public static boolean isMainThread() {
        // Compares the id of the main looper's thread with the calling thread's id.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Tries four DeviceInfo sources in a fixed order and returns the first non-empty one. The two
     * getOrCreate calls run only when the earlier sources are empty, and an empty string comes
     * back if all four are empty.
     */
    public static String getFirstAvailableId() {
        String id = DeviceInfo.getCachedIdentifier();
        if (!TextUtils.isEmpty(id)) return id;
        id = DeviceInfo.getImeiValue();
        if (!TextUtils.isEmpty(id)) return id;
        id = DeviceInfo.getOrCreateDeviceId();
        if (!TextUtils.isEmpty(id)) return id;
        id = DeviceInfo.getOrCreateUuid();
        if (!TextUtils.isEmpty(id)) return id;
        return "";
    }
}
