/*
 * Gson target for the coupon list answer: c holds a banner type and the coupon rows that
 * CouponAdapter binds. Field names must match the answer's keys, since Gson maps by field name.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * Coupons of one status. type picks the banner (1 the saving card, else the month card).
 */
public class CouponListResult {
    private CData c;

    public CData getC() {
        return c;
    }

    public static class CData {
        private int type;
        /**
         * Null when the answer has no list key; Gson does not put in an empty list.
         */
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * selected is local only: it shows the row's detail.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String money;
        private String time;
        private String desc;
        /**
         * 1 means the coupon can be claimed, and only then does CouponAdapter show tv_get.
         */
        private int status;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changing this alters nothing on screen until the adapter rebinds.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
