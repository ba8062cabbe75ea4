// Stand-in for the Xiaomi game SDK's own login screen (used without the Game Center): logs in with the
// local account of the sign-in stand-in, or cancels (-12).
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.LocalGameCenter;

public class MiLoginActivity extends Activity {
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Xiaomi account");
        layout.addView(title);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(v -> {
            Bundle result = new Bundle();
            result.putParcelable("account", LocalGameCenter.login(this));
            end(0, result);
        });
        layout.addView(login);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> end(-12, new Bundle()));
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        end(-12, new Bundle());
    }

    private void end(int code, Bundle result) {
        if (!done) {
            done = true;
            ActionTransferUtils.finish(MiClassKey.LOGIN, code, result);
        }
        finish();
    }
}
