/*
 * Runs the quick sign-up view. When it is built, auto asks the server for an account name, fills
 * it in, generates a six-character password and clicks the eye toggle. Submitting sends both to
 * register, and only a z of 1 passes them on to onLogin. The agree toggle enables the submit
 * button.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.security.SecureRandom;

public class LoginQuick extends BaseView implements View.OnClickListener {
    EditText etUsername, etPassword;
    OnLogin onLogin;
    /**
     * Password characters come only from these three sets, and number supplies the digits 2 to 9
     * for two of the positions.
     */
    String[] letter = {"b", "c", "d", "f", "g", "h", "j"};
    String[] letter2 = {"k", "m", "n", "r", "s", "t", "w", "x"};
    int[] number = {2, 3, 4, 5, 6, 7, 8, 9};

    public LoginQuick(Activity mContext, OnLogin onLogin) {
        super(mContext);
        this.onLogin = onLogin;

        etUsername = findViewById("et_username");
        etPassword = findViewById("et_password");

        setOnClickListener(this, "btn", "iv_eye", "tv_agree", "tv_agreement", "tv_policy");

        auto();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_login_quick";
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyboard();
        String username = etUsername.getText().toString();
        if (v == findViewById("btn")) {
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(username)) {
                toast(etUsername.getHint());
            } else if (TextUtils.isEmpty(password)) {
                toast(etPassword.getHint());
            } else if (!checkClick()) {
                register(username, password);
            }
        } else if (v == findViewById("iv_eye")) {
            v.setSelected(!v.isSelected());
            // A selected eye shows the password as plain text and an unselected eye masks it, so
            // each click flips both states together.
            if (v.isSelected()) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v == findViewById("tv_agree")) {
            v.setSelected(!v.isSelected());
            findViewById("btn").setEnabled(v.isSelected());
        } else if (v == findViewById("tv_agreement")) {
            Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);
        } else if (v == findViewById("tv_policy")) {
            Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
        }
    }

    private void auto() {

        NetWork.getInstance().getQuickRegisterAccount(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                etUsername.setText(response.getB());
                int random1 = new SecureRandom().nextInt(letter.length);
                int random2 = new SecureRandom().nextInt(number.length);
                int random3 = new SecureRandom().nextInt(letter2.length);
                int random4 = new SecureRandom().nextInt(number.length);
                // The pattern is letter, digit, digit, the same letter again, letter2, then the
                // first digit again. For example, random1=0, random2=1, random4=5 and random3=2
                // give "b37bn3". The ints are appended as digits rather than summed because the
                // expression starts with a String.
                String pwd = letter[random1] + number[random2] + number[random4] +
                        letter[random1] + letter2[random3] + number[random2];
                etPassword.setText(pwd);
                // performClick runs onClick for iv_eye, which flips its selected state and
                // switches the password's display to match.
                findViewById("iv_eye").performClick();
            }

            @Override
            public void onFail(Exception e) {
                // On failure only a log line is written, and the fields keep whatever they already
                // held.
                Logger.msg("获取一键注册失败：" + e.getLocalizedMessage());
            }
        });

    }

    private void register(final String username, final String password) {
        NetWork.getInstance().register(username, password, new ValnonorCallback<Result>() {

            @Override
            public void onSuccess(Result response) {
                // onLogin gets the values typed at submit time, not anything from the response;
                // any z other than 1 shows the server's d message instead.
                if (response.getZ() == 1) {
                    onLogin.onLogin(username, password);
                } else {
                    toast(response.getD());
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("注册失败，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}
