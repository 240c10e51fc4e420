/*
 * Looks resources up by type and name in the running app's package at run time.
 */
package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Finds resources by name in the app's package, so the SDK's screens need no generated R class.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches, and callers pass that value on without
        // a check.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return getIdByName(context, "id", name);
    }
}
