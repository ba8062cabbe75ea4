/*
 * Queries a content URI, whose text comes from Invoker.invoke, and returns one named column of the
 * first row as a string.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderReader{

//上下文
    public final Context context;

    public ProviderReader(Context context) {
//传入上下文
        this.context = context;
    }

    public String queryProviderString() {
//解析URI
        Uri uri = Uri.parse((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}));

        // Stays null when the resolver gives no cursor, when the cursor has no rows, or when
        // reading the column throws.
        String value = null;
//查询
        Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
//查看是否为空
        if (cursor!=null){
            try {
//到下一个位置
                if (cursor.moveToNext()){
//-1为没有找到
                    int columnIndex = cursor.getColumnIndex((String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{}));
//获取信息
                     value = cursor.getString(columnIndex);

                }
            }catch (Throwable th){
//解码得到的信息未被使用
                String message = (String) Invoker.invoke(0x1000001,0,0L,"",new byte[]{});
            }finally {
                // Runs whether or not reading succeeded, so the cursor is released on every path
                // after it was obtained.
                try{//关闭游标
                    cursor.close();
                }catch (Throwable ignore){

                }
            }
        }
        //最后返回信息
        return value;
    }
}
