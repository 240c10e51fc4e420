/*
 * Reuses the tip layout: the tip text is set, and the button sends the quick-pay request through
 * closeOnSuccess, which shows the answer and closes only on success.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.view.View;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.util.NetWork;

/**
 * Turns quick pay on at the server; on success the listener is told and the window closes.
 */
public class QuickPayWindow extends BaseWindow {
    private OnDataChangeListener onDataChangeListener;

    public QuickPayWindow(Activity context, OnDataChangeListener onDataChangeListener) {
        super(context);
        // Stored after super returns, that is, after init ran. The click handler reads the field
        // only when tapped, and by then it is set.
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_tip";
    }

    @Override
    protected void init() {
        setText("tv_tip", "开通快捷支付，支付时无需再次确认");
        findViewById("btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWork.getInstance().openQuickPay(closeOnSuccess(onDataChangeListener));
            }
        });
    }
}
