/*
 * Collects an account, a password, its confirmation and a code, checks them as the user types and
 * again on submit, then sends them through AccountService. Three text watchers debounce their
 * checks on the handler created in onCreate: each edit cancels the pending toast task and reposts
 * it 3000 ms later only while the input still fails. The code watcher also stores the validator's
 * result in message, and submitRegistration reads that field instead of verifying again, so the
 * code field's latest edit decides that check. The service result is posted back through the same
 * handler before the dialog is dismissed or the activity finishes.
 */
package com.login;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jh.ljzw.mi.R;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.TextDecoder;
import app.framework.ui.account.AccountService;
import app.ads.impl.IdCardValidator;
import app.ads.impl.ToastActivity;

public class LoginActivity extends ToastActivity {

    public ImageView backButton;

    public ImageView realNameLoginButton;

    public EditText accountInput;

    public EditText passwordInput;

    public EditText confirmInput;

    public EditText codeInput;

    /**
     * Tag for the account watcher's log line.
     */
    public String logTag = StringDecoder.closeButton(new byte[]{}, 39);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zq0);

        backButton = findViewById(R.id.vb9);
        accountInput = findViewById(R.id.ll0);
        passwordInput = findViewById(R.id.zdk);
        confirmInput = findViewById(R.id.sg3);
        codeInput = findViewById(R.id.s7z);
        realNameLoginButton = findViewById(R.id.tv_realname_login);

        // Created on the thread running onCreate, so every task posted to it, including the
        // service result, runs on that thread; it must exist before bindInputWatchers attaches
        // listeners that use it.
        handler = new Handler();

        bindInputWatchers();
    }

    /**
     * Must run after the views are found in onCreate, since every listener it attaches
     * dereferences those fields.
     */
    public final void bindInputWatchers() {
        // 监听账号
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(logTag, TextDecoder.decode(new byte[]{}, 95) + editable.toString().trim());
                // Cancelling first means only the last edit within 3000 ms can show the toast;
                // steady typing keeps pushing it back.
                handler.removeCallbacks(firstToastTask);
                // The reminder is scheduled only while the trimmed account lacks the decoded
                // substring; once it is present, the removal above leaves no toast pending.
                if (!editable.toString().trim().contains(TextDecoder.decode(new byte[]{}, 13))) {
                    handler.postDelayed(firstToastTask, 3000);
                }
            }
        });

        // 监听确认密码
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 标记密码填写不正确
                handler.removeCallbacks(secondToastTask);
                // Compares the untrimmed texts, so spaces count here: with password "abc" and
                // confirmation "ab", the toast is queued for 3000 ms, and typing "c" cancels it
                // without reposting.
                String password = passwordInput.getText().toString();
                if (!password.equals(editable.toString())) {
                    handler.postDelayed(secondToastTask, 3000);
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(thirdToastTask);
                // Saved in the shared message field so submitRegistration can reuse the verdict;
                // the toast is queued only when the result differs from the expected success
                // string.
                message = IdCardValidator.verify(editable.toString().trim());
                if (!message.equals(TextDecoder.decode(new byte[]{}, 53))) {
                    handler.postDelayed(thirdToastTask, 3000);
                }
            }
        });

        // 返回按钮被单击
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();

                // Finishing starts at once, without waiting for the 300 ms fade.
                finish();
            }
        });

        // 实名登录被单击
        realNameLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();

                submitRegistration();
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure, so each click shows at most one
     * toast: empty account, password, confirmation and code, then the account substring, then
     * password equality, then the stored code result. Only when all pass does it show a progress
     * dialog and submit.
     */
    public final void submitRegistration() {
        String account = accountInput.getText().toString().trim();
        if (account.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 90));
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.closeButton(new byte[]{}, 252));
            return;
        }

        String passwordAgain = confirmInput.getText().toString().trim();
        if (passwordAgain.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 191));
            return;
        }

        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            showToast(StringDecoder.closeButton(new byte[]{}, 230));
            return;
        }

        if (!account.contains(StringDecoder.closeButton(new byte[]{}, 164))) {
            showToast(StringDecoder.closeButton(new byte[]{}, 213));
            return;
        }

        if (!password.equals(passwordAgain)) {
            showToast(StringDecoder.closeButton(new byte[]{}, 195));
            return;
        }

        // Uses the result saved by the code watcher rather than verifying the code again; a
        // non-success result is shown as the toast text itself.
        if (!message.equals(StringDecoder.closeButton(new byte[]{}, 185))) {
            showToast(message);
            return;
        }

        // Kept in a field so the result handler can dismiss it.
        progressDialog = ProgressDialog.show(this, "", TextDecoder.decode(new byte[]{}, 124));
        AccountService.getInstance().sendRaw(account, password, code, new AccountService.ResultCallback() {
            // onResult may arrive on another thread, so the whole reaction is posted to handler
            // before the dialog or views are touched.
            @Override
            public void onResult(final int status, String reason, int extra) {
                // 通过 handler 切换到其所在线程执行
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        // Status 0 means success: a toast, then after 1000 ms the account goes to
                        // callback.onMessage and the activity finishes; any other status shows a
                        // prefix followed by the service's reason.
                        if (status == 0) {
                            showToast(StringDecoder.closeButton(new byte[]{}, 0));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMessage(account);

                                    finish();
                                }
                            }, 1000);
                        } else {
                            showToast(TextDecoder.decode(new byte[]{}, 2) + reason);
                        }
                    }
                });
            }
        });

    }
}
