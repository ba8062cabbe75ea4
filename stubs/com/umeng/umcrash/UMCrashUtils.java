// Stand-in for the Umeng crash SDK's helper (com.umeng.umsdk:apm, see README): cuts text to a byte budget.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {
    /** The longest start of the text whose UTF-8 form fits in maxBytes (no character is cut in two). */
    public static String splitByByte(String text, int maxBytes) {
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            bytes += new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > maxBytes) {
                return text.substring(0, i);
            }
            i += Character.charCount(cp);
        }
        return text;
    }
}
