/*
 * Gson target for the welfare task types; unlike in AbResult, the outcome a is a string, so
 * success is the text 1.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The welfare task types. a is "1" on success, else b says why.
 */
public class TaskTypeResult {
    private String a;
    private String b;
    private List<CData> c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public List<CData> getC() {
        return c;
    }

    public static class CData {
        private String title;
        private int type;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
