/*
 * Gson target for the tab badge counts. They arrive as strings, so a missing count is null rather
 * than 0 and must be parsed before any arithmetic.
 */
package com.valnonor.sdk.domain;

/**
 * Badge counts of the main window's tabs, as strings.
 */
public class WindowsNumResult {
    private CData c;

    public CData getC() {
        return c;
    }

    public static class CData {
        private String welfareNum;
        private String rebateNum;
        private String systemMsgNum;

        public String getWelfareNum() {
            return welfareNum;
        }

        public String getRebateNum() {
            return rebateNum;
        }

        public String getSystemMsgNum() {
            return systemMsgNum;
        }
    }
}
