/*
 * Every caller here acts on the parsed answer in onSuccess and shows or logs the exception in
 * onFail.
 */
package com.valnonor.sdk.util;

/**
 * Answer of one call to the server, delivered on the main thread.
 */
public interface ValnonorCallback<T> {
    void onSuccess(T response);

    void onFail(Exception e);
}
