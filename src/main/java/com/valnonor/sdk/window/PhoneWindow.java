/*
 * Checks input for both buttons in one handler: the phone number is required for either button,
 * and the code only for binding. A code request that succeeds starts a countdown on the code
 * button. Binding goes through closeOnSuccess, so the window closes only when the server accepts.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.CountDownTimerUtils;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * Binds a phone number to the player: a code is sent to the number, then the number is bound
 * with it.
 */
public class PhoneWindow extends BaseWindow implements View.OnClickListener {
    /** The code type that getLoginCode sends for binding. */
    private static final int CODE_BIND = 2;
    private EditText etPhone, etCode;
    private Button btnCode;

    public PhoneWindow(Activity context, String phone) {
        super(context);
        // etPhone already exists here because init ran inside super; a null phone leaves the field
        // empty.
        etPhone.setText(phone == null ? "" : phone);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_phone";
    }

    @Override
    protected void init() {
        etPhone = findViewById("et_phone");
        etCode = findViewById("et_code");
        btnCode = findViewById("btn_code");
        btnCode.setOnClickListener(this);
        findViewById("btn_bind").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // Each field's hint doubles as the message when that field is missing.
            toast(etPhone.getHint());
        } else if (v == btnCode) {
            NetWork.getInstance().getLoginCode(CODE_BIND, phone, new ValnonorCallback<Result>() {
                @Override
                public void onSuccess(Result response) {
                    toast(response.getD());
                    if (response.getZ() == 1) {
                        // The countdown starts only when the server reports the code as sent, so
                        // after a refusal the button stays usable.
                        new CountDownTimerUtils(btnCode).start();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    toast("连接异常，请稍后再试");
                }
            });
        } else if (TextUtils.isEmpty(etCode.getText())) {
            toast(etCode.getHint());
        } else {
            // The phone number is sent as typed, without trimming.
            NetWork.getInstance().bindPhone(phone, etCode.getText().toString(), closeOnSuccess(null));
        }
    }
}
