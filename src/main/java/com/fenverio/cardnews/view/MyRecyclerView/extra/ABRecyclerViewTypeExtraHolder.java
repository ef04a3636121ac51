package com.fenverio.cardnews.view.MyRecyclerView.extra;

import android.view.View;

import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerViewHolder;

/**
 * Holder of ABRecyclerViewTypeExtraViewAdapter; it knows whether a header row comes first.
 */
public class ABRecyclerViewTypeExtraHolder extends ABRecyclerViewHolder {
    int headerCount;
    ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render;

    public ABRecyclerViewTypeExtraHolder(View itemView) {
        super(itemView);
    }

    /**
     * The adapter position less the header row, so it indexes the adapter's data list.
     */
    public int getRealItemPosition() {
        return getAdapterPosition() - headerCount;
    }
}
