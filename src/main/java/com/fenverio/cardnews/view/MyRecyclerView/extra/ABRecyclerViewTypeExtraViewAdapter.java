/*
 * Places a subclass's typed data rows between an optional header view and an optional footer view.
 * When a header exists, positions shift by one. The extra rows get negative view types. Data rows
 * are built and filled by the ABAdapterTypeRender that the subclass returns for their type. Each
 * holder keeps the header count so it can map back to a data index.
 */
package com.fenverio.cardnews.view.MyRecyclerView.extra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;

/**
 * Adapter of typed renders with an optional header row above and footer row below the data.
 */
public abstract class ABRecyclerViewTypeExtraViewAdapter extends RecyclerView.Adapter<ABRecyclerViewTypeExtraHolder> {
    /**
     * These types are negative so they stay apart from the subclass's types, provided the subclass
     * never returns -1 or -2.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private View headerView;
    private View footerView;

    public ABRecyclerViewTypeExtraViewAdapter(View headerView, View footerView) {
        this.headerView = headerView;
        this.footerView = footerView;
    }

    public abstract ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int adapterType);

    public abstract int getItemCountExcludeExtraView();

    public abstract int getItemViewTypeExcludeExtraView(int position);

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getItemCountExcludeExtraView() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Example: with a header, three data rows and a footer, getItemCount() is 5. Position 0 is
        // the header and 4 is the footer, while position 2 asks the subclass for data index 1.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemViewTypeExcludeExtraView(position - headerCount());
    }

    @Override
    public ABRecyclerViewTypeExtraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ABRecyclerViewTypeExtraHolder holder;
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // The header and footer are single view instances. A new holder for one of them first
            // detaches it from its old parent, because a view can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ABRecyclerViewTypeExtraHolder(view);
        } else {
            ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render = getAdapterTypeRenderExcludeExtraView(viewType);
            holder = render.getReusableComponent();
            holder.render = render;
            render.fitEvents();
        }
        holder.headerCount = headerCount();
        return holder;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewTypeExtraHolder holder, int position) {
        // Header and footer holders have no render, so binding them does nothing.
        if (holder.render != null) {
            holder.render.fitDatas(position - headerCount());
        }
    }
}
