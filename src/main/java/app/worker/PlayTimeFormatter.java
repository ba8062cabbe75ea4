/*
 * Splits a count of seconds into hours, minutes and seconds, then joins them with three separator
 * texts from StringDecoder. Hours are not capped, so 90000 gives 25 hours.
 */
package app.worker;

import app.support.core.text.codec.StringDecoder;

public class PlayTimeFormatter {

    public static String format(int playTime) {
        int hour = 0;

        int minute = 0;

        int second = 0;

        if(playTime >= 3600) {
            hour = playTime / 3600;
            if (playTime % 3600 != 0) {

                // For example, 3725 leaves 125 past the hour, giving 2 minutes and 5 seconds. 3630
                // leaves 30, which is under a minute, so minute stays 0 and second is 30.
                if (playTime % 3600 >= 60) {
                    minute = (playTime % 3600) / 60;
                    second = (playTime % 3600) % 60;
                    if (second == 0) second = 0;
                } else {
                    second = playTime % 3600;
                }
            } else {
                second = 0; minute = 0;
            }
        } else {
            minute = playTime / 60;
            second = playTime % 60;
            if (second == 0) second = 0;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(hour)
                .append(StringDecoder.decode(new byte[]{}, 140))
                .append(minute)
                .append(StringDecoder.decode(new byte[]{}, 79))
                .append(second)
                .append(StringDecoder.decode(new byte[]{}, 111));
        return builder.toString();
    }

}
