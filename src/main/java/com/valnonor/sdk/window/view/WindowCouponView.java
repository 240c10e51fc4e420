/*
 * Shows the coupon list for one of three status tabs, with claim-one and claim-all actions.
 * select() records the tab, greys the adapter for tab 3 and calls getData(), which refills the
 * list and then sizes the ListView to its rows. A successful claim notifies the parent listener
 * and reloads the list. The constructor also fetches the user's phone number in the background,
 * which a claim answer of -2 hands to PhoneWindow.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.CouponAdapter;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.PhoneWindow;

public class WindowCouponView extends BaseView implements View.OnClickListener {

    private int status = 1;     //当前选中的标签（1-3），3 时列表置灰
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    ListView lv;
    private CouponAdapter couponAdapter;
    OnDataChangeListener onDataChangeListener;
    private String bind;
    private String phone;

    /**
     * select(1) runs after initLv() because it writes couponAdapter.gray and its fetch fills the
     * adapter.
     */
    public WindowCouponView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.onDataChangeListener = onDataChangeListener;
        tv1 = findViewById("tv1");
        tv2 = findViewById("tv2");
        tv3 = findViewById("tv3");
        setOnClickListener(this, "tv1", "tv2", "tv3", "tv_get");
        initLv();
        TextView tr_name = findViewById("tr_name");
        tr_name.setText("小号："+UConstants.SUB_NAME);
        select(1);
        getPhone();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_coupon";
    }

    private void initLv() {
        lv = findViewById("lv");
        couponAdapter = new CouponAdapter();
        lv.setAdapter(couponAdapter);
        // Child clicks are registered by view name; the listener below resolves the same names to
        // ids through MResource to tell them apart.
        couponAdapter.addChildClickViewIds("tv_get", "iv_more");
        couponAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                if (view.getId() == MResource.getViewId(mContext, "tv_get")) {
                    getCoupon(position);
                } else if (view.getId() == MResource.getViewId(mContext, "iv_more")) {
                    // Flips the row's selected flag, and notifyDataSetChanged redraws the list so
                    // the row is drawn with the new value.
                    couponAdapter.getItem(position).setSelected(!couponAdapter.getItem(position).isSelected());
                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads status at call time, so select() must assign it before calling here.
     */
    private void getData() {
        NetWork.getInstance().getCouponList(status, new ValnonorCallback<CouponListResult>() {
            @Override
            public void onSuccess(CouponListResult response) {
                // The response type chooses both the banner text and the value passed to
                // Util.toBox; the click listener is replaced on every response so it follows the
                // latest type.
                final boolean saveCard = response.getC().getType() == 1;
                setText("tv_card", saveCard ? "省钱卡天天领福利币" : "月卡天天领优惠券");
                findViewById("tv_open").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.toBox(mContext, saveCard ? 7 : 8);
                    }
                });
                couponAdapter.setNewInstance(response.getC().getList());
                // Runs after the new data is in the adapter, because setListHeight measures the
                // adapter's current rows.
                setListHeight(response.getC().getList().size());
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tv1) {
            select(1);
        } else if (v == tv2) {
            select(2);
        } else if (v == tv3) {
            select(3);
        } else if (v == findViewById("tv_get")) {
            getAllCoupon();
        }
    }
    private void select(int status) {
        couponAdapter.gray = status == 3;
        tv1.setSelected(status == 1);
        tv2.setSelected(status == 2);
        tv3.setSelected(status == 3);
        tv1.setTypeface(status == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv2.setTypeface(status == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv3.setTypeface(status == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.status = status;
        getData();
    }
    /**
     * Sets the ListView's height to the sum of every row's measured height plus a gap term, so all
     * rows fit without the list scrolling itself.
     */
    private void setListHeight(int item) {
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        int totalHeight = 0;
        int len = couponAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is built fresh with a null convertView and measured with unspecified specs,
            // so only its content decides its height.
            View listItem = couponAdapter.getView(i, null, lv);
            listItem.measure(0, 0); // 计算子项的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // An empty response gives the list height 0.
        if (item == 0) {
            params.height = 0;
        } else {
            // The gap term is 16dp times the item count, minus one pixel: with three rows of 100px
            // and 16dp equal to 32px, the height becomes 300 + 96 - 1 = 395px.
            params.height = totalHeight + (Util.dpToPx(mContext, 16) * item - 1);
        }
        lv.setLayoutParams(params);
    }

    private void getCoupon(final int position) {
        NetWork.getInstance().getCoupon(couponAdapter.getItem(position).getId(), new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                // The server message is shown whatever the result code.
                toast(response.getB());
                if (response.getZ() == 1) {
                    onDataChangeListener.onChange();
                    getData();
                }else if (response.getZ() == -2) {
                    // phone comes from getPhone(); if that request has not answered yet, null is
                    // passed.
                    new PhoneWindow(mContext,phone);
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }
    private void getPhone() {
        NetWork.getInstance().getMainWindowData(new ValnonorCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult response) {
                phone = response.getC().getUinfo().getMobile();
                bind = TextUtils.isEmpty(phone)?"未绑定":"已绑定";
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }
    /**
     * Claims every coupon at once; on code 1 it refreshes the parent counts and this list, the
     * same way a single claim does.
     */
    private void getAllCoupon() {
        NetWork.getInstance().getAllCoupon(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                toast(response.getB());
                if (response.getZ() == 1) {
                    onDataChangeListener.onChange();
                    getData();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }
}
