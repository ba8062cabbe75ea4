// Stand-in for the MSSDK's message sink: the messages its native side posts go to the log.
package ms.bz.bd.c.Pgl;

import android.util.Log;

public final class MessageSink {

    public static void post(String message) {
        Log.i("MSSDK", message);
    }
}
