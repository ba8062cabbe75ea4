/*
 * Sorts the device's SIM into one of three operator groups, numbered 1 to 3, or 0 when none
 * matches. It first compares the prefix of the SIM operator code against three groups of strings
 * from StringDecoder and StringDecoder2. Only when that code is null does it fall back to exact
 * matches on the first six characters of the SIM serial number.
 */
package app.cache.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.core.app.base.base.StringDecoder;
import app.core.app.base.base.StringDecoder2;

public class SimOperatorHelper {

    /**
     * 根据SIM卡运营商代码（为空时根据SIM卡序列号前6位）判断运营商类型
     * 未匹配时返回0
     *
     * @param context 上下文
     * @return 运营商类型
     */
    public static int getOperatorType(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 219));
        String operator = telManager.getSimOperator();
        // Only a null operator takes the serial-number path; an empty string is matched against
        // the prefixes like any other value.
        if (operator != null) {
            if ((operator.startsWith(StringDecoder.decode(new byte[]{}, 234))) || (operator.startsWith(StringDecoder.decode(new byte[]{}, 100))) || (operator.startsWith(StringDecoder2.decode(new byte[]{}, 113)))) {
                return 1;
            } else if ((operator.startsWith(StringDecoder2.decode(new byte[]{}, 174))) || (operator.startsWith(StringDecoder2.decode(new byte[]{}, 233))) || (operator.startsWith(StringDecoder2.decode(new byte[]{}, 155)))) {
                return 2;
            } else if (operator.startsWith(StringDecoder2.decode(new byte[]{}, 123)) || operator.startsWith(StringDecoder.decode(new byte[]{}, 101)) || operator.startsWith(StringDecoder2.decode(new byte[]{}, 59))) {
                return 3;
            } else {
                return 0;
            }
        } else {
            String simNum = telManager.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so a serial of exactly six
            // returns 0. For example, a trimmed serial of eight characters is cut to its first
            // six, and those are compared for equality.
            if (simNum != null && simNum.trim().length() > 6) {
                simNum = simNum.trim().substring(0, 6);
                if (simNum.equals(StringDecoder.decode(new byte[]{}, 62))) {
                    return 1;
                } else if (simNum.equals(StringDecoder2.decode(new byte[]{}, 67))) {
                    return 2;
                } else if (simNum.equals(StringDecoder2.decode(new byte[]{}, 195))) {
                    return 3;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
