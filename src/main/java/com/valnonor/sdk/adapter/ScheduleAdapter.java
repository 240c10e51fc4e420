package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.ScheduleBean;

/**
 * Adapter that binds each ScheduleBean to the valnonor_window_server_item row, with room for two
 * name/time pairs.
 */
public class ScheduleAdapter extends BaseListViewAdapter<ScheduleBean> {

    public ScheduleAdapter() {
        super("valnonor_window_server_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        helper.setText("name1",item.getName())
                .setText("time1",item.getTime())
                .setText("name2",item.getName2())
                .setText("time2",item.getTime2());
        // INVISIBLE rather than GONE keeps the second block's space, so rows stay the same height.
        // Only null hides it; an empty name2 still shows.
        helper.getView("ll2").setVisibility(item.getName2()==null? View.INVISIBLE:View.VISIBLE);
    }
}
