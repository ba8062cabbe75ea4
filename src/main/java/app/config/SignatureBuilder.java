/*
 * Builds one text from a caller's map of device fields and the current time in a single static
 * call that keeps no state. The result depends only on the map's contents and the moment of the
 * call, because System.currentTimeMillis is read while the text is being joined.
 */
package app.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.deviceinfo.DeviceInfo;

import java.util.HashMap;

public class SignatureBuilder {

    /**
     * The terms alternate, starting and ending with a label: seven labels surround six map values,
     * and the formatted time comes last. Each value is fetched through
     * DeviceInfo.getMapValueOrEmpty with a decoded key, so reordering the terms changes the
     * resulting text.
     */
    public static void buildSignature(HashMap result) {

        // Joins decoded labels with values from the map and a formatted timestamp; the result is not used.
        String stringA = StringDecoder2.decode(new byte[]{}, 15)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder2.decode(new byte[]{}, 125))
                + StringDecoder.decode(new byte[]{}, 25)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder.decode(new byte[]{}, 72))
                + StringDecoder2.decode(new byte[]{}, 142)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder.decode(new byte[]{}, 250))
                + StringDecoder2.decode(new byte[]{}, 35)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder.decode(new byte[]{}, 188))
                + StringDecoder.decode(new byte[]{}, 170)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder2.decode(new byte[]{}, 253))
                + StringDecoder2.decode(new byte[]{}, 239)
                + DeviceInfo.getMapValueOrEmpty(result, StringDecoder2.decode(new byte[]{}, 139))
                + StringDecoder2.decode(new byte[]{}, 231)
                + DeviceInfo.formatTimestamp(System.currentTimeMillis(), StringDecoder2.decode(new byte[]{}, 72));
    }

    public static void reserved(){



    }

}
