/*
 * Drains the day's file cache into an EntryListener on a background run. It reads the cached
 * entries, passes two string fields of each to onEntry in file order, then deletes every cache
 * file, today's included.
 */
package com.xiaomi.onetrack.cache;

import java.util.Iterator;
import java.util.List;

import com.xiaomi.onetrack.api.EntryListener;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public final class CacheUploader implements Runnable {
   public final EntryListener listener;

   public CacheUploader(EntryListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      try {
         List<JSONObject> entryList = FileCache.readCachedEntries();
         int entryCount;
         if (entryList != null) {
            entryCount = entryList.size();
            if (entryCount > 0) {
               Iterator<JSONObject> iterator = entryList.iterator();
               while(iterator.hasNext()) {
                  JSONObject info = iterator.next();
                  String appId = info.optString(StringDecoder2.decode(new byte[] {}, 89));
                  String event = info.optString(StringDecoder2.decode(new byte[] {}, 81));
                  listener.onEntry(appId, event);
               }
            }
         }
         // Reached only if every onEntry call returned normally; an exception skips the clear, so
         // the files stay for a later run.
         FileCache.clearCache(true);
      } catch (Exception e) {
         Logger2.w(StringDecoder.decode(new byte[] {}, 61), StringDecoder2.decode(new byte[] {}, 117) + e.toString());
      }
      // Outside the try, so the uploading flag is reset after failures too, which lets
      // uploadCached start another upload.
      FileCache.setUploading(false);
   }
}
