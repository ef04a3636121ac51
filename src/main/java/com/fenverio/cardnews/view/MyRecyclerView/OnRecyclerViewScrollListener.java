/*
 * Mirrors RecyclerView.OnScrollListener, letting RecyclerViewScrollManager forward scroll state
 * and offsets.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
