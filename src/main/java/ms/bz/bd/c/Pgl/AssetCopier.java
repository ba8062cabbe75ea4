/*
 * Copies one asset, named by a string from Invoker.invoke, into the app's files directory and
 * returns a result code. Any existing target file is deleted first. The asset is read fully into
 * memory in 4096-byte chunks and then written to the target in one call. The code is 0 when bytes
 * were read and the file exists afterward, and 3 when the asset was empty. Otherwise it is
 * failCode: 255 by default, or 2 if an older file had been there.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {

//定义文件名称
    public static final String assetFileName = (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{});
//将assets中的文件复制到files目录，返回结果码：成功为0，没有数据为3，出错为2或255
    public static int copyAssetToFiles(Context context) {
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // result changes only when bytes were read or when an exception is handled.
        int result = 3;
        int failCode = 255;

        try {
//获取文件路径
            String path = context.getFilesDir().getAbsolutePath() + (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{})+ assetFileName;
//创建file，从路径中
            File target = new File(path);
//如果存在
            if (target.exists()) {
                // A later failure now reports 2 instead of 255.
                failCode = 2;
//如果存在就删除文件
                target.delete();
            }
//从assets即资源文件中打开一个流
            in = context.getResources().getAssets().open(assetFileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
//创建数组然后将数据读取
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns -1 at end of stream; a return of 0 simply loops again.
                int read = in.read(buffer, 0, 4096);
//读到末尾
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
//写入目标文件
            try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            // An empty asset keeps result at 3 even though an empty target file was written.
            if (byteArrayOutputStream.size() > 0) {
                result = new File(path).exists() ? 0 : failCode;
            }

        } catch (Throwable th2) {
            // If this invoke itself throws, both streams are closed and the new throwable
            // propagates, so no code is returned. Otherwise result falls to failCode.
            try {
//解码得到的信息未被使用
                String message = (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{});
            } catch (Throwable th3) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable th4) {
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable th5) {
                    }
                }
                throw th3;
            }
            result = failCode;
        }
            // These closes run on both the success path and the handled-failure path. Errors from
            // close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable th6) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th7) {
                }
            }
                return result;
    }
}
