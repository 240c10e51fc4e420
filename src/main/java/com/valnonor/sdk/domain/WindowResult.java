/*
 * Gson target for the main window's profile answer. Nested objects are null when their keys are
 * missing, so each level needs a null check.
 */
package com.valnonor.sdk.domain;

/**
 * The player's profile: nickname and bound phone, and whether quick pay is on.
 */
public class WindowResult {
    private CData c;

    public CData getC() {
        return c;
    }

    public static class CData {
        private Uinfo uinfo;
        private QuickpayInfo quickpayInfo;

        public Uinfo getUinfo() {
            return uinfo;
        }

        public QuickpayInfo getQuickpayInfo() {
            return quickpayInfo;
        }
    }

    public static class Uinfo {
        /**
         * The field keeps the answer's spelling nicename; renaming it would break parsing.
         */
        private String nicename;
        private String mobile;

        public String getNicename() {
            return nicename;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class QuickpayInfo {
        private int isQuickPay;

        public int getIsQuickPay() {
            return isQuickPay;
        }
    }
}
