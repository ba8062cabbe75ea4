// Stand-in for the social SDK's entry reader: the text of each asset named in a comma-separated list
// (one XML entry per social service); names without an asset are skipped.
package sdk.social.core.util.helpers;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EntryReader {

    public static List<String> loadEntries(Context context, String names) {
        List<String> entries = new ArrayList<>();
        if (TextUtils.isEmpty(names)) {
            return entries;
        }
        for (String name : names.split(",")) {
            try (InputStream in = context.getAssets().open(name.trim())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                entries.add(out.toString("UTF-8"));
            } catch (IOException e) {
                LogUtil.logWarn("EntryReader", "no entry " + name);
            }
        }
        return entries;
    }
}
