/*
 * One-method callback with no arguments; the owner decides what to reload.
 */
package com.valnonor.sdk.domain;

/**
 * Told by a child view or window after it changed data on the server, so its owner can refresh.
 */
public interface OnDataChangeListener {
    void onChange();
}
