// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base): a small working replacement, not the real library.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are the header views, one row each in order, then one row per data item bound by convert.
 * With no items and an empty view set, the empty view is the one row after the headers. The data
 * list is the caller's own list, kept as passed: callers change it and call notifyDataSetChanged.
 * Item clicks report the item's index in the data list, headers not counted.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The type of an item's row; one type unless a subclass says otherwise. */
    protected int getItemType(T item) {
        return 0;
    }

    /** The row layout for an item type. */
    protected int getLayoutId(int type) {
        return this.layoutResId;
    }

    public void addHeaderView(View header) {
        addHeaderView(header, this.headerViews.size());
    }

    public void addHeaderView(View header, int index) {
        this.headerViews.add(index, header);
        notifyDataSetChanged();
    }

    /** The number of header rows before the items. */
    public int getHeaderLayoutCount() {
        return this.headerViews.size();
    }

    public void removeAllHeaderView() {
        this.headerViews.clear();
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        this.emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    /** Accepted; rows appear without animation here. */
    public void openLoadAnimation(BaseAnimation animation) {
    }

    /** Accepted; rows appear without animation here. */
    public void openLoadAnimation(int animationType) {
    }

    private boolean showsEmptyView() {
        return this.data.isEmpty() && this.emptyView != null;
    }

    @Override
    public int getItemCount() {
        return this.headerViews.size() + (showsEmptyView() ? 1 : this.data.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < this.headerViews.size()) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return getItemType(this.data.get(position - this.headerViews.size()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            // A header or the empty view is placed into this holder's frame when bound, so a
            // holder can show any of them.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == HEADER_VIEW ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            return (K) new BaseViewHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - headerViews.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            placeInto((ViewGroup) holder.convertView, this.headerViews.get(position));
        } else if (viewType == EMPTY_VIEW) {
            placeInto((ViewGroup) holder.convertView, this.emptyView);
        } else {
            convert(holder, this.data.get(position - this.headerViews.size()));
        }
    }

    private void placeInto(ViewGroup frame, View view) {
        if (view.getParent() == frame) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.removeAllViews();
        frame.addView(view);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
