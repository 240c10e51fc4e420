/*
 * Checks the typed nickname and sends it. closeOnSuccess shows the server's answer and closes only
 * on success, so a refused name can be edited and sent again.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.util.NetWork;

/**
 * Changes the player's nickname; the window closes once the server took it.
 */
public class SettingWindow extends BaseWindow {

    public SettingWindow(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_setting";
    }

    @Override
    protected void init() {
        final EditText etName = findViewById("et_name");
        findViewById("btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name made only of spaces counts as empty and is never sent.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast(etName.getHint());
                    return;
                }
                NetWork.getInstance().setNickname(name, closeOnSuccess(null));
            }
        });
    }
}
