/*
 * Runs the phone sign-up view. The user enters a phone number and requests a code through getCode,
 * then submits both through phoneRegister, which logs in through onLogin when the response's z is
 * 1. The agree toggle enables or disables the submit button, and the two text links open the
 * agreement and policy pages.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.CountDownTimerUtils;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class LoginPhone extends BaseView implements View.OnClickListener {
    EditText etUsername, etCode;
    OnLogin onLogin;
    Button btnCode;

    @Override
    protected String getLayoutId() {
        return "valnonor_login_phone";
    }

    public LoginPhone(Activity mContext, OnLogin onLogin) {
        super(mContext);
        this.onLogin = onLogin;

        etUsername = findViewById("et_username");
        etCode = findViewById("et_password");
        btnCode = findViewById("btn_code");

        // Clicks from all five views arrive at onClick, which tells them apart by comparing v with
        // the view found for each id.
        setOnClickListener(this, "btn", "btn_code", "tv_agree", "tv_agreement", "tv_policy");
    }

    @Override
    public void onClick(final View v) {
        hideSoftKeyboard();
        final String username = etUsername.getText().toString();
        // Because checkClick sits after the &&, it is evaluated only for the submit button, and a
        // true result blocks the request; an empty phone or code also blocks it and is reported
        // with that field's hint.
        if (v == findViewById("btn") && !checkClick()) {
            final String code = etCode.getText().toString();
            if (TextUtils.isEmpty(username)) {
                toast(etUsername.getHint());
            } else if (TextUtils.isEmpty(code)) {
                toast(etCode.getHint());
            } else {
                NetWork.getInstance().phoneRegister(username, code, new ValnonorCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        // The response's d message is shown whatever the outcome, and only z == 1
                        // hands b and c to onLogin.
                        toast(response.getD());
                        if (response.getZ() == 1) {
                            onLogin.onLogin(response.getB(), response.getC());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("注册失败，请稍后再试");
                        Logger.msg(e.getLocalizedMessage());
                    }
                });
            }
        } else if (v == btnCode) {
            if (TextUtils.isEmpty(username)) {
                toast(etUsername.getHint());
            } else if (!checkClick()) {
                getCode(username);
            }
        } else if (v == findViewById("tv_agree")) {
            // Each toggle makes the submit button's enabled state match tv_agree's new selected
            // state.
            v.setSelected(!v.isSelected());
            findViewById("btn").setEnabled(v.isSelected());
        } else if (v == findViewById("tv_agreement")) {
            Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);
        } else if (v == findViewById("tv_policy")) {
            Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
        }
    }

    private void getCode(String phone) {
        NetWork.getInstance().getLoginCode(4, phone, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getD());
                if (response.getZ() == 1) {
                    // The countdown on btnCode starts only after a z of 1, so a refused or failed
                    // request leaves the button ready to send again.
                    new CountDownTimerUtils(btnCode).start();
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });

    }
}
