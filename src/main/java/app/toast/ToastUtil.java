package app.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 发送toast
     *
     * @param context     上下文
     * @param content     发送的内容
     */
    public static void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }

}
