/*
 * Gson target shared by several row lists, so each list fills only the fields it has and leaves
 * the rest null or 0.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * A plain list of rows (messages, gifts, activities, trades, purchases, sub-accounts). status is
 * the row's state where it has one: an unread message or an unclaimed gift is 0.
 */
public class StrategyResult {
    private List<ListsBean> c;

    public List<ListsBean> getC() {
        return c;
    }

    public static class ListsBean {
        private String id;
        private String title;
        private String time;
        private String tag;
        /**
         * A missing status also reads as 0, so a row without one looks unread or unclaimed.
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getTag() {
            return tag;
        }

        public int getStatus() {
            return status;
        }
    }
}
