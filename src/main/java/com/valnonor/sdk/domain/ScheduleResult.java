/*
 * Gson target for one page of the server schedule, holding the entries and the current and last
 * page numbers.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the server schedule.
 */
public class ScheduleResult {
    private List<ListsBean> data;
    /**
     * The underscored names match the answer's keys, since Gson maps by field name.
     */
    private int current_page;
    private int last_page;

    public List<ListsBean> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public static class ListsBean {
        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
