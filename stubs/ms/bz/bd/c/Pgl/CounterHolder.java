// Stand-in for the MSSDK's start counter: how many processes have started the SDK, kept in its preferences.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.SharedPreferences;

public final class CounterHolder {
    private static CounterHolder instance;
    private final int count;

    private CounterHolder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mssdk", Context.MODE_PRIVATE);
        count = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", count).apply();
    }

    public static synchronized CounterHolder getInstance(Context context) {
        if (instance == null) {
            instance = new CounterHolder(context);
        }
        return instance;
    }

    public int getCount() {
        return count;
    }
}
