/*
 * Gson target for the notice list answer, where c is a list of notices rather than the single
 * object used in the other answers.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The notices shown after login. type: 1 a web page, 2 a tab of the main window, 3 the box.
 */
public class NoticeJumpResult {
    private List<CData> c;

    public List<CData> getC() {
        return c;
    }

    public static class CData {
        private int id;
        private int type;
        private String img;
        /**
         * Kept as the raw string from the answer, not as a number.
         */
        private String imgPercent;
        private String title;
        private String url;
        /**
         * Missing keys leave activitytype at 0 and boxdata null, so a 0 here cannot be told apart
         * from an absent value.
         */
        private int activitytype;
        private String boxdata;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getImgPercent() {
            return imgPercent;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getActivitytype() {
            return activitytype;
        }

        public String getBoxdata() {
            return boxdata;
        }
    }
}
