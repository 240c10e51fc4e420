/*
 * Wraps one inflated row, finds its views by resource name and offers setText calls that chain.
 */
package com.valnonor.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

/**
 * One list row: finds the row's views by id name.
 */
public class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The cast is unchecked: the type the caller assigns to decides, and a mismatch fails with
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(String id) {
        return (T) itemView.findViewById(MResource.getViewId(itemView.getContext(), id));
    }

    public BaseViewHolder setText(String id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
