/*
 * Called when scrolling stops with the list at its bottom.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollLocationListener {
    public void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
