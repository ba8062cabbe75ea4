package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.ljzw.mi.R;

import app.config.NoticeConfig;

/**
 * vivo请求授权的确认框
 */
public class ConfirmDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // API 26 上不设置屏幕方向
        if (android.os.Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(NoticeConfig.getInstance().getDialogOrientation());
        }
        NoticeConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vwb);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }
}
