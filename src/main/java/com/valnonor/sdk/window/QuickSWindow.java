/*
 * Shares the tip layout with QuickPayWindow but hides its button, so tv_close is the only way out.
 */
package com.valnonor.sdk.window;

import android.app.Activity;

/**
 * Says that quick pay is on.
 */
public class QuickSWindow extends BaseWindow {

    public QuickSWindow(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_tip";
    }

    @Override
    protected void init() {
        setText("tv_tip", "快捷支付已开通");
        setGone("btn", true);
    }
}
