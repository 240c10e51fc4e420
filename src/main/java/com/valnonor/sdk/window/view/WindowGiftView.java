/*
 * Adds claiming to the gift list: a tap sends the row's id. A successful answer shows the code
 * from b, reloads the list and tells the listener; any other answer shows the server's message.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * The game's gifts. Tapping one claims it: the gift code is shown, and the listener is told so the
 * counts refresh.
 */
public class WindowGiftView extends StrategyListView {

    /**
     * onDataChangeListener must not be null, since a successful claim calls it without a check.
     */
    public WindowGiftView(Activity mContext, final OnDataChangeListener onDataChangeListener) {
        super(mContext, new Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getGiftList(callback);
            }
        });
        adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter a, View view, int position) {
                // The id is read at tap time from the rows currently in the adapter.
                NetWork.getInstance().getGift(adapter.getItem(position).getId(), new ValnonorCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        if (response.getZ() == 1) {
                            toast("礼包码：" + response.getB());
                            // Reloads so the list shows the gift's state after the claim.
                            getData();
                            onDataChangeListener.onChange();
                        } else {
                            toast(response.getD());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        netFail(e);
                    }
                });
            }
        });
    }
}
