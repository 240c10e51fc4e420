/*
 * Gson target for answers that carry only an integer outcome and a server message.
 */
package com.valnonor.sdk.domain;

/**
 * Answer of an action whose body is not read: a is the outcome, b the server's message.
 */
public class AbResult {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
