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
        InputStream open = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        int result = 3;
        int i = 255;

        try {
//获取文件路径
            String file = context.getFilesDir().getAbsolutePath() + (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{})+ assetFileName;
//创建file，从路径中
            File file2 = new File(file);
//如果存在
            if (file2.exists()) {
                i = 2;
//如果存在就删除文件
                file2.delete();
            }
//从assets即资源文件中打开一个流
            open = context.getResources().getAssets().open(assetFileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
//创建数组然后将数据读取
            byte[] bArr = new byte[4096];
            while (true) {
                int read = open.read(bArr, 0, 4096);
//读到末尾
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
//写入目标文件
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            if (byteArrayOutputStream.size() > 0) {
                result = new File(file).exists() ? 0 : i;
            }

        } catch (Throwable th2) {
            try {
//解码得到的信息未被使用
                String message = (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{});
            } catch (Throwable th3) {
                if (open != null) {
                    try {
                        open.close();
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
            result = i;
        }
            if (open != null) {
                try {
                    open.close();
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
