/*
 * Switches one container between a server page, built at once, and a deal page built on first use;
 * the constructor flag picks which one opens. The tv_deal tab's visibility follows
 * UConstants.trade, but it is applied after the first click, so it does not change which page was
 * loaded.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.UConstants;

public class WindowGameView extends BaseView implements View.OnClickListener {
    private TextView tv_server;
    private TextView tv_deal;
    private FrameLayout container;
    private WindowServerView windowServerView;
    private WindowDealView windowDealView;

    public WindowGameView(Activity mContext, boolean isserver) {
        super(mContext);
        tv_server = findViewById("tv_server");
        tv_deal = findViewById("tv_deal");
        tv_server.setSelected(true);
        tv_server.setOnClickListener(this);
        tv_deal.setOnClickListener(this);
        container = findViewById("container");
        windowServerView = new WindowServerView(mContext);
        if (isserver) {
            tv_server.performClick();
        } else {
            tv_deal.performClick();
        }
        tv_deal.setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_game";
    }

    /**
     * Highlights only the clicked tab and replaces the container content; the server page is
     * always the single instance made in the constructor.
     */
    @Override
    public void onClick(View view) {
        tv_server.setSelected(view == tv_server);
        tv_deal.setSelected(view == tv_deal);
        container.removeAllViews();
        if (view == tv_deal) {
            if (windowDealView == null) {
                windowDealView = new WindowDealView(mContext);
            }
            container.addView(windowDealView.getRootView());
        }
        if (view == tv_server) {
            container.addView(windowServerView.getRootView());
        }
    }
}
