/*
 * Fills the shared list layout with a StrategyListView whose loader asks the server for the
 * purchase list. The list sends that request while it is being built, so it goes out during init,
 * before the dialog shows.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.view.StrategyListView;

/**
 * The wallet: the player's purchases.
 */
public class PurchaseWindow extends BaseWindow {

    public PurchaseWindow(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_list";
    }

    @Override
    protected void init() {
        // The list layout is shared with other windows, so the title is set here.
        setText("tv_title", "钱包");
        StrategyListView listView = new StrategyListView((Activity) mContext, new StrategyListView.Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getPurchaseList(callback);
            }
        });
        ((FrameLayout) findViewById("container")).addView(listView.getRootView());
    }
}
