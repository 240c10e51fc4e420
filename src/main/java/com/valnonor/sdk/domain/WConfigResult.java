/*
 * Holds a configuration result as plain fields with getter and setter pairs and no logic of its
 * own: an int a, a String b and a nested CData c, which in turn nests an ExendData.
 */
package com.valnonor.sdk.domain;

import java.util.List;

public class WConfigResult {
    /**
     * No field has an initializer, so until a setter runs the ints read as 0 and b and c as null;
     * a caller reading getC().getExend() must allow for either being null.
     */
    private int a;
    private String b;
    private CData c;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public CData getC() {
        return c;
    }

    public void setC(CData c) {
        this.c = c;
    }

    /**
     * Groups the int values customNews, isr and trade, the strings payDesc, site_url and
     * customer_url, the nav list and an ExendData, each stored exactly as its setter receives it,
     * with no checks.
     */
    public static class CData {
        private int customNews;
        private String payDesc;
        private int isr;
        private String site_url;
        private String customer_url;
        private int trade;

        private ExendData exend;

        private List<Integer> nav;




        public int getIsr() {
            return isr;
        }

        public void setIsr(int isr) {
            this.isr = isr;
        }

        /**
         * The getter and setter pass the list reference straight through, so a change made to the
         * list through either side is seen by the other.
         */
        public List<Integer> getNav() {
            return nav;
        }

        public void setNav(List<Integer> nav) {
            this.nav = nav;
        }

        public String getSite_url() {
            return site_url;
        }

        public void setSite_url(String site_url) {
            this.site_url = site_url;
        }

        public String getCustomer_url() {
            return customer_url;
        }

        public void setCustomer_url(String customer_url) {
            this.customer_url = customer_url;
        }

        public String getPayDesc() {
            return payDesc;
        }

        public void setPayDesc(String payDesc) {
            this.payDesc = payDesc;
        }


        public int getTrade() {
            return trade;
        }

        public void setTrade(int trade) {
            this.trade = trade;
        }

        public int getCustomNews() {
            return customNews;
        }

        public void setCustomNews(int customNews) {
            this.customNews = customNews;
        }


        public ExendData getExend() {
            return exend;
        }

        public void setExend(ExendData exend) {
            this.exend = exend;
        }

        /**
         * Three int fields that read as 0 when never set, which a reader cannot tell apart from an
         * explicit 0.
         */
        public static class ExendData {
            private int customGameId;
            private int engineOpen;
            private int scriptOpen;

            public int getEngineOpen() {
                return engineOpen;
            }

            public void setEngineOpen(int engineOpen) {
                this.engineOpen = engineOpen;
            }

            public int getCustomGameId() {
                return customGameId;
            }

            public void setCustomGameId(int customGameId) {
                this.customGameId = customGameId;
            }

            public int getScriptOpen() {
                return scriptOpen;
            }

            public void setScriptOpen(int scriptOpen) {
                this.scriptOpen = scriptOpen;
            }
        }
    }
}
