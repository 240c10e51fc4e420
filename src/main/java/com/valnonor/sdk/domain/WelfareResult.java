/*
 * Gson target for one welfare type's task list, holding the coin text and the tasks that
 * TaskAdapter binds.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The tasks of one welfare type, and the player's welfare coins (key, such as "10福利币").
 */
public class WelfareResult {
    private CData c;

    public CData getC() {
        return c;
    }

    public static class CData {
        /**
         * Kept as text with its unit, so it cannot be read as a number directly.
         */
        private String key;
        private List<TaskListBean> taskList;

        public String getKey() {
            return key;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }
    }

    /**
     * status: 0 under way, 1 reward to claim, 2 claimed.
     */
    public static class TaskListBean {
        /**
         * An int here, while coupon ids are strings; getTaskReward takes it as an int.
         */
        private int id;
        private String title;
        private String subTit;
        private String reward;
        /**
         * TaskAdapter indexes its labels with this, so values must stay within 0..2.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTit() {
            return subTit;
        }

        public String getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }
    }
}
