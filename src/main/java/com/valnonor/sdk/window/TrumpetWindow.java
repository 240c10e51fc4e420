/*
 * Lists the sub-accounts with a StrategyListView and handles taps here: the tapped row's id goes
 * to the server. Only a successful answer updates UConstants.SUB_NAME, tells the listener and
 * closes the window. The list's request goes out during init, inside the super constructor.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.view.StrategyListView;

/**
 * The player's sub-accounts: choosing one makes it the default, and the listener is told.
 */
public class TrumpetWindow extends BaseWindow {
    private OnDataChangeListener onDataChangeListener;

    public TrumpetWindow(Activity context, OnDataChangeListener onDataChangeListener) {
        super(context);
        // Assigned after init has run; it is read only when a set request succeeds, by which time
        // it is set. It must not be null, since success calls it without a check.
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_list";
    }

    @Override
    protected void init() {
        setText("tv_title", "小号管理");
        // Final so the item click handler below can reach its adapter.
        final StrategyListView listView = new StrategyListView((Activity) mContext, new StrategyListView.Loader() {
            @Override
            public void load(ValnonorCallback<StrategyResult> callback) {
                NetWork.getInstance().getTrumpetList(callback);
            }
        });
        listView.adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                // Taken at tap time and captured, so the title stored later matches the id that
                // was sent.
                final StrategyResult.ListsBean item = listView.adapter.getItem(position);
                NetWork.getInstance().setDefTrumpet(item.getId(), new ValnonorCallback<AbResult>() {
                    @Override
                    public void onSuccess(AbResult response) {
                        // AbResult carries its status in a and its message in b, unlike Result's z
                        // and d; the message is shown either way.
                        toast(response.getB());
                        if (response.getA() == 1) {
                            // The row's title becomes the default name that the other windows
                            // read.
                            UConstants.SUB_NAME = item.getTitle();
                            onDataChangeListener.onChange();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("连接异常，请稍后再试");
                    }
                });
            }
        });
        ((FrameLayout) findViewById("container")).addView(listView.getRootView());
    }
}
