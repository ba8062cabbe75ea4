/*
 * Activity that shows short toast messages centred on the screen. Each of its three runnables
 * passes a string to showToast, which posts the actual toast creation through the handler built in
 * onCreate. For that reason showToast and the runnables can only be used after onCreate has run.
 */
package app.ads.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.support.core.text.codec.AltStringDecoder;
import app.support.core.text.codec.StringDecoder;

public class ToastActivity extends Activity {

    public Handler handler;

    public ProgressDialog progressDialog;

    public static  ToastActivity.MessageCallback callback;
    /**
     * Defaults to an empty string. thirdToastTask reads the field only when it runs, so it shows
     * the latest value assigned.
     */
    public String message = "";
    public interface MessageCallback {
        void onMessage(String message);
    }
    public Runnable firstToastTask =  new Runnable(){


        public void run() {
            showToast(AltStringDecoder.decode(new byte[]{}, 86));
        }
    };

    public Runnable secondToastTask = new Runnable(){


        public void run() {
            showToast(StringDecoder.decode(new byte[]{}, 59));
        }
    };
    public Runnable thirdToastTask = new Runnable(){


        public void run() {
            showToast(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

    }

    /**
     * The toast is built inside a posted runnable, so it runs on the looper thread the handler was
     * created on. Here that is the main thread, because onCreate creates the handler.
     */
    public void showToast(final String text){
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(ToastActivity.this, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0, 0);
                toast.show();
            }
        });
    }

}
