/*
 * Reserves the header's height as top space above a list's first item and, when built, passes the
 * list to MaterialViewPagerHelper so that its scrolling moves the header. The constructor casts
 * the list to ABRecyclerView, so it must be one.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerView;

/**
 * Leaves the header's height free above a list's first item, and registers the list with the
 * header's animator.
 */
public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
    private final int headerHeight;

    public MaterialViewPagerHeaderDecorator(RecyclerView recyclerView) {
        headerHeight = recyclerView.getResources().getDimensionPixelSize(R.dimen.material_viewpager_header_height);
        MaterialViewPagerHelper.registerRecyclerView(recyclerView.getContext(), (ABRecyclerView) recyclerView);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets the offset. A view with no adapter position reports -1 and
        // gets none.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = headerHeight;
        }
    }
}
