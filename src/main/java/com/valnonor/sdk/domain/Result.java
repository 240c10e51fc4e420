/*
 * Gson target for most action answers; the meaning of b, c and d depends on the call that returns
 * it.
 */
package com.valnonor.sdk.domain;

/**
 * Plain answer of an action: z is the outcome (1 success), b, c and d carry the call's strings.
 */
public class Result {
    private int z;
    private String b;
    private String c;
    private String d;

    public int getZ() {
        return z;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
