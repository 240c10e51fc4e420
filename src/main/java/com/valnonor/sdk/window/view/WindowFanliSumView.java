/*
 * Holds the rebate section: four sub-tabs (tv_coupon, tv_gift, tv_activity and tv_fuli, the last
 * shown only when UConstants.fulishow is set) over one container, with count badges for the first
 * three. The coupon view is built at once; the others are built on their first click and then
 * reused. onDataChangeListener wraps the caller's listener so a change in a child page refreshes
 * both these badges and the caller's.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;

public class WindowFanliSumView extends BaseView implements View.OnClickListener {
    private FrameLayout container;
    private TextView tv_activity;
    private TextView tv_gift;
    private TextView tv_coupon;
    private RelativeLayout re_fuli;
    private TextView tv_fuli;
    private WindowCouponView windowCouponView;
    private WindowGiftView windowGiftView;
    private WindowActivityView windowActivityView;
    private WindowActivityView windowFuliView;
    OnDataChangeListener onDataChangeListener;

    /**
     * Builds the coupon page first and marks its tab, then a performClick picks the real starting
     * page, tv_fuli when fulishow is set and tv_activity otherwise, and onClick removes the coupon
     * page again.
     */
    public WindowFanliSumView(Activity mContext, OnDataChangeListener dataChangeListener) {
        super(mContext);
        tv_activity = findViewById("tv_activity");
        tv_gift = findViewById("tv_gift");
        tv_coupon = findViewById("tv_coupon");
        re_fuli = findViewById("re_fuli");
        tv_fuli = findViewById("tv_fuli");
        setOnClickListener(this, "tv_coupon", "tv_gift", "tv_activity", "tv_fuli");
        container = findViewById("container");
        // Refreshes this view's badges first, then forwards to the caller's listener, which in
        // WindowMain re-fetches the main badges.
        onDataChangeListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                getData();
                dataChangeListener.onChange();
            }
        };
        windowCouponView = new WindowCouponView(mContext, onDataChangeListener);
        container.addView(windowCouponView.getRootView());
        tv_coupon.setSelected(true);
        getData();
        // The tv_fuli row is hidden when fulishow is off, and the branch below then avoids
        // clicking it.
        re_fuli.setVisibility(UConstants.fulishow ? View.VISIBLE : View.GONE);
        if (UConstants.fulishow) {
            tv_fuli.performClick();
        } else {
            tv_activity.performClick();
        }
    }
    /**
     * Same setup as the other constructor, except that gift set to true opens the tv_gift page
     * before fulishow is checked.
     */
    public WindowFanliSumView(Activity mContext, OnDataChangeListener dataChangeListener, boolean gift) {
        super(mContext);
        tv_activity = findViewById("tv_activity");
        tv_gift = findViewById("tv_gift");
        tv_coupon = findViewById("tv_coupon");
        re_fuli = findViewById("re_fuli");
        tv_fuli = findViewById("tv_fuli");
        setOnClickListener(this, "tv_coupon", "tv_gift", "tv_activity", "tv_fuli");
        container = findViewById("container");
        onDataChangeListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                getData();
                dataChangeListener.onChange();
            }
        };
        windowCouponView = new WindowCouponView(mContext, onDataChangeListener);
        container.addView(windowCouponView.getRootView());
        tv_coupon.setSelected(true);
        getData();
        re_fuli.setVisibility(UConstants.fulishow ? View.VISIBLE : View.GONE);
        if (gift) {
            tv_gift.performClick();
        }else if (UConstants.fulishow) {
            tv_fuli.performClick();
        } else {
            tv_activity.performClick();
        }
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_fanli_sum_view";
    }

    @Override
    public void onClick(View v) {
        // Clears the container and every tab highlight, then selects only the clicked view, so
        // exactly one page and one tab are active.
        container.removeAllViews();
        tv_activity.setSelected(false);
        tv_gift.setSelected(false);
        tv_coupon.setSelected(false);
        tv_fuli.setSelected(false);
        v.setSelected(true);
        if (v == tv_coupon) {
            container.addView(windowCouponView.getRootView());
        } else if (v == tv_gift) {
            if (windowGiftView == null) {
                windowGiftView = new WindowGiftView(mContext, onDataChangeListener);
            }
            container.addView(windowGiftView.getRootView());
        } else if (v == tv_activity) {
            if (windowActivityView == null) {
                // tv_activity and tv_fuli use the same view class, built with 0 and 1
                // respectively, each kept in its own field.
                windowActivityView = new WindowActivityView(mContext, 0);
            }
            container.addView(windowActivityView.getRootView());
        } else if (v == tv_fuli) {
            if (windowFuliView == null) {
                windowFuliView = new WindowActivityView(mContext, 1);
            }
            container.addView(windowFuliView.getRootView());
        }
    }

    /**
     * Public so the constructors and onDataChangeListener can re-run it; counts are ints here, and
     * a zero count sends true to setGone. Failures are ignored, leaving earlier badges as they
     * were.
     */
    public void getData() {
        NetWork.getInstance().getRebateNum(new ValnonorCallback<RebateNumResult>() {
            @Override
            public void onSuccess(RebateNumResult response) {
                setText("tv_num_coupon", response.getC().getCouponCount() + "");
                setText("tv_num_gift", response.getC().getGiftCount() + "");
                setText("tv_num_activity", response.getC().getNewsCount() + "");
                setGone("tv_num_coupon", response.getC().getCouponCount() == 0);
                setGone("tv_num_gift", response.getC().getGiftCount() == 0);
                setGone("tv_num_activity", response.getC().getNewsCount() == 0);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }
}
