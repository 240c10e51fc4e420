/*
 * Callback that hands fresh credentials back so the caller can log in at once.
 */
package com.valnonor.sdk.domain;

/**
 * Told by a registration view once an account exists, with the name and password to log in with.
 */
public interface OnLogin {
    void onLogin(String username, String password);
}
