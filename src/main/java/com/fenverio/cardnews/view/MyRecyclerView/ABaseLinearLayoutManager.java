/*
 * Linear layout manager that owns one RecyclerViewScrollManager. Setting a listener also tells
 * that manager how to judge the list's bottom and registers it on the list.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager with a RecyclerViewScrollManager that reports the list's bottom on idle.
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager {
    private RecyclerViewScrollManager recyclerViewScrollManager = new RecyclerViewScrollManager();

    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    public void setOnRecyclerViewScrollLocationListener(RecyclerView recyclerView, OnRecyclerViewScrollLocationListener listener) {
        recyclerViewScrollManager.setOnRecyclerViewScrollLocationListener(listener);
        recyclerViewScrollManager.setOnScrollManagerLocation(new RecyclerViewScrollManager.OnScrollManagerLocation() {
            @Override
            public boolean isBottom(RecyclerView recyclerView) {
                // Bottom means the adapter's last item is at least partly visible. An empty list
                // never counts as the bottom, which keeps getItemCount() - 1 = -1 from matching
                // the -1 that findLastVisibleItemPosition returns when no item is visible.
                return getItemCount() > 0 && findLastVisibleItemPosition() == getItemCount() - 1;
            }
        });
        recyclerViewScrollManager.registerScrollListener(recyclerView);
    }

    public RecyclerViewScrollManager getRecyclerViewScrollManager() {
        return recyclerViewScrollManager;
    }
}
