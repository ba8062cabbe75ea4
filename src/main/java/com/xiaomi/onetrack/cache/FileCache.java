/*
 * Holds events in one file per day under the app's files directory until they are uploaded. Each
 * append builds a two-field JSON object, encrypts it through EventStore, Base64-encodes it and
 * writes it as one line of the file named after today's date. uploadCached sets the uploading flag
 * and runs a CacheUploader on TaskExecutor. That uploader reads the lines back through
 * readCachedEntries, hands them to its listener, calls clearCache and resets the flag with
 * setUploading. The volatile flags canWrite and uploading gate new uploads, and file reads, writes
 * and deletes are serialized on the class lock.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.xiaomi.onetrack.api.EntryListener;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public class FileCache
{
    public static final long STATE_UNKNOWN = 0;
    public static final long STATE_ENABLED = 1;
    public static final long STATE_DISABLED = 2;
    
    private static String logFileNameFormat = StringDecoder.decode(new byte[] {}, 130);
    /**
     * SimpleDateFormat is not thread-safe; every use here is inside a static synchronized method,
     * so access is serialized on the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, 61));
    
    /**
     * Written only by setEnabled and read only by isEnabled; nothing else in this class consults
     * it.
     */
    private static boolean enabled = false;
    
    /**
     * Starts true. It is set true after an append or a non-empty read, and false when clearCache
     * finds the cache directory missing or empty. canUpload needs it true.
     */
    private static volatile boolean canWrite = true;
    /**
     * Set under the class lock by uploadCached and cleared by CacheUploader through setUploading
     * when its run ends.
     */
    private static volatile boolean uploading = false;
    
    private static final String DISABLE_MARKER_NAME = StringDecoder2.decode(new byte[] {}, 237);
    private static final String ENABLE_MARKER_NAME = StringDecoder2.decode(new byte[] {}, 87);
    
    public static final String MARKER_DIR_NAME = StringDecoder.decode(new byte[] {}, 121);
    
    public static final String CACHE_DIR_NAME = StringDecoder2.decode(new byte[] {}, 232);
    
    /**
     * 判断 FileCache 是否打开
     * 
     * @return enabled
     */
    public static boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * 追加埋点到文件中
     */
    public static void append(String entryId, String entry)
    {
        // Writes on the caller's thread, blocking while another append, read or clear holds the
        // class lock.
        appendToFile(entryId, entry);
    }
    
    private static synchronized void appendToFile(String appId, String event)
    {
        String nowDate = dateFormat.format(new Date());
        // The name is built from today's formatted date, so each day gets its own file and a read
        // sees only the current day's file.
        String logFileName = String.format(logFileNameFormat, nowDate);
        File writeFile = new File(getCacheDir(), logFileName);
        BufferedWriter bw = null;
        FileWriter fw = null;
        try
        {
            // createNewFile throws when the parent directory is missing, so the directory is
            // created first on first use.
            if (!writeFile.exists())
            {
                File parentFile = writeFile.getParentFile();
                if (parentFile.exists())
                {
                    writeFile.createNewFile();
                }
                else
                {
                    File file = new File(writeFile.getParentFile().getAbsolutePath());
                    file.mkdirs();
                    writeFile.createNewFile();
                }
            }
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(StringDecoder2.decode(new byte[] {}, 30), appId);
            localJSONObject.put(StringDecoder2.decode(new byte[] {}, 56), event);
            String jsonStr = localJSONObject.toString();
            // Each record is followed by newLine and readCachedEntries decodes line by line, so
            // the encoded text must stay on one line.
            byte[] bytes = EventStore.encrypt(jsonStr);
            fw = new FileWriter(writeFile, true);
            bw = new BufferedWriter(fw);
            String base64 = Base64Codec.encode(bytes);
            bw.write(base64);
            bw.newLine();
            // Set before the writers close; the buffered text reaches the file when bw is closed
            // in finally.
            canWrite = true;
        }
        catch (Exception e)
        {
            Logger2.w(StringDecoder.decode(new byte[] {}, 59), StringDecoder2.decode(new byte[] {}, 138) + e.toString());
            e.printStackTrace();
        }
        finally
        {
            IoUtils.close(bw);
            IoUtils.close(fw);
        }
    }
    
    /**
     * 设置是否正在上传
     * 
     * @return isUploading
     */
    public static boolean setUploading(boolean isUploading)
    {
        uploading = isUploading;
        return isUploading;
    }
    
    private static String getCacheDir()
    {
        // Rebuilt from AppContext on every call, so the context must be available before any
        // method here touches files.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator
            + StringDecoder.decode(new byte[] {}, 33);
    }
    
    /**
     * 设置 FileCache 的打开或关闭状态
     */
    public static void setEnabled(boolean newState)
    {
        enabled = newState;
    }
    
    public static boolean isAllowed()
    {
        File marker = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[] {}, 23));
        // Uploading is permitted only while this marker file is absent.
        return !marker.exists();
    }
    
    /**
     * 是否允许上传
     *
     * @return 未在上传且 canWrite 为 true 时返回 true
     */
    public static boolean canUpload()
    {
        return !uploading && canWrite;
    }
    
    /**
     * 提交一个 AppendEntryTask 到 TaskExecutor
     */
    public static void postEntry(String appId, String event)
    {
        TaskExecutor.execute(new AppendEntryTask(appId, event));
    }
    
    /**
     * 提交一个任务到 TaskExecutor, 用以将文件中已有的 event 上传
     */
    public static synchronized void uploadCached(EntryListener uploader)
    {
        // Checked and then set under the class lock, so two concurrent callers cannot both start
        // an upload.
        if (!canUpload())
        {
            return;
        }
        if (uploader == null || !isAllowed())
        {
            return;
        }
        
        uploading = true;
        TaskExecutor.execute(new CacheUploader(uploader));
        
    }
    
    /**
     * Keeps the two marker files mutually exclusive: true creates the first and removes the
     * second, and false does the reverse.
     */
    public static void setMarker(boolean state)
    {
        File marker1 = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[] {}, 195));
        File marker2 = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[] {}, 101));
        try
        {
            if (state)
            {
                marker1.createNewFile();
                if (marker2.exists())
                {
                    marker2.delete();
                }
            }
            else
            {
                marker2.createNewFile();
                if (marker1.exists())
                {
                    marker1.delete();
                }
            }
        }
        catch (IOException e)
        {
            Logger2.w(StringDecoder2.decode(new byte[] {}, 158),
                StringDecoder.decode(new byte[] {}, 234) + state + StringDecoder.decode(new byte[] {}, 223), e);
        }
    }
    
    public static synchronized void clearCache(boolean clearToday)
    {
        try
        {
            File directory = new File(getCacheDir());
            if (!directory.exists() || !directory.isDirectory())
            {
                // A missing directory means nothing is cached, so uploads stay blocked until an
                // append sets canWrite again.
                canWrite = false;
                return;
            }
            String nowDate = dateFormat.format(new Date());
            String todayLog = String.format(logFileNameFormat, nowDate);
            File[] files = directory.listFiles();
            int i = 0;
            while (i < files.length)
            {
                if (files[i].isFile())
                {
                    // With clearToday true, every regular file is deleted. With false, only the
                    // file whose name equals today's file name, ignoring case, is kept, so older
                    // days are removed while today's file keeps collecting.
                    if (clearToday)
                    {
                        files[i].delete();
                    }
                    else if (!files[i].getName().equalsIgnoreCase(todayLog))
                    {
                        files[i].delete();
                    }
                }
                i++;
            }
            // Subdirectories are never deleted but still count here, so canWrite drops only when
            // the directory is completely empty.
            if(directory.listFiles().length == 0)
            {
                canWrite = false;
            }
        }
        catch (Exception e)
        {
            Logger2.w(StringDecoder.decode(new byte[] {}, 244), StringDecoder2.decode(new byte[] {}, 82) + e.toString());
            e.printStackTrace();
        }
    }
    
    private static final int MAX_COUNT = 100;
    
    /**
     * Reads only today's file. It returns null when that file does not exist and otherwise returns
     * a list, which may be empty.
     */
    public static synchronized List<JSONObject> readCachedEntries()
    {
        String nowDate = dateFormat.format(new Date());
        String logFileName = String.format(logFileNameFormat, nowDate);
        File toUploadFile = new File(getCacheDir(), logFileName);
        if (!toUploadFile.exists())
        {
            return null;
        }
        List<JSONObject> localArrayList = new ArrayList<JSONObject>();
        BufferedReader br = null;
        FileReader fileReader = null;
        try
        {
            fileReader = new FileReader(toUploadFile);
            br = new BufferedReader(fileReader);
            for (String line = br.readLine();; line = br.readLine())
            {
                if (line == null)
                {
                    break;
                }
                try
                {
                    byte[] bytes1 = Base64Codec.decode(line);
                    String temp = EventStore.decrypt(bytes1);
                    JSONObject jsonObject = new JSONObject(temp);
                    localArrayList.add(jsonObject);
                }
                catch (Exception e)
                {
                    // a bad line is skipped, the lines after it are still read
                    Logger2.w(StringDecoder.decode(new byte[] {}, 227), StringDecoder2.decode(new byte[] {}, 197) + e.toString());
                }
            }
        }
        catch (Exception e)
        {
            // A failure while opening or reading ends the loop, but entries decoded before it are
            // still returned.
            Logger2.w(StringDecoder.decode(new byte[] {}, 227), StringDecoder2.decode(new byte[] {}, 197) + e.toString());
            e.printStackTrace();
        }
        finally
        {
            IoUtils.close(br);
            IoUtils.close(fileReader);
        }
        
        if (localArrayList.size() > MAX_COUNT)
        {
            // Appends go to the end, so this keeps the newest 100 entries: 130 decoded lines give
            // subList(30, 130).
            localArrayList = localArrayList.subList(localArrayList.size() - MAX_COUNT, localArrayList.size());
        }
        if (localArrayList.size() > 0)
        {
            // An empty result leaves canWrite unchanged.
            canWrite = true;
        }
        return localArrayList;
    }
    
}
