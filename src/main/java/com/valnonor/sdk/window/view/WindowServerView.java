/*
 * Shows a paged schedule list under two tabs, packing two entries into each list row. select()
 * records the tab in already, resets page to 1, empties the adapter and fetches. The adapter's
 * load-more callback fetches the next page, and getData() advances page after each accepted
 * answer.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.ScheduleAdapter;
import com.valnonor.sdk.domain.ScheduleBean;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.List;

public class WindowServerView extends BaseView {

    int page = 1;       //数据页码
    boolean already = true;     //true-选中 tv1，false-选中 tv2
    ScheduleAdapter scheduleAdapter;

    public WindowServerView(Activity mContext) {
        super(mContext);
        initLv();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        };
        setOnClickListener(listener, "tv1", "tv2");
        // The first fetch happens here, for tv1.
        select(findViewById("tv1"));
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_server";
    }

    private void select(View v) {
        already = v == findViewById("tv1");
        findViewById("tv1").setSelected(already);
        findViewById("tv2").setSelected(!already);
        page = 1;
        // Emptying the adapter before the fetch keeps the old tab's rows from mixing with the new
        // tab's first page.
        scheduleAdapter.setNewInstance(null);
        getData();
    }

    private void initLv() {
        ListView lv = findViewById("lv");
        scheduleAdapter = new ScheduleAdapter();
        lv.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnLoadMoreListener(lv, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
    }
    private void getData() {
        // tab and asked capture this request's tab and page for the staleness check below.
        final boolean tab = already;
        final int asked = page;
        // The tab is sent as 1 for tv1 and 0 for tv2.
        NetWork.getInstance().getScheduleList(page, already ? 1 : 0, new ValnonorCallback<ScheduleResult>() {
            @Override
            public void onSuccess(ScheduleResult response) {
                // An answer for another tab, or for a page already shown, is stale.
                if (tab != already || asked != page) {
                    return;
                }
                List<ScheduleBean> data = new ArrayList<>();
                if (!response.getData().isEmpty()) {
                    // 每两条合并为一行
                    for (int i = 0; i < response.getData().size(); i += 2) {
                        // Pairs entries (i, i+1): five entries give rows (0,1), (2,3) and (4,
                        // null), and a null second entry also yields a single-entry row.
                        if (response.getData().size() <= i + 1 || response.getData().get(i + 1) == null) {
                            data.add(new ScheduleBean(response.getData().get(i), null));
                        } else {
                            data.add(new ScheduleBean(response.getData().get(i),
                                    response.getData().get(i + 1)));
                        }
                    }
                }
                // Page 1 replaces the list; later pages append.
                if (page == 1) {
                    scheduleAdapter.setNewInstance(data);
                } else {
                    scheduleAdapter.addData(data);
                }
                page++;
                // loadMoreEnd marks the list finished once the current page reaches the last page;
                // otherwise loadMoreComplete marks this load as done.
                if (response.getCurrent_page() >= response.getLast_page()) {
                    scheduleAdapter.loadMoreEnd();
                } else {
                    scheduleAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // page is not advanced on failure, so the next load asks for the same page again.
                netFail(e);
                scheduleAdapter.loadMoreFail();
            }
        });
    }
}
