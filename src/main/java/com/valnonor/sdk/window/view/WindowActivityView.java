/*
 * Passes a Loader that fetches the activity list of the given type; type is captured, so every
 * reload by getData asks for the same type.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;

import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * The activities of one type: 0 the activity tab, 1 the fuli tab.
 */
public class WindowActivityView extends StrategyListView {

    public WindowActivityView(Activity mContext, final int type) {
        super(mContext, new Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getActivityList(type, callback);
            }
        });
    }
}
