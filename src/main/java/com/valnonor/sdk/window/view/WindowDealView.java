/*
 * Plugs the trade list request into StrategyListView; rows, loading and failure handling all come
 * from the base class.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;

import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * The game's trades.
 */
public class WindowDealView extends StrategyListView {

    public WindowDealView(Activity mContext) {
        super(mContext, new Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getDealList(callback);
            }
        });
    }
}
