/*
 * Gson target for the rebate counts answer. A count missing from the answer stays 0, so 0 cannot
 * tell an absent count from an empty one.
 */
package com.valnonor.sdk.domain;

/**
 * Counts of the rebate sub-tabs.
 */
public class RebateNumResult {
    private CData c;

    public CData getC() {
        return c;
    }

    public static class CData {
        private int couponCount;
        private int giftCount;
        private int newsCount;

        public int getCouponCount() {
            return couponCount;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public int getNewsCount() {
            return newsCount;
        }
    }
}
