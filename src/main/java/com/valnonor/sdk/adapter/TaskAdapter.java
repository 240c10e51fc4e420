/*
 * Binds welfare task rows from the valnonor_task_item layout and turns each task's numeric status
 * into a label.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.WelfareResult;

/**
 * Welfare task rows: title, subtitle, reward and state.
 */
public class TaskAdapter extends BaseListViewAdapter<WelfareResult.TaskListBean> {
    /**
     * Indexed directly by status, so status must lie in 0..2; for example, status 1 shows 可领取.
     */
    private static final String[] STATUS = {"进行中", "可领取", "已领取"};

    public TaskAdapter() {
        super("valnonor_task_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.TaskListBean item) {
        helper.setText("tv_title", item.getTitle())
                .setText("tv_subtit", item.getSubTit())
                .setText("tv_reward", item.getReward())
                .setText("tv_status", STATUS[item.getStatus()]);
    }
}
