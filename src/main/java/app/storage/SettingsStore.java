/*
 * Maps numeric type codes to preference keys and reads and writes values through PrefsStore. Int
 * values use codes 12 and 23. Byte values use codes 19–22, 24 and 25 and are saved as hex strings.
 * Unknown codes are ignored on write and read back as 0 or an empty array. The put and get methods
 * decode each key separately, so both must yield the same key for a value to round-trip.
 */
package app.storage;

import android.content.Context;

import com.deviceinfo.DeviceInfo;

import app.asset.crypto.StringDecoder2;
import app.asset.crypto.StringDecoder3;
import app.asset.crypto.PrefsStore;

/**
 * 按类型编号在 PrefsStore 中存取整数和字节数据（字节数据以十六进制字符串保存）。
 */
public final class SettingsStore {

    /**
     * Does nothing with ctx; the other methods never depend on it.
     */
    public static void init(final Context ctx) {
    }

    public static void putIntValue(final int type, final int avalue) {
        String sz = "";
        if (type == 12) {
            sz = StringDecoder3.decode(new byte[]{},109);
        } else if (type == 23) {
            sz = StringDecoder3.decode(new byte[]{},219);
        } else {
            return;
        }
        // Writes only after a known code has chosen a key; any other code returns above without
        // writing.
        PrefsStore.putInt(sz, avalue);
    }

    public static void putString(final int type, final byte[] avalue) {
        String sz = "";
        if (type == 19) {
            sz = StringDecoder2.decode(new byte[]{},130);
        } else if (type == 20) {
            sz = StringDecoder3.decode(new byte[]{},169);
        } else if (type == 21) {
            sz = StringDecoder3.decode(new byte[]{},132);
        } else if (type == 22) {
            sz = StringDecoder2.decode(new byte[]{},239);
        } else if (type == 24) {
            sz = StringDecoder3.decode(new byte[]{},211);
        } else if (type == 25) {
            sz = StringDecoder3.decode(new byte[]{},193);
        } else {
            return;
        }
        // Converting to hex lets arbitrary binary data be stored as a string preference;
        // getStringBytes reverses it with hexToBytes.
        PrefsStore.putString(sz, DeviceInfo.toHexString(avalue));
    }

    public static int getIntValue(final int type) {
        int ret = 0;
        String sz = "";
        try {
            if (type == 12) {
                sz = StringDecoder2.decode(new byte[]{},36);
            } else if (type == 23) {
                sz = StringDecoder2.decode(new byte[]{},55);
            } else {
                return ret;
            }
            // A missing key returns the default 0, the same as an unknown code or a caught
            // exception. Callers cannot tell these cases apart.
            ret = PrefsStore.getInt(sz, 0);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static byte[] getStringBytes(final int type) {
        String sz = "";
        if (type == 19) {
            sz = StringDecoder3.decode(new byte[]{},45);
        } else if (type == 20) {
            sz = StringDecoder2.decode(new byte[]{},83);
        } else if (type == 21) {
            sz = StringDecoder2.decode(new byte[]{},156);
        } else if (type == 22) {
            sz = StringDecoder3.decode(new byte[]{},253);
        } else if (type == 24) {
            sz = StringDecoder2.decode(new byte[]{},188);
        } else if (type == 25) {
            sz = StringDecoder3.decode(new byte[]{},25);
        } else {
            // An unknown code yields an empty array rather than null.
            return "".getBytes();
        }
        // A missing key gives "", which is passed to hexToBytes unchanged.
        final String hex = PrefsStore.getString(sz, "");
        return DeviceInfo.hexToBytes(hex);
    }
}
