/*
 * Does its work in the constructor instead of init, since the title and url are not available
 * while init runs inside super. The dialog is already showing when the page starts to load.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page of the server (agreement, policy, a notice) under its title.
 */
public class WebWindow extends BaseWindow {

    public WebWindow(Activity context, String title, String url) {
        super(context);
        setText("tv_title", title);
        WebView web = findViewById("web");
        // With a WebViewClient set, links open inside this WebView instead of an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_web";
    }

    @Override
    protected void init() {
    }
}
