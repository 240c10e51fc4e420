/*
 * Wires both registration tabs to one OnLogin callback: LoginQuick and LoginPhone hand a username
 * and password here, and onLogin sends them to the server. A successful answer stores the uid and
 * the default sub-account name in UConstants and closes the window. It then asks for notices,
 * which a JumpPhotaDialog shows when there are any.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.ui.JumpPhotaDialog;
import com.valnonor.sdk.ui.LoginPhone;
import com.valnonor.sdk.ui.LoginQuick;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * The login window: quick and phone registration behind two tabs. Either logs the player in here;
 * after a login the notices are fetched and shown.
 */
public class LoginWindow extends BaseWindow implements OnLogin, View.OnClickListener {
    private TextView tvQuick, tvPhone;
    private FrameLayout container;
    private LoginQuick loginQuick;
    private LoginPhone loginPhone;

    public LoginWindow(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_login";
    }

    @Override
    protected void init() {
        tvQuick = findViewById("tv_quick");
        tvPhone = findViewById("tv_phone");
        container = findViewById("container");
        // Both tab views are built once and reused, so text typed in one tab survives a switch to
        // the other.
        loginQuick = new LoginQuick((Activity) mContext, this);
        loginPhone = new LoginPhone((Activity) mContext, this);
        tvQuick.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        // Selects the quick tab at start through the same path as a tap.
        tvQuick.performClick();
    }

    @Override
    public void onClick(View v) {
        tvQuick.setSelected(v == tvQuick);
        tvPhone.setSelected(v == tvPhone);
        // A view can have only one parent, so the container is emptied first. Tapping the tab that
        // is already selected removes and re-adds the same view.
        container.removeAllViews();
        container.addView(v == tvQuick ? loginQuick.getRootView() : loginPhone.getRootView());
    }

    @Override
    public void onLogin(String username, String password) {
        NetWork.getInstance().login(username, password, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                // Any answer other than z == 1 is a refusal: the server's message is shown and the
                // window stays open for another try.
                if (response.getZ() != 1) {
                    toast(response.getD());
                    return;
                }
                // b carries the uid and c the default sub-account name.
                UConstants.UID = response.getB();
                UConstants.SUB_NAME = response.getC();
                dismiss();
                // Runs after dismiss; the request and the dialog use the Activity in mContext,
                // which outlives this window.
                showNotice();
            }

            @Override
            public void onFail(Exception e) {
                toast("登录失败，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    private void showNotice() {
        NetWork.getInstance().getNotice(new ValnonorCallback<NoticeJumpResult>() {
            @Override
            public void onSuccess(NoticeJumpResult response) {
                // A null or empty notice list shows nothing.
                if (response.getC() != null && !response.getC().isEmpty()) {
                    new JumpPhotaDialog((Activity) mContext, response).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}
