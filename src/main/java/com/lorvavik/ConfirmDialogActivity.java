/*
 * Shows a centered window that fills the width and wraps its content, whose only exit is the
 * confirm button. Back presses are ignored and unhandled touches skip the default handling.
 */
package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
        // Returns false without calling super, so Activity's default handling never runs; that
        // handling can finish the activity on a touch outside a window set to close that way.
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // API 26 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Orientation and fullscreen are applied before super.onCreate and setContentView.
            setRequestedOrientation(NoticeConfig.getInstance().getDialogOrientation());
        }
        NoticeConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vwb);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }
}
