/*
 * Shows the welfare panel with type tabs and the task list for the selected tab. getTask loads the
 * task types and builds one tab TextView per type through the inner TypeAdapter. It then calls
 * getData, which loads the selected type's tasks into a TaskAdapter-backed ListView. Tapping a tab
 * updates selected and reloads the list. Tapping a task either asks for confirmation before
 * calling Util.toBox with code 12, or calls it with code 6 when the subtitle matches. The tab
 * handlers and getData's callback share selected. getAllReward and getTaskReward notify the
 * caller's listener and then reload the current tab.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.TaskAdapter;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Welfare panel: a row of type tabs built from getTaskType, and a task list for the selected tab.
 */
public class WindowWelfareView extends BaseView {
    /**
     * Null until getTask receives a response whose status field is "1". getData dereferences it,
     * so it must not run before then.
     */
    TypeAdapter typeAdapter;
    LinearLayout lin_type;
    TaskAdapter taskAdapter;
    /**
     * Index of the current tab in typeAdapter. It starts at 0 and is written only by the tab click
     * handlers.
     */
    private int selected = 0;
    OnDataChangeListener dataChangeListener;

    public WindowWelfareView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        dataChangeListener = onDataChangeListener;
        // The header button shows the same confirm dialog as a task with status 1, but with an
        // empty title.
        findViewById("tv_get").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(mContext).setTip("是否要返回演示平台进行领取奖励").setTitle("").setBtnStr("是").setCancelBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View v) {
                        Util.toBox(mContext, 12);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        lin_type = findViewById("lin_type");
        taskAdapter = new TaskAdapter();
        ListView lv = findViewById("lv");
        taskAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                // Status 1 brings up the confirm dialog. For any other status, only a task whose
                // subtitle exactly equals the given text calls toBox with code 6; other tasks do
                // nothing.
                if (taskAdapter.getItem(position).getStatus() == 1) {
                    new TipDialog(mContext).setTip("是否要返回演示平台进行领取奖励").setBtnStr("是").setCancelBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            Util.toBox(mContext, 12);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    if (taskAdapter.getItem(position).getSubTit().equals("盒子内游戏详情页参与")) {
                        Util.toBox(mContext, 6);
                    }
                }
            }
        });
        lv.setAdapter(taskAdapter);

        getTask();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_welfare_view";
    }

    private void getTask() {
        NetWork.getInstance().getTaskType(new ValnonorCallback<TaskTypeResult>() {
            @Override
            public void onSuccess(TaskTypeResult response) {
                // Tabs are built only when status a is "1". Any other status shows message b as a
                // toast and leaves typeAdapter null.
                if (response.getA().equals("1")) {
                    typeAdapter = new TypeAdapter(response.getC(), mContext);
                    for (int i = 0; i < response.getC().size(); i++) {
                        // j is an effectively final copy of i, so each handler keeps its own
                        // index; for example, the third tab's handler always selects 2.
                        int j = i;
                        TextView view = typeAdapter.getView(i);
                        lin_type.addView(view);
                        // The view was inflated without a parent, so it has layout params only
                        // after addView, where lin_type supplies LinearLayout params. Every tab,
                        // including the first, gets a 12dp left margin.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.leftMargin = Util.dpToPx(mContext, 12);
                        view.setLayoutParams(params);
                        // This runs on every pass, so after the loop only the first tab is marked
                        // selected, matching the initial selected value of 0.
                        typeAdapter.select(0);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // selected must be updated before getData, which reads it.
                                selected = j;
                                typeAdapter.select(j);
                                getData();
                            }
                        });
                    }
                    // The first load runs once all tabs exist and uses selected, which is 0 here.
                    if (!response.getC().isEmpty()) {
                        getData();
                    }
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });

    }

    private void getData() {
        // Needs typeAdapter built and selected in its range. An empty type list makes getItem(0)
        // fail.
        final int asked = selected;
        // The server is queried with the type of the selected tab's item.
        NetWork.getInstance().getWelfareWindowData(typeAdapter.getItem(selected).getType(), new ValnonorCallback<WelfareResult>() {
            @Override
            public void onSuccess(WelfareResult response) {
                // An answer for a tab that is no longer selected is dropped.
                if (asked != selected) {
                    return;
                }
                // The balance row is hidden only when the key is exactly this string. Any other
                // key shows the row with that key in tv_flb.
                if (response.getC().getKey().equals("0福利币")) {
                    findViewById("flb_lin").setVisibility(View.GONE);
                } else {
                    findViewById("flb_lin").setVisibility(View.VISIBLE);
                }
                setText("tv_flb", response.getC().getKey());
                // Replaces the whole task list with the tasks of the answered tab.
                taskAdapter.setNewInstance(response.getC().getTaskList());
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    /**
     * Claims all rewards, shows the server message, notifies the caller so its data can refresh,
     * and then reloads the current tab. Like getData, it needs typeAdapter to be built.
     */
    private void getAllReward() {
        NetWork.getInstance().getAllTaskReward(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getB());
                dataChangeListener.onChange();
                getData();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    /**
     * Same flow as getAllReward, but for the single task whose id is passed to the server.
     */
    private void getTaskReward(int id) {
        NetWork.getInstance().getTaskReward(id, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getB());
                dataChangeListener.onChange();
                getData();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }


    /**
     * One TextView per type, with indices matching data. getView(i) and getItem(i) refer to the
     * same type.
     */
    class TypeAdapter {
        private List<TextView> textViews;
        private List<TaskTypeResult.CData> data;
        private Context context;

        /**
         * Holds the given list and builds the views once, so later changes to the list do not add
         * or remove tabs.
         */
        TypeAdapter(List<TaskTypeResult.CData> data, Context context) {
            this.data = data;
            this.context = context;
            createView();
        }

        private void createView() {
            textViews = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Inflated with a null root, so the views get layout params only when getTask adds
                // them to lin_type.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView view = (TextView) inflater.inflate(MResource.getLayoutId(context, "valnonor_type_text"), null, false);
                view.setText(data.get(i).getTitle());
                textViews.add(view);
            }
        }

        public TextView getView(int i) {
            return textViews.get(i);
        }

        public TaskTypeResult.CData getItem(int i) {
            return data.get(i);
        }

        /**
         * Marks tab i as selected and clears all others. An index outside the range clears every
         * tab.
         */
        public void select(int i) {
            for (int j = 0; j < textViews.size(); j++) {
                textViews.get(j).setSelected(i == j);
            }
        }
    }

}
