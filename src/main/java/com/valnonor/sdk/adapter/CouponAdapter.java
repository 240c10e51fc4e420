/*
 * Binds coupon rows from the valnonor_coupon_item layout: it sets the texts, the detail and the
 * claim visibility, and fades every row when gray is set.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.CouponListResult;

/**
 * Coupon rows. gray greys the rows (expired coupons); a selected row shows its detail, and only a
 * claimable coupon (status 1) shows tv_get.
 */
public class CouponAdapter extends BaseListViewAdapter<CouponListResult.ListBean> {
    /**
     * Read on every bind, so after changing it the list must be redrawn through
     * notifyDataSetChanged.
     */
    public boolean gray;

    public CouponAdapter() {
        super("valnonor_coupon_item");
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListResult.ListBean item) {
        helper.setText("tv_money", item.getMoney())
                .setText("tv_name", item.getName())
                .setText("tv_time", item.getTime())
                .setText("tv_desc", item.getDesc());
        helper.getView("tv_desc").setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        helper.getView("tv_get").setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Alpha is set in both cases so that a recycled row never keeps the 0.4 of an earlier gray
        // list.
        helper.itemView.setAlpha(gray ? 0.4f : 1f);
    }
}
