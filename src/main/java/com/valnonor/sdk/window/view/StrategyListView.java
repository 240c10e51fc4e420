/*
 * Pairs a ListView with a public StrategyAdapter and a Loader that picks which server list fills
 * it. Subclasses pass an anonymous Loader to super that captures their constructor arguments,
 * because none of their fields are set before super returns. They then attach item clicks to
 * adapter and call getData to reload after a change.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.widget.ListView;

import com.valnonor.sdk.adapter.StrategyAdapter;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.ValnonorCallback;

/**
 * A list of StrategyAdapter rows that the loader fetches from the server; getData() fetches it
 * again.
 */
public class StrategyListView extends BaseView {
    public final StrategyAdapter adapter;
    private final Loader loader;

    public StrategyListView(Activity mContext, Loader loader) {
        super(mContext);
        this.loader = loader;
        adapter = new StrategyAdapter();
        ListView lv = findViewById("lv");
        lv.setAdapter(adapter);
        // The first request goes out from the constructor, so a new list fills itself without
        // another call.
        getData();
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_list";
    }

    public void getData() {
        loader.load(new ValnonorCallback<StrategyResult>() {
            @Override
            public void onSuccess(StrategyResult response) {
                // Replaces every row with the new list.
                adapter.setNewInstance(response.getC());
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    public interface Loader {
        void load(ValnonorCallback<StrategyResult> callback);
    }
}
