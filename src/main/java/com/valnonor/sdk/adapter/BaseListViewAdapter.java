/*
 * A generic ListView adapter that owns its row list, inflates rows from a layout looked up by name
 * and lets a subclass fill each row through convert. Listeners for the row and for named child
 * views are attached on every bind. A scroll listener asks for the next page when the last row
 * shows, and two flags block repeated asks until the caller reports the page's outcome.
 */
package com.valnonor.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter whose rows are built from the layout named in the constructor; convert fills
 * a row. It reports clicks on rows and on their child views, and asks for the next page once the
 * last row comes into view.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    /**
     * Layout resource name, resolved through MResource each time a new row is inflated.
     */
    private final String layout;
    /**
     * The adapter's own list: setNewInstance and addData copy the given elements in, so later
     * changes to the caller's list do not reach the rows.
     */
    private final List<T> data = new ArrayList<>();
    private final List<String> childClickViewIds = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    /** An ask for the next page is under way. */
    private boolean loading;
    /** The last page has come: no more asks. */
    private boolean loadEnd;

    public BaseListViewAdapter(String layout) {
        this.layout = layout;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Replaces the rows; null empties the list.
     */
    public void setNewInstance(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setNewInstance, this expects a non-null list; rows are appended after the existing
     * ones.
     */
    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with their items across
        // setNewInstance.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views and values, so convert must set every field it shows,
        // including visibility, or values from another item show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getLayoutId(parent.getContext(), layout), parent, false);
        }
        convert(new BaseViewHolder(convertView), getItem(position));
        // Listeners are set again on every bind because position is captured and a recycled row
        // now stands for a different position.
        for (String id : childClickViewIds) {
            convertView.findViewById(MResource.getViewId(parent.getContext(), id)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(BaseListViewAdapter.this, v, position);
                    }
                }
            });
        }
        // The row listener is attached only if one was set before this bind, and rows bound
        // earlier get none until they are rebound; the child listener, by contrast, checks for its
        // listener at click time.
        if (onItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(BaseListViewAdapter.this, v, position);
                }
            });
        }
        return convertView;
    }

    public void addChildClickViewIds(String... ids) {
        for (String id : ids) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(ListView listView, RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, first visible 15 and 5 visible, 20 >= 20 fires one ask.
                // loading then blocks repeats until loadMoreComplete, loadMoreEnd or loadMoreFail
                // is called. An empty list never asks.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !loadEnd) {
                    loading = true;
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** The page came and more may follow: the next ask is allowed. */
    public void loadMoreComplete() {
        loading = false;
        loadEnd = false;
    }

    /** The last page came: no more asks. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /** The page failed: the same page may be asked again. */
    public void loadMoreFail() {
        loading = false;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseListViewAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseListViewAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
