/*
 * Adds mark-as-read to the message list: only taps on rows with status 0 reach the server. On a
 * successful answer the list is reloaded and the listener told; a refused answer shows nothing.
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
 * The player's messages. Tapping an unread one (status 0) marks it read, and the listener is told
 * so the message badge drops.
 */
public class WindowMessageView extends StrategyListView {

    /**
     * onDataChangeListener must not be null, since a successful read calls it without a check.
     */
    public WindowMessageView(Activity mContext, final OnDataChangeListener onDataChangeListener) {
        super(mContext, new Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getMessageList(callback);
            }
        });
        adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter a, View view, int position) {
                // Rows already read return at once, so tapping them sends no request.
                if (adapter.getItem(position).getStatus() != 0) {
                    return;
                }
                NetWork.getInstance().readMessage(adapter.getItem(position).getId(), new ValnonorCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        if (response.getZ() == 1) {
                            // Reloading fetches the row's new status, so a second tap on it sends
                            // nothing.
                            getData();
                            onDataChangeListener.onChange();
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
