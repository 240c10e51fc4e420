/*
 * Fills each row's name, time and tv text views from the bean's title, time and tag, using the
 * layout named in the constructor, with the setText calls chained on one holder.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.StrategyResult;

/**
 * Adapter that binds each StrategyResult.ListsBean to a valnonor_window_activity_item row.
 */
public class StrategyAdapter extends BaseListViewAdapter<StrategyResult.ListsBean> {

    public StrategyAdapter() {
        super("valnonor_window_activity_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyResult.ListsBean item) {
        helper.setText("name",item.getTitle())
                .setText("time",item.getTime())
                .setText("tv",item.getTag());
    }
}
